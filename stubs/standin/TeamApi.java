// Stand-in for the app server's team, player and message-board (留言) services.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Teams and players, computed from the seed ({@link SportsData}): team info with its league rank,
 * squads from the persons, fixtures, results, recent matches, competitions and honours from the
 * matches, a player's profile, career (appearances and goals from the matches) and honours. Follows
 * of teams and players are the relation "sports_like" (user, key), where a key is "team:soccer:101"
 * or "team_member:soccer:1011"; counts, lists, hot lists and states are computed from it. A user's
 * home team is the table "home_teams" (id = user id, "team" = the team's key); a team's fans are
 * the users whose home team it is. Message boards are the table "board_msgs" (board = the object's
 * key, e.g. "team:soccer:101", "team_member:basketball:2011" or "competition2:soccer:8") with the
 * relation "board_support" (user, message) for likes.
 */
public class TeamApi {

    static final String LIKE = "sports_like";
    static final String HOME_TEAMS = "home_teams";
    static final String BOARD = "board_msgs";
    static final String BOARD_SUPPORT = "board_support";

    /** A followed object in a path: "team:{sport}:{id}" or "team_member:{sport}:{id}". */
    private static final String TARGET = "(?<kind>team|team_member):{sport}:{id}";

    static void register(StandInServer s) {
        // teams
        s.route("GET", "/service/data/{sport}/team/info/{teamId}", c -> teamView(c, knownTeam(c, c.arg("teamId"))));
        s.route("GET", "/service/data/{sport}/person/team/{teamId}", TeamApi::squad);
        s.route("GET", "/service/data/{sport}/team/trophies/{teamId}", c -> trophies(c, knownTeam(c, c.arg("teamId")), null));
        s.route("GET", "/service/data/{sport}/team/trophies/{teamId}/{competitionId}",
                c -> trophies(c, knownTeam(c, c.arg("teamId")), c.arg("competitionId")));
        s.route("GET", "/service/data/{sport}/match/team/min/{teamId}", c -> matchPage(c,
                teamMatches(c.server, knownTeam(c, c.arg("teamId")).get("id").asText(), true)));
        s.route("GET", "/service/data/{sport}/match/team/{teamId}/list", TeamApi::teamMatchList);
        s.route("GET", "/service/data/{sport}/match/team/{teamIds}", TeamApi::teamCompetitions);
        s.route("GET", "/service/data/{sport}/match/recently/team/{teamId}",
                c -> recentMatches(c, knownTeam(c, c.arg("teamId")).get("id").asText()));
        // players
        s.route("GET", "/service/data/{sport}/person/info/{personId}", c -> playerView(c, knownPerson(c, c.arg("personId"))));
        s.route("GET", "/service/data/{sport}/person/career/{personId}", TeamApi::career);
        s.route("GET", "/service/data/{sport}/trophies/person/{personId}", c -> trophies(c,
                knownTeam(c, knownPerson(c, c.arg("personId")).path("team_id").asText()), null));
        s.route("GET", "/service/data/{sport}/match/recently/person/{personId}",
                c -> recentMatches(c, knownPerson(c, c.arg("personId")).path("team_id").asText()));
        // follows (likes) of teams and players
        s.route("GET", "/service/sports/follow/" + TARGET, c -> follow(c, true));
        s.route("GET", "/service/sports/unfollow/" + TARGET, c -> follow(c, false));
        s.route("GET", "/service/sports/status/following/" + TARGET, c -> followState(c, knownTarget(c)));
        s.route("GET", "/service/sports/follower/count/" + TARGET, c -> {
            String key = knownTarget(c);
            return count(key, c.store.sources(LIKE, key).size());
        });
        s.route("GET", "/service/sports/follower/list/" + TARGET, TeamApi::followerList);
        s.route("GET", "/service/sports/user/{userId}/follower/list/(?<kind>team|team_member)", TeamApi::likedList);
        s.route("GET", "/service/sports/user/{userId}/follower/count/(?<kind>team|team_member)", TeamApi::likedCount);
        s.route("GET", "/service/sports/user/{userId}/follower/count", TeamApi::followedCounts);
        s.route("GET", "/service/sports/hot/(?<kind>team|team_member)", TeamApi::hotList);
        // home team
        s.route("GET", "/service/sports/user/{userId}/home_team", TeamApi::homeTeam);
        s.route("POST", "/service/sports/user/{userId}/home_team/team:{sport}:{teamId}", TeamApi::setHomeTeam);
        s.route("DELETE", "/service/sports/user/{userId}/home_team/team:{sport}:{teamId}", TeamApi::deleteHomeTeam);
        s.route("GET", "/service/sports/home_team/{key}/fans", TeamApi::homeTeamFans);
        // message boards
        s.route("GET", "/service/sports/message/board/list/{board}", TeamApi::boardList);
        s.route("GET", "/service/sports/message/board/count/{board}", c -> {
            String board = knownBoard(c);
            return count(board, c.store.count(BOARD, m -> m.path("board").asText().equals(board)));
        });
        s.route("POST", "/service/sports/message/board/{board}/new", TeamApi::createMessage);
        s.route("DELETE", "/service/sports/message/board/{board}/msg/{msgId}", TeamApi::deleteMessage);
        for (String method : new String[] {"GET", "POST", "PUT", "DELETE"}) {
            s.route(method, "/service/sports/message/board/msg/{msgId}/support", TeamApi::supportMessage);
        }
    }

    // ---- look-ups ----

    /** The seed team with this id; result 4 when there is none. */
    static ObjectNode knownTeam(Call c, String teamId) {
        ObjectNode team = c.store.get("teams", teamId);
        if (team == null) {
            throw new Fail(4, "球队不存在");
        }
        return team;
    }

    /** The seed person with this id; result 4 when there is none. */
    static ObjectNode knownPerson(Call c, String personId) {
        ObjectNode person = c.store.get("persons", personId);
        if (person == null) {
            throw new Fail(4, "球员不存在");
        }
        return person;
    }

    /** "soccer" or "basketball": the sport of the team's competition. */
    static String sportOf(Store store, ObjectNode team) {
        ObjectNode competition = team == null ? null : store.get("competitions", team.path("competition_id").asText());
        return competition == null ? "soccer" : competition.path("sport").asText("soccer");
    }

    /** The key of a team ("team:soccer:101") or of a person ("team_member:soccer:1011"). */
    static String teamKey(Store store, ObjectNode team) {
        return "team:" + sportOf(store, team) + ":" + team.get("id").asText();
    }

    static String personKey(Store store, ObjectNode person) {
        return "team_member:" + sportOf(store, store.get("teams", person.path("team_id").asText()))
                + ":" + person.get("id").asText();
    }

    /** The followed object of a TARGET path, as its key; result 4 for an unknown id. */
    private static String knownTarget(Call c) {
        if ("team".equals(c.arg("kind"))) {
            return teamKey(c.store, knownTeam(c, c.arg("id")));
        }
        return personKey(c.store, knownPerson(c, c.arg("id")));
    }

    /**
     * The board of a path's {board} ("team:soccer:101", "team_member:soccer:1011",
     * "competition2:soccer:8"); result 4 when its object is unknown.
     */
    private static String knownBoard(Call c) {
        String board = c.arg("board");
        String[] parts = board.split(":");
        String id = parts[parts.length - 1];
        boolean known = parts.length == 3 && (parts[0].equals("team") ? c.store.get("teams", id) != null
                : parts[0].equals("team_member") ? c.store.get("persons", id) != null
                : parts[0].startsWith("competition") && c.store.get("competitions", id) != null);
        if (!known) {
            throw new Fail(4, "留言板不存在");
        }
        return board;
    }

    private static boolean played(ObjectNode match) {
        return "played".equalsIgnoreCase(match.path("status").asText());
    }

    private static boolean plays(ObjectNode match, String teamId) {
        return teamId.equals(match.path("team_A_id").asText()) || teamId.equals(match.path("team_B_id").asText());
    }

    /**
     * The team's matches: played ones newest first, or the others (fixtures and live ones) soonest
     * first.
     */
    static List<ObjectNode> teamMatches(StandInServer server, String teamId, boolean playedOnes) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode match : server.store.all("matches")) {
            if (plays(match, teamId) && played(match) == playedOnes) {
                result.add(match);
            }
        }
        Comparator<ObjectNode> byTime = Comparator.comparing((ObjectNode m) -> m.path("date_utc").asText())
                .thenComparing(m -> m.path("time_utc").asText());
        result.sort(playedOnes ? byTime.reversed() : byTime);
        return result;
    }

    /** The team's placing in a season: "第N名" in a league, the round it reached in a cup. */
    static String seasonResult(StandInServer server, ObjectNode competition, String teamId) {
        String competitionId = competition.get("id").asText();
        String seasonId = competition.path("season_id").asText();
        if ("cup".equals(competition.path("format").asText())) {
            String round = "";
            for (ObjectNode match : server.sports.matches(competitionId, seasonId)) {
                if (plays(match, teamId)) {
                    round = match.path("round").asText(round);
                }
            }
            return round;
        }
        List<ObjectNode> table = server.sports.leagueTable(competitionId, seasonId);
        for (ObjectNode row : table) {
            if (row.get("team_id").asText().equals(teamId)) {
                return "第" + row.get("rank").asText() + "名";
            }
        }
        return "";
    }

    /**
     * The final placing of a finished season for the honours lists: "winner", "runner-up" or
     * "第N名"; "进行中" while matches are left. A cup's final decides its winner.
     */
    private static String finalResult(StandInServer server, ObjectNode competition, String teamId) {
        String competitionId = competition.get("id").asText();
        String seasonId = competition.path("season_id").asText();
        List<ObjectNode> matches = server.sports.matches(competitionId, seasonId);
        for (ObjectNode match : matches) {
            if (!played(match)) {
                return "进行中";
            }
        }
        if ("cup".equals(competition.path("format").asText())) {
            ObjectNode last = matches.isEmpty() ? null : matches.get(matches.size() - 1);
            if (last == null || !plays(last, teamId)) {
                return seasonResult(server, competition, teamId);
            }
            String side = teamId.equals(last.path("team_A_id").asText()) ? "A" : "B";
            int own = last.path("fs_" + side).asInt();
            int other = last.path("fs_" + (side.equals("A") ? "B" : "A")).asInt();
            return own > other ? "winner" : "runner-up";
        }
        String rank = seasonResult(server, competition, teamId);
        return rank.equals("第1名") ? "winner" : rank.equals("第2名") ? "runner-up" : rank;
    }

    /** The competitions (seed records) the team plays in: its own one first, then by seed order. */
    static List<ObjectNode> teamCompetitionsOf(Store store, ObjectNode team) {
        String teamId = team.get("id").asText();
        List<ObjectNode> result = new ArrayList<>();
        ObjectNode own = store.get("competitions", team.path("competition_id").asText());
        if (own != null) {
            result.add(own);
        }
        for (ObjectNode match : store.all("matches")) {
            ObjectNode competition = store.get("competitions", match.path("competition_id").asText());
            if (competition != null && plays(match, teamId) && !result.contains(competition)) {
                result.add(competition);
            }
        }
        return result;
    }

    // ---- views ----

    /** Bean Team: the seed team with its competition, league rank, key, fans count and follow state. */
    static ObjectNode teamView(Call c, ObjectNode team) {
        Store store = c.store;
        String key = teamKey(store, team);
        ObjectNode view = Store.obj();
        view.put("id", team.get("id").asText());
        view.put("team_id", team.get("id").asText());
        for (String field : new String[] {"club_name", "team_short", "area_id", "country_name", "founded", "venue_name"}) {
            view.put(field, team.path(field).asText(""));
        }
        view.put("type", "club");
        view.put("match_type", sportOf(store, team));
        view.put("sport_type", sportOf(store, team));
        view.put("uri", key);
        view.put("count", store.sources(LIKE, key).size());
        view.put("following", String.valueOf(store.linked(LIKE, c.userId(), key)));
        ObjectNode competition = store.get("competitions", team.path("competition_id").asText());
        if (competition != null) {
            view.put("competition_id", competition.get("id").asText());
            view.put("competition_name", competition.path("name").asText());
            view.put("competition_short", competition.path("competition_short").asText());
            view.put("area_name", competition.path("area_name").asText());
            view.put("season_id", competition.path("season_id").asText());
            view.put("season_name", competition.path("season_name").asText());
            view.put("season_short", competition.path("season_short").asText());
            view.put("season_result", seasonResult(c.server, competition, team.get("id").asText()));
        }
        return view;
    }

    /** Bean Player: the seed person with team, sport, age, key and fans count. */
    static ObjectNode playerView(Call c, ObjectNode person) {
        Store store = c.store;
        ObjectNode team = store.get("teams", person.path("team_id").asText());
        String key = personKey(store, person);
        ObjectNode view = Store.obj();
        view.put("id", person.get("id").asText());
        view.put("person_id", person.get("id").asText());
        for (String field : new String[] {"name", "team_id", "position", "shirtnumber", "nationality"}) {
            view.put(field, person.path(field).asText(""));
        }
        view.put("person_short", person.path("name").asText(""));
        view.put("club_name", team == null ? "" : team.path("club_name").asText());
        view.put("match_type", sportOf(store, team));
        view.put("status", "active");
        String birth = person.path("date_of_birth").asText("");
        if (!birth.isEmpty()) {
            view.put("age", String.valueOf(Period.between(LocalDate.parse(birth), LocalDate.now(ZoneOffset.UTC)).getYears()));
        }
        view.put("uri", key);
        view.put("count", store.sources(LIKE, key).size());
        return view;
    }

    private static ObjectNode count(String uri, int count) {
        ObjectNode data = Store.obj();
        data.put("count", count);
        data.put("uri", uri);
        return data;
    }

    /** A page of matches as bean MatchInfo (data.list, data.last_id). */
    private static ObjectNode matchPage(Call c, List<ObjectNode> matches) {
        return StandInServer.page(c, matches, c.server.sports::matchView);
    }

    // ---- teams ----

    /** The squad grouped by position, in the order positions first appear: [{position, list:[Player]}]. */
    private static JsonNode squad(Call c) {
        ObjectNode team = knownTeam(c, c.arg("teamId"));
        Map<String, ObjectNode> groups = new LinkedHashMap<>();
        for (ObjectNode person : c.store.all("persons")) {
            if (person.path("team_id").asText().equals(team.get("id").asText())) {
                String position = person.path("position").asText("其他");
                ObjectNode group = groups.get(position);
                if (group == null) {
                    group = Store.obj();
                    group.put("id", String.valueOf(groups.size() + 1));
                    group.put("position", position);
                    group.putArray("list");
                    groups.put(position, group);
                }
                ((ArrayNode) group.get("list")).add(playerView(c, person));
            }
        }
        ObjectNode data = StandInServer.page(c, new ArrayList<>(groups.values()), g -> g);
        data.put("word", team.path("club_name").asText());
        data.put("team_shirtnumber_color", "");
        return data;
    }

    /**
     * The honours of a team (bean CompetitionSeason): each competition it plays in, optionally only
     * one, with the result of its season.
     */
    private static JsonNode trophies(Call c, ObjectNode team, String onlyCompetitionId) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode competition : teamCompetitionsOf(c.store, team)) {
            if (onlyCompetitionId != null && !onlyCompetitionId.equals(competition.get("id").asText())) {
                continue;
            }
            ObjectNode row = Store.obj();
            row.put("id", competition.get("id").asText());
            row.put("competition_id", competition.get("id").asText());
            row.put("name", competition.path("name").asText());
            ObjectNode season = row.putArray("season").addObject();
            season.put("season_id", competition.path("season_id").asText());
            season.put("season_name", competition.path("season_name").asText());
            season.put("result", finalResult(c.server, competition, team.get("id").asText()));
            rows.add(row);
        }
        ObjectNode data = StandInServer.page(c, rows, r -> r);
        data.put("word", team.path("club_name").asText());
        return data;
    }

    /** The team's played (status=played) or coming (any other status) matches. */
    private static JsonNode teamMatchList(Call c) {
        ObjectNode team = knownTeam(c, c.arg("teamId"));
        ObjectNode data = matchPage(c, teamMatches(c.server, team.get("id").asText(), "played".equals(c.q("status"))));
        data.put("word", team.path("club_name").asText());
        return data;
    }

    /**
     * The competitions of one or more teams (ids joined by commas), as bean Competition with the
     * team's season result and its matches in it.
     */
    private static JsonNode teamCompetitions(Call c) {
        List<ObjectNode> rows = new ArrayList<>();
        for (String teamId : c.arg("teamIds").split(",")) {
            ObjectNode team = knownTeam(c, teamId.trim());
            String id = team.get("id").asText();
            for (ObjectNode competition : teamCompetitionsOf(c.store, team)) {
                ObjectNode row = Store.obj();
                row.put("id", competition.get("id").asText() + ":" + id);
                row.put("competition_id", competition.get("id").asText());
                for (String field : new String[] {"name", "competition_short", "format", "season_short"}) {
                    row.put(field, competition.path(field).asText());
                }
                row.put("season_result", seasonResult(c.server, competition, id));
                ArrayNode matches = row.putArray("match");
                for (ObjectNode match : c.server.sports.matches(competition.get("id").asText(), competition.path("season_id").asText())) {
                    if (plays(match, id)) {
                        matches.add(c.server.sports.matchView(match));
                    }
                }
                rows.add(row);
            }
        }
        return StandInServer.page(c, rows, r -> r);
    }

    /**
     * The team's matches around today, nearest first (a live match before all): the first is the
     * one the team and player feeds show.
     */
    private static JsonNode recentMatches(Call c, String teamId) {
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        List<ObjectNode> matches = new ArrayList<>();
        for (ObjectNode match : c.store.all("matches")) {
            long days = Math.abs(LocalDate.parse(match.path("date_utc").asText()).toEpochDay() - today.toEpochDay());
            if (plays(match, teamId) && days <= 7) {
                matches.add(match);
            }
        }
        matches.sort(Comparator.comparingInt((ObjectNode m) -> "playing".equalsIgnoreCase(m.path("status").asText()) ? 0 : 1)
                .thenComparingLong(m -> Math.abs(LocalDate.parse(m.path("date_utc").asText()).toEpochDay() - today.toEpochDay())));
        return matchPage(c, matches);
    }

    // ---- players ----

    /**
     * A player's career: soccer {list:{league,cup,national:[{season_short, start_date,
     * competition_short, club_name, appearances, goals, assists}]}}, basketball {list:[{name,
     * career:[{name, club_name, avg_*}]}]}. Appearances are his team's played matches, goals and
     * assists those he scored and set up in them; basketball figures are his per-game averages
     * over the box scores ("-" without a game).
     */
    private static JsonNode career(Call c) {
        ObjectNode person = knownPerson(c, c.arg("personId"));
        ObjectNode team = knownTeam(c, person.path("team_id").asText());
        String teamId = team.get("id").asText();
        String personId = person.get("id").asText();
        boolean soccer = "soccer".equals(c.arg("sport"));
        ObjectNode data = Store.obj();
        ObjectNode soccerList = soccer ? data.putObject("list") : null;
        ArrayNode basketballList = soccer ? null : data.putArray("list");
        if (soccer) {
            soccerList.putArray("league");
            soccerList.putArray("cup");
            soccerList.putArray("national");
        }
        for (ObjectNode competition : teamCompetitionsOf(c.store, team)) {
            int appearances = 0;
            int goals = 0;
            int assists = 0;
            String startDate = "";
            for (ObjectNode match : c.server.sports.matches(competition.get("id").asText(), competition.path("season_id").asText())) {
                if (!plays(match, teamId)) {
                    continue;
                }
                startDate = startDate.isEmpty() ? match.path("date_utc").asText() : startDate;
                if (played(match)) {
                    appearances++;
                    for (JsonNode goal : match.path("goals")) {
                        goals += personId.equals(goal.path("person_id").asText()) ? 1 : 0;
                        assists += personId.equals(goal.path("assist_id").asText()) ? 1 : 0;
                    }
                }
            }
            if (soccer) {
                String format = "cup".equals(competition.path("format").asText()) ? "cup" : "league";
                ObjectNode row = ((ArrayNode) soccerList.get(format)).addObject();
                row.put("season_short", competition.path("season_short").asText());
                row.put("start_date", startDate);
                row.put("competition_short", competition.path("competition_short").asText());
                row.put("club_name", team.path("club_name").asText());
                row.put("appearances", String.valueOf(appearances));
                row.put("goals", String.valueOf(goals));
                row.put("assists", String.valueOf(assists));
            } else {
                ObjectNode row = basketballList.addObject();
                row.put("name", competition.path("name").asText());
                ObjectNode season = row.putArray("career").addObject();
                season.put("name", competition.path("season_name").asText());
                season.put("club_name", team.path("club_name").asText());
                ObjectNode averages = c.server.sports.seasonAverages(competition.path("season_id").asText()).get(personId);
                for (String field : new String[] {"played_time", "total_points", "total_rebounds", "assists", "turnover", "steals"}) {
                    season.put("avg_" + field, averages == null ? "-" : averages.path(field).asText());
                }
            }
        }
        return data;
    }

    // ---- follows ----

    private static JsonNode followState(Call c, String key) {
        ObjectNode data = Store.obj();
        data.put("uri", key);
        data.put("followed", c.store.linked(LIKE, c.userId(), key));
        return data;
    }

    private static JsonNode follow(Call c, boolean on) {
        String userId = c.needUser().get("id").asText();
        String key = knownTarget(c);
        if (on) {
            c.store.link(LIKE, userId, key);
        } else {
            c.store.unlink(LIKE, userId, key);
        }
        return followState(c, key);
    }

    /** The users who follow a team or player, most recent first (bean User). */
    private static JsonNode followerList(Call c) {
        String key = knownTarget(c);
        return userPage(c, c.store.sources(LIKE, key));
    }

    private static ObjectNode userPage(Call c, List<String> userIds) {
        List<ObjectNode> users = new ArrayList<>();
        for (String id : userIds) {
            ObjectNode user = c.store.get("users", id);
            if (user != null) {
                users.add(user);
            }
        }
        return StandInServer.page(c, users, u -> UserApi.pub(c.store, u, c.userId()));
    }

    /** The teams or players a user follows, most recent first; data.user_id is the user. */
    private static JsonNode likedList(Call c) {
        String userId = UserApi.knownUser(c, c.arg("userId")).get("id").asText();
        List<ObjectNode> items = new ArrayList<>();
        for (String key : c.store.targets(LIKE, userId)) {
            String[] parts = key.split(":");
            if (parts[0].equals(c.arg("kind"))) {
                ObjectNode item = c.store.get(parts[0].equals("team") ? "teams" : "persons", parts[2]);
                if (item != null) {
                    items.add(item);
                }
            }
        }
        boolean teams = "team".equals(c.arg("kind"));
        ObjectNode data = StandInServer.page(c, items, i -> teams ? teamView(c, i) : playerView(c, i));
        data.put("user_id", userId);
        return data;
    }

    /** data.count = how many matches, competitions, teams and players the user follows. */
    private static JsonNode followedCounts(Call c) {
        String userId = UserApi.knownUser(c, c.arg("userId")).get("id").asText();
        int teams = 0;
        int players = 0;
        for (String key : c.store.targets(LIKE, userId)) {
            teams += key.startsWith("team:") ? 1 : 0;
            players += key.startsWith("team_member:") ? 1 : 0;
        }
        ObjectNode counts = Store.obj();
        counts.put("competition", c.store.targets("follow_match", userId).size());
        counts.put("competition2", c.store.targets("follow_competition", userId).size());
        counts.put("team", teams);
        counts.put("team_member", players);
        ObjectNode data = Store.obj();
        data.set("count", counts);
        return data;
    }

    private static JsonNode likedCount(Call c) {
        String userId = UserApi.knownUser(c, c.arg("userId")).get("id").asText();
        int count = 0;
        for (String key : c.store.targets(LIKE, userId)) {
            count += key.startsWith(c.arg("kind") + ":") ? 1 : 0;
        }
        return count(null, count);
    }

    /**
     * Hot teams or players of the sport in "match_type" (both sports when it is absent or other):
     * the most followed first, then in seed order.
     */
    private static JsonNode hotList(Call c) {
        boolean teams = "team".equals(c.arg("kind"));
        String sport = c.q("match_type");
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode item : c.store.all(teams ? "teams" : "persons")) {
            ObjectNode team = teams ? item : c.store.get("teams", item.path("team_id").asText());
            String itemSport = sportOf(c.store, team);
            if (sport == null || !(sport.equals("soccer") || sport.equals("basketball")) || sport.equals(itemSport)) {
                items.add(item);
            }
        }
        items.sort(Comparator.comparingInt((ObjectNode i) ->
                -c.store.sources(LIKE, teams ? teamKey(c.store, i) : personKey(c.store, i)).size()));
        return StandInServer.page(c, items, i -> teams ? teamView(c, i) : playerView(c, i));
    }

    // ---- home team ----

    private static JsonNode homeTeam(Call c) {
        String userId = UserApi.knownUser(c, c.arg("userId")).get("id").asText();
        ObjectNode home = c.store.get(HOME_TEAMS, userId);
        ObjectNode team = home == null ? null : c.store.get("teams", home.path("team_id").asText());
        return team == null ? Store.obj() : teamView(c, team);
    }

    /** The caller's own path; result 3 without a user, 2 for someone else's. */
    private static String ownUserId(Call c) {
        String userId = c.needUser().get("id").asText();
        if (!userId.equals(c.arg("userId"))) {
            throw new Fail(2, "只能设置自己的主队");
        }
        return userId;
    }

    /** Sets the home team; the body's "following" also follows the team. Returns the team. */
    private static JsonNode setHomeTeam(Call c) {
        String userId = ownUserId(c);
        ObjectNode team = knownTeam(c, c.arg("teamId"));
        String key = teamKey(c.store, team);
        c.store.remove(HOME_TEAMS, userId);
        ObjectNode home = Store.obj();
        home.put("id", userId);
        home.put("team", key);
        home.put("team_id", team.get("id").asText());
        c.store.insert(HOME_TEAMS, home);
        if (c.body.path("following").asBoolean(false)) {
            c.store.link(LIKE, userId, key);
        }
        return teamView(c, team);
    }

    private static JsonNode deleteHomeTeam(Call c) {
        String userId = ownUserId(c);
        ObjectNode home = c.store.get(HOME_TEAMS, userId);
        if (home != null && home.path("team_id").asText().equals(c.arg("teamId"))) {
            c.store.remove(HOME_TEAMS, userId);
        }
        return Store.obj();
    }

    /** The users whose home team has this key, most recent first; none for an unknown key. */
    private static JsonNode homeTeamFans(Call c) {
        String key = c.arg("key");
        List<String> userIds = new ArrayList<>();
        for (ObjectNode home : c.store.newestFirst(HOME_TEAMS, h -> key.equals(h.path("team").asText()))) {
            userIds.add(home.get("id").asText());
        }
        return userPage(c, userIds);
    }

    // ---- message boards ----

    /** Bean CreateLeaveMsgEntity.LeaveMsg: the stored message with its creator and like state. */
    private static ObjectNode messageView(Call c, ObjectNode message) {
        ObjectNode view = message.deepCopy();
        view.put("uri", message.path("board").asText());
        ObjectNode creator = c.store.get("users", message.path("creator_id").asText());
        if (creator != null) {
            view.set("creator", UserApi.pub(c.store, creator, c.userId()));
        }
        String id = message.get("id").asText();
        view.put("support_count", c.store.sources(BOARD_SUPPORT, id).size());
        view.put("supported", c.store.linked(BOARD_SUPPORT, c.userId(), id));
        return view;
    }

    private static JsonNode boardList(Call c) {
        String board = knownBoard(c);
        ObjectNode data = StandInServer.page(c, c.store.newestFirst(BOARD, m -> board.equals(m.path("board").asText())),
                m -> messageView(c, m));
        data.put("uri", board);
        return data;
    }

    /** Stores a message {language, text, image_uris}; text or a picture is required. */
    private static JsonNode createMessage(Call c) {
        ObjectNode user = c.needUser();
        String board = knownBoard(c);
        String text = c.text("text");
        JsonNode images = c.body.path("image_uris");
        if (text == null && !(images.isArray() && images.size() > 0)) {
            throw new Fail(2, "留言内容不能为空");
        }
        ObjectNode message = Store.obj();
        message.put("board", board);
        message.put("creator_id", user.get("id").asText());
        message.put("text", text == null ? "" : text);
        message.put("language", c.body.path("language").asText("cn"));
        message.set("image_uris", images.isArray() ? images : message.arrayNode());
        c.store.insert(BOARD, message);
        message.put("create_at_label", message.get("create_at").asText());
        return messageView(c, message);
    }

    /** Deletes the caller's own message; result 4 when unknown, 2 for someone else's. */
    private static JsonNode deleteMessage(Call c) {
        String userId = c.needUser().get("id").asText();
        String board = knownBoard(c);
        ObjectNode message = c.store.get(BOARD, c.arg("msgId"));
        if (message == null || !board.equals(message.path("board").asText())) {
            throw new Fail(4, "留言不存在");
        }
        if (!userId.equals(message.path("creator_id").asText())) {
            throw new Fail(2, "只能删除自己的留言");
        }
        c.store.remove(BOARD, message.get("id").asText());
        return Store.obj();
    }

    /** Likes (POST, PUT), unlikes (DELETE) or reads (GET) the like of a message. */
    private static JsonNode supportMessage(Call c) {
        ObjectNode message = c.store.get(BOARD, c.arg("msgId"));
        if (message == null) {
            throw new Fail(4, "留言不存在");
        }
        String id = message.get("id").asText();
        if (!c.method.equals("GET")) {
            String userId = c.needUser().get("id").asText();
            if (c.method.equals("DELETE")) {
                c.store.unlink(BOARD_SUPPORT, userId, id);
            } else {
                c.store.link(BOARD_SUPPORT, userId, id);
            }
        }
        ObjectNode data = Store.obj();
        data.put("comment_id", id);
        data.put("support_count", c.store.sources(BOARD_SUPPORT, id).size());
        data.put("supported", c.store.linked(BOARD_SUPPORT, c.userId(), id));
        return data;
    }
}
