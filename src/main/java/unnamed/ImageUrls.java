/*
 * Builds image URLs on a fixed host for competitions, areas, teams, persons, venues and players.
 * Each URL joins the base URL, a sport segment, a kind segment and an id, and an empty or null
 * sport becomes "soccer". Competition and team URLs also consult DataRepository's mode to choose
 * between two file names; the other kinds ignore it. The alias methods at the end return the same
 * strings as the methods they call.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;

/**
 * 实体图片URL
 */
public class ImageUrls {

    public static String getBaseUrl() {
        // File.separator is "/" on Android, so this yields the host path joined by one slash.
        return "http://img.fieldapp.example" + File.separator + "fieldapp2";
    }

    // 联赛 id, sport=默认足球
    public static String competitionImageUrl(String id, String sport) {
        if (TextUtils.isEmpty(sport)) {
            // 默认足球
            sport = "soccer";
        }

        // Example: id "12" with sport null gives base + "/soccer/competition/12.png" in mode 1,
        // and base + "/soccer/competition/1x12.png" in any other mode.
        if (DataRepository.getInstance().getMode() == 1) {
            return getBaseUrl() + "/" + sport + "/competition/" + id + ".png";
        } else {
            return getBaseUrl() + "/" + sport + "/competition/1x" + id + ".png";
        }

    }

    // 国家图.
    public static String areaImageUrl(String area_id) {
        // No sport segment and no defaulting, so a null area_id becomes the text "null" in the
        // URL.
        return getBaseUrl() + "/area/" + area_id + ".png";
    }

    // 比赛的球队图片
    public static String teamImageUrl(String id, String sport) {
        if (TextUtils.isEmpty(sport)) {
            sport = "soccer";
        }
        if (DataRepository.getInstance().getMode() == 1) {
            return getBaseUrl() + "/" + sport + "/team/" + id + ".png";
        } else
            return getBaseUrl() + "/" + sport + "/team/1x" + id + ".png";
    }


    public static String personImageUrl(String id, String sport) {
        if (TextUtils.isEmpty(sport)) {
            sport = "soccer";
        }
        return getBaseUrl() + "/" + sport + "/person/" + id + ".png";
    }

    public static String venueImageUrl(String id, String sport) {
        if (TextUtils.isEmpty(sport)) {
            sport = "soccer";
        }
        // Venue images end in .jpg; every other kind here ends in .png.
        return getBaseUrl() + "/" + sport + "/venue/" + id + ".jpg";
    }

    public static String playerImageUrl(String sport, String team_id, String player_id) {
        if (TextUtils.isEmpty(sport)) {
            sport = "soccer";
        }
        // Example: sport "basketball", team "7" and player "9" give base +
        // "/basketball/team/7_9.png"; an empty team_id with an empty player_id gives base +
        // "/basketball/player_a.png".
        if (TextUtils.isEmpty(player_id)) {
            player_id = "player_a";
        }

        if (TextUtils.isEmpty(team_id)) {
            return getBaseUrl() + "/" + sport + "/" + player_id + ".png";

        }
        return getBaseUrl() + "/" + sport + "/team/" + team_id + "_" + player_id + ".png";
    }

    // ---- The same URLs under the names other callers use ----

    public static String teamLogoUrl(String id, String sport) {
        return teamImageUrl(id, sport);
    }

    public static String teamLogo(String id, String sport) {
        return teamImageUrl(id, sport);
    }

    public static String teamUrl(String id, String sport) {
        return teamImageUrl(id, sport);
    }

    public static String teamAvatarUrl(String id, String sport) {
        return teamImageUrl(id, sport);
    }

    public static String getTeamAvatarUrl(String id, String sport) {
        return teamImageUrl(id, sport);
    }

    public static String getTeamLogoUrl(String id, String sport) {
        return teamImageUrl(id, sport);
    }

    public static String personUrl(String id, String sport) {
        return personImageUrl(id, sport);
    }

    public static String playerAvatar(String id, String sport) {
        return personImageUrl(id, sport);
    }

    public static String avatarUrl(String id, String sport) {
        return personImageUrl(id, sport);
    }

    public static String getPlayerAvatarUrl(String id, String sport) {
        return personImageUrl(id, sport);
    }

    public static String competitionUrl(String id, String sport) {
        return competitionImageUrl(id, sport);
    }

    public static String competitionLogoUrl(String id, String sport) {
        return competitionImageUrl(id, sport);
    }

    public static String areaFlag(String areaId) {
        return areaImageUrl(areaId);
    }

    public static String areaFlagUrl(String areaId) {
        return areaImageUrl(areaId);
    }
}
