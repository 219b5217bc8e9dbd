// Stand-in for the app server's sports database: competitions, teams, players and matches from a seed.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Loads sports-seed.json (from the class path as /standin/sports-seed.json, else from the file
 * stubs/standin/sports-seed.json, or the path in the system property standin.seed) into the
 * store's tables "competitions", "teams", "persons" and "matches" (keyed by the seed's ids), with
 * every match date moved by the same number of days so that the seed's base_date is today (UTC),
 * and the years in season names moved along. A competition's season_id is its current season; its
 * "seasons" list, when the seed gives one, names every season it has matches of, newest first.
 * Played basketball matches carry a box score ("box": one row per player, his shots and figures).
 * Derived views (the app's beans Competition, MatchInfo, TeamRank2, ...) are computed from them.
 */
public class SportsData {
    private final Store store;

    SportsData(Store store) {
        this.store = store;
        JsonNode seed = readSeed();
        long shift = ChronoUnit.DAYS.between(LocalDate.parse(seed.get("base_date").asText()),
                LocalDate.now(ZoneOffset.UTC));
        long years = Math.round(shift / 365.25);
        for (String table : new String[] {"competitions", "teams", "persons", "matches"}) {
            for (JsonNode item : seed.path(table)) {
                ObjectNode object = (ObjectNode) item;
                if (table.equals("matches")) {
                    object.put("id", object.get("match_id").asText());
                    object.put("date_utc", LocalDate.parse(object.get("date_utc").asText()).plusDays(shift).toString());
                } else if (table.equals("competitions")) {
                    object.put("season_name", shiftYears(object.path("season_name").asText(), years));
                    object.put("season_short", shiftYears(object.path("season_short").asText(), years));
                    for (JsonNode season : object.path("seasons")) {
                        ((ObjectNode) season).put("season_name", shiftYears(season.path("season_name").asText(), years));
                        ((ObjectNode) season).put("season_short", shiftYears(season.path("season_short").asText(), years));
                    }
                }
                store.insert(table, object);
            }
        }
    }

    private static JsonNode readSeed() {
        try {
            String path = System.getProperty("standin.seed");
            InputStream in = path == null ? SportsData.class.getResourceAsStream("/standin/sports-seed.json") : null;
            if (in != null) {
                try {
                    return StandInServer.JSON.readTree(in);
                } finally {
                    in.close();
                }
            }
            return StandInServer.JSON.readTree(new File(path != null ? path : "stubs/standin/sports-seed.json"));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the sports seed", e);
        }
    }

    /** Moves the years in a season name ("2015/2016", "15/16", "2016") on by the given number. */
    private static String shiftYears(String name, long years) {
        Matcher matcher = Pattern.compile("\\b(\\d{4}|\\d{2})\\b").matcher(name);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            int width = matcher.group().length();
            long year = (Long.parseLong(matcher.group()) + years) % (width == 2 ? 100 : 10000);
            matcher.appendReplacement(result, String.format("%0" + width + "d", year));
        }
        return matcher.appendTail(result).toString();
    }

    // ---- look-ups ----

    /** The competitions of a sport ("soccer" or "basketball"), in seed order. */
    public List<ObjectNode> competitions(String sport) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode competition : store.all("competitions")) {
            if (competition.path("sport").asText().equals(sport)) {
                result.add(competition);
            }
        }
        return result;
    }

    /** The competition with this id in this sport, or null. */
    public ObjectNode competition(String sport, String id) {
        ObjectNode competition = store.get("competitions", id);
        return competition != null && competition.path("sport").asText().equals(sport) ? competition : null;
    }

    /** The competition's seasons, newest first: its "seasons", or else its one season. */
    public List<JsonNode> seasons(ObjectNode competition) {
        List<JsonNode> seasons = new ArrayList<>();
        competition.path("seasons").forEach(seasons::add);
        if (seasons.isEmpty()) {
            ObjectNode season = Store.obj();
            for (String field : new String[] {"season_id", "season_name", "season_short"}) {
                season.set(field, competition.get(field));
            }
            seasons.add(season);
        }
        return seasons;
    }

    /** The competition that has the season, or null. */
    public ObjectNode competitionOfSeason(String seasonId) {
        for (ObjectNode competition : store.all("competitions")) {
            for (JsonNode season : seasons(competition)) {
                if (season.path("season_id").asText().equals(seasonId)) {
                    return competition;
                }
            }
        }
        return null;
    }

    /** The matches of a competition (and season, when not null), by date and time. */
    public List<ObjectNode> matches(String competitionId, String seasonId) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode match : store.all("matches")) {
            if (match.path("competition_id").asText().equals(competitionId)
                    && (seasonId == null || match.path("season_id").asText().equals(seasonId))) {
                result.add(match);
            }
        }
        result.sort(Comparator.comparing((ObjectNode m) -> m.path("date_utc").asText())
                .thenComparing(m -> m.path("time_utc").asText()));
        return result;
    }

    private static boolean played(ObjectNode match) {
        return "played".equalsIgnoreCase(match.path("status").asText());
    }

    private static int score(ObjectNode match, String side) {
        return match.path("fs_" + side).asInt(0);
    }

    // ---- views ----

    /** Bean match.Competition. */
    public ObjectNode competitionView(ObjectNode competition) {
        ObjectNode view = Store.obj();
        view.put("competition_id", competition.get("id").asText());
        for (String field : new String[] {"name", "competition_short", "format", "season_id", "season_name",
                "season_short", "area_id", "area_name"}) {
            view.set(field, competition.get(field));
        }
        view.put("sport_type", competition.path("sport").asText());
        return view;
    }

    /**
     * CompetitionInfoEntity.Data: the competition's names and format, its current season, team and
     * match counts and season_status, and its seasons [{season_id, season_name, season_short}],
     * newest first.
     */
    public ObjectNode competitionInfo(ObjectNode competition) {
        ObjectNode info = competitionView(competition);
        info.put("competition_name", competition.path("name").asText());
        info.put("competition_format", competition.path("format").asText());
        String seasonId = competition.path("season_id").asText();
        List<ObjectNode> matches = matches(competition.get("id").asText(), seasonId);
        int played = 0;
        for (ObjectNode match : matches) {
            played += played(match) ? 1 : 0;
        }
        info.put("team_count", teamIds(competition.get("id").asText(), seasonId).size());
        info.put("match_count", matches.size());
        info.put("played_count", played);
        info.put("season_status", seasonStatus(competition.get("id").asText(), seasonId));
        info.putArray("seasons").addAll(seasons(competition));
        return info;
    }

    /** "played" when every match of the season is played, "fixture" when none has started, else "playing". */
    public String seasonStatus(String competitionId, String seasonId) {
        List<ObjectNode> matches = matches(competitionId, seasonId);
        int played = 0;
        int fixtures = 0;
        for (ObjectNode match : matches) {
            played += played(match) ? 1 : 0;
            fixtures += "fixture".equalsIgnoreCase(match.path("status").asText()) ? 1 : 0;
        }
        return played == matches.size() ? "played" : fixtures == matches.size() ? "fixture" : "playing";
    }

    /**
     * Bean MatchInfo: the stored match plus team and competition names, s_A/s_B (the score once
     * the match has started), winner ("A", "B" or "D" once played) and goals in the app's shape
     * [{minute, minute_extra, event:[{code, team_id, person_id, person}]}].
     */
    public ObjectNode matchView(ObjectNode match) {
        ObjectNode view = match.deepCopy();
        view.remove(Arrays.asList("goals", "box"));
        for (String side : new String[] {"A", "B"}) {
            ObjectNode team = store.get("teams", match.path("team_" + side + "_id").asText());
            view.put("team_" + side + "_name", team == null ? "" : team.path("club_name").asText());
            view.put("team_" + side + "_short", team == null ? "" : team.path("team_short").asText());
            view.put("s_" + side, match.has("fs_" + side) ? match.get("fs_" + side).asText() : "");
        }
        ObjectNode competition = store.get("competitions", match.path("competition_id").asText());
        if (competition != null) {
            view.put("competition_name", competition.path("name").asText());
            view.put("competition_short", competition.path("competition_short").asText());
            view.put("competition_format", competition.path("format").asText());
            view.put("sport_type", competition.path("sport").asText());
        }
        int a = score(match, "A");
        int b = score(match, "B");
        view.put("winner", !played(match) ? "" : a > b ? "A" : a < b ? "B" : "D");
        ArrayNode goals = view.putArray("goals");
        for (JsonNode goal : match.path("goals")) {
            ObjectNode item = goals.addObject();
            item.put("minute", goal.path("minute").asText());
            item.put("minute_extra", goal.path("minute_extra").asText(""));
            ObjectNode event = item.putArray("event").addObject();
            event.put("code", goal.path("code").asText("G"));
            event.put("team_id", match.path("team_" + goal.path("team").asText() + "_id").asText());
            event.put("person_id", goal.path("person_id").asText());
            ObjectNode person = store.get("persons", goal.path("person_id").asText());
            event.put("person", person == null ? "" : person.path("name").asText());
        }
        return view;
    }

    /** The figures of a box score row that the per-game averages are taken of. */
    private static final String[] BOX_FIGURES = {"played_time", "total_points", "total_rebounds", "assists",
            "steals", "blocks", "turnover"};

    /**
     * One side's box score of a played basketball match, as bean Statistics2.StatisticsData2 rows:
     * the seed's figures of each player of that side's team, with his name and position, his points
     * (2 a field goal, 1 more a three, 1 a free throw) and his shooting percentages.
     */
    public List<ObjectNode> boxScore(ObjectNode match, String side) {
        List<ObjectNode> rows = new ArrayList<>();
        String teamId = match.path("team_" + side + "_id").asText();
        for (JsonNode figures : match.path("box")) {
            ObjectNode person = store.get("persons", figures.path("person_id").asText());
            if (person == null || !teamId.equals(person.path("team_id").asText())) {
                continue;
            }
            ObjectNode row = Store.obj();
            row.put("person_name", person.path("name").asText());
            row.put("position", person.path("position").asText());
            figures.fields().forEachRemaining(field -> row.put(field.getKey(), field.getValue().asText()));
            row.put("total_points", String.valueOf(2 * figures.path("field_goals_made").asInt()
                    + figures.path("three_points_in").asInt() + figures.path("free_throws_in").asInt()));
            row.put("field_goals_percent", percent(figures, "field_goals_made", "field_goals_attempts"));
            row.put("three_points_percent", percent(figures, "three_points_in", "three_points_tries"));
            row.put("free_throws_percent", percent(figures, "free_throws_in", "free_throws_tries"));
            rows.add(row);
        }
        return rows;
    }

    private static String percent(JsonNode figures, String made, String tries) {
        int count = figures.path(tries).asInt();
        return String.format(Locale.ROOT, "%.1f", count == 0 ? 0.0 : 100.0 * figures.path(made).asInt() / count);
    }

    /**
     * Each player's per-game averages over the box scores of a season's played matches: person id
     * -> {games, played_time, total_points, total_rebounds, assists, steals, blocks, turnover}, the
     * averages with one decimal.
     */
    public Map<String, ObjectNode> seasonAverages(String seasonId) {
        Map<String, double[]> sums = new LinkedHashMap<>();
        for (ObjectNode match : store.all("matches")) {
            if (!played(match) || !match.path("season_id").asText().equals(seasonId)) {
                continue;
            }
            for (String side : new String[] {"A", "B"}) {
                for (ObjectNode row : boxScore(match, side)) {
                    double[] sum = sums.computeIfAbsent(row.get("person_id").asText(), id -> new double[BOX_FIGURES.length + 1]);
                    sum[0]++;
                    for (int i = 0; i < BOX_FIGURES.length; i++) {
                        sum[i + 1] += row.path(BOX_FIGURES[i]).asDouble();
                    }
                }
            }
        }
        Map<String, ObjectNode> averages = new LinkedHashMap<>();
        for (Map.Entry<String, double[]> entry : sums.entrySet()) {
            double[] sum = entry.getValue();
            ObjectNode average = Store.obj();
            average.put("games", (int) sum[0]);
            for (int i = 0; i < BOX_FIGURES.length; i++) {
                average.put(BOX_FIGURES[i], String.format(Locale.ROOT, "%.1f", sum[i + 1] / sum[0]));
            }
            averages.put(entry.getKey(), average);
        }
        return averages;
    }

    /** The teams of a competition: its own (competition_id) and every team in its matches. */
    private List<String> teamIds(String competitionId, String seasonId) {
        List<String> ids = new ArrayList<>();
        for (ObjectNode team : store.all("teams")) {
            if (team.path("competition_id").asText().equals(competitionId)) {
                ids.add(team.get("id").asText());
            }
        }
        for (ObjectNode match : matches(competitionId, seasonId)) {
            for (String side : new String[] {"A", "B"}) {
                String id = match.path("team_" + side + "_id").asText();
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    /**
     * The league table computed from the played matches, best first, as bean TeamRank2 rows:
     * team_id, club_name, team_short, matches_total (played), w/d/l_game_count (won, drawn, lost;
     * also matches_won/matches_lost), w_ball_count/l_ball_count (scored, conceded), points
     * (soccer 3 a win and 1 a draw; basketball 2 a win and 1 a loss) and rank. Ties go by
     * difference, then scored, then name.
     */
    public List<ObjectNode> leagueTable(String competitionId, String seasonId) {
        ObjectNode competition = store.get("competitions", competitionId);
        boolean basketball = competition != null && competition.path("sport").asText().equals("basketball");
        Map<String, int[]> counts = new LinkedHashMap<>(); // played, won, drawn, lost, for, against
        for (String teamId : teamIds(competitionId, seasonId)) {
            counts.put(teamId, new int[6]);
        }
        for (ObjectNode match : matches(competitionId, seasonId)) {
            if (!played(match)) {
                continue;
            }
            for (String side : new String[] {"A", "B"}) {
                int[] row = counts.get(match.path("team_" + side + "_id").asText());
                int own = score(match, side);
                int other = score(match, side.equals("A") ? "B" : "A");
                row[0]++;
                row[own > other ? 1 : own == other ? 2 : 3]++;
                row[4] += own;
                row[5] += other;
            }
        }
        List<ObjectNode> table = new ArrayList<>();
        for (Map.Entry<String, int[]> entry : counts.entrySet()) {
            int[] c = entry.getValue();
            ObjectNode team = store.get("teams", entry.getKey());
            ObjectNode row = Store.obj();
            row.put("team_id", entry.getKey());
            row.put("club_name", team == null ? "" : team.path("club_name").asText());
            row.put("team_short", team == null ? "" : team.path("team_short").asText());
            row.put("matches_total", c[0]);
            row.put("w_game_count", String.valueOf(c[1]));
            row.put("d_game_count", String.valueOf(c[2]));
            row.put("l_game_count", String.valueOf(c[3]));
            row.put("matches_won", c[1]);
            row.put("matches_lost", c[3]);
            row.put("w_ball_count", String.valueOf(c[4]));
            row.put("l_ball_count", String.valueOf(c[5]));
            row.put("points", String.valueOf(basketball ? 2 * c[1] + c[3] : 3 * c[1] + c[2]));
            table.add(row);
        }
        table.sort(Comparator.comparingInt((ObjectNode r) -> -r.get("points").asInt())
                .thenComparingInt(r -> r.get("l_ball_count").asInt() - r.get("w_ball_count").asInt())
                .thenComparingInt(r -> -r.get("w_ball_count").asInt())
                .thenComparing(r -> r.get("club_name").asText()));
        for (int i = 0; i < table.size(); i++) {
            table.get(i).put("rank", String.valueOf(i + 1));
        }
        return table;
    }
}
