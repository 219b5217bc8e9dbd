// Stand-in for the app server's competition and match services: schedules, tables, rounds and
// leaderboards under /service/data/..., and match rooms, follows and related content under
// /service/sports/... and /service/supporting/....
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Competitions and matches, computed from the seed's tables ("competitions", "teams", "persons",
 * "matches", see {@link SportsData}) and kept in the store:
 * <ul>
 * <li>"discuss": the messages of a match room {room ("soccer:5001"), text, image_uris,
 * creator_id}, with the relation "discuss_support" (user, message);</li>
 * <li>the relations "follow_match" (user, match id), "follow_competition" (user, competition
 * id) and "live_match" (user, match id, live updates asked for);</li>
 * <li>"banners" {banner_id, title, logo_uri, link}, empty unless something adds rows.</li>
 * </ul>
 * A match's uri is "competition:{sport}:{matchId}" and a competition's "competition2:{sport}:{id}".
 * Soccer player figures come from the goals (scorer "person_id", "assist_id"), basketball ones from
 * the box scores of the played matches.
 */
public class CompetitionApi {

    private static final String DATA = "/service/data/{sport}";

    static void register(StandInServer s) {
        // schedules and tables
        s.route("GET", DATA + "/match/competition/{competitionId}/{seasonId}", CompetitionApi::competitionMatches);
        s.route("GET", DATA + "/match/league_competition/timeline/{competitionId}/{seasonId}", CompetitionApi::rankTable);
        s.route("GET", DATA + "/statistics/league/recently/{competitionId}/{seasonId}", CompetitionApi::rankTable);
        s.route("GET", DATA + "/statistics/league/recently/{competitionId}", CompetitionApi::recentRank);
        s.route("GET", DATA + "/match/cup_competition/timeline/{competitionId}/{seasonId}", CompetitionApi::cupRounds);
        s.route("GET", DATA + "/person/statistics/{scope}/{rankType}/{seasonId}", CompetitionApi::personRank);
        s.route("GET", DATA + "/competition/world", CompetitionApi::world);
        s.route("GET", DATA + "/team/competition/{competitionId}", CompetitionApi::competitionTeams);
        s.route("GET", DATA + "/competition/team/statistics/{competitionId}", CompetitionApi::competitionTeamStatistics);
        s.route("GET", DATA + "/season/{seasonId}/team/list/{teamIds}/statistics", CompetitionApi::seasonTeamStatistics);
        s.route("POST", DATA + "/competition/info/{competitionId}", CompetitionApi::updateCompetition);
        // daily lists
        s.route("GET", DATA + "/match/daily/recently", CompetitionApi::recentTwoDays);
        s.route("GET", DATA + "/match/daily/{date}", CompetitionApi::dailyMatches);
        s.route("GET", DATA + "/match/hot_competition", CompetitionApi::dailyCompetitions);
        s.route("GET", DATA + "/match/all", CompetitionApi::allMatches);
        // one match
        s.route("GET", DATA + "/match/info/{matchId}", c -> matchView(c, knownMatch(c, c.arg("matchId"))));
        s.route("GET", DATA + "/match/base_info/{matchId}", c -> matchView(c, knownMatch(c, c.arg("matchId"))));
        s.route("POST", DATA + "/match/info/{matchId}", CompetitionApi::updateMatch);
        s.route("GET", DATA + "/match/team_to_team/{teamIds}", CompetitionApi::headToHead);
        s.route("GET", DATA + "/match/formations/{matchId}", CompetitionApi::formations);
        s.route("GET", DATA + "/match/statistics/{matchId}", CompetitionApi::matchStatistics);
        s.route("GET", "/service/supporting/competition/{room}/live/list", CompetitionApi::videos);
        s.route("GET", "/service/sports/competition/live/{id}/list", CompetitionApi::liveList);
        for (String method : new String[] {"GET", "POST", "PUT", "DELETE"}) {
            s.route(method, "/service/sports/competition/competition:{sport}:{matchId}/live", CompetitionApi::liveUpdates);
        }
        // match rooms
        s.route("GET", "/service/sports/competition/{sport}:{matchId}/room", CompetitionApi::discussList);
        s.route("POST", "/service/sports/competition/{sport}:{matchId}/room/send", CompetitionApi::discussSend);
        s.route("GET", "/service/sports/competition/{sport}:{matchId}/room/unread", CompetitionApi::discussUnread);
        s.route("DELETE", "/service/sports/competition/room/message/{messageId}", CompetitionApi::discussDelete);
        s.route("POST", "/service/sports/competition/room/msg/{messageId}/support", c -> discussSupport(c, true));
        s.route("PUT", "/service/sports/competition/room/msg/{messageId}/support", c -> discussSupport(c, true));
        s.route("DELETE", "/service/sports/competition/room/msg/{messageId}/support", c -> discussSupport(c, false));
        s.route("GET", "/service/sports/competition/{category}:{sport}:{id}/post/list", CompetitionApi::competitionPosts);
        // follows
        s.route("GET", "/service/sports/follow/competition:{sport}:{matchId}", c -> followMatch(c, Boolean.TRUE));
        s.route("GET", "/service/sports/unfollow/competition:{sport}:{matchId}", c -> followMatch(c, Boolean.FALSE));
        s.route("GET", "/service/sports/status/following/competition:{sport}:{matchId}", c -> followMatch(c, null));
        s.route("GET", "/service/sports/follow2/competition2:{sport}:{competitionId}", c -> followCompetition(c, Boolean.TRUE));
        s.route("GET", "/service/sports/unfollow2/competition2:{sport}:{competitionId}", c -> followCompetition(c, Boolean.FALSE));
        s.route("GET", "/service/sports/status/following2/competition2:{sport}:{competitionId}",
                c -> followCompetition(c, null));
        s.route("GET", "/service/sports/user/{userId}/follower/list/competition", CompetitionApi::followedMatches);
        s.route("GET", "/service/sports/user/{userId}/follower2/list/competition2", CompetitionApi::followedCompetitions);
        s.route("GET", "/service/sports/user/{userId}/follower2/count/match/all", CompetitionApi::followedMatchCount);
        // related content of a competition
        s.route("GET", "/service/sports/related/group/list/competition2:{sport}:{competitionId}/{keyword}",
                CompetitionApi::relatedGroups);
        s.route("GET", "/service/sports/related/content/list/competition2:{sport}:{competitionId}/{keyword}",
                CompetitionApi::relatedPosts);
        s.route("GET", "/service/datanurse/banner/{bannerId}/list", CompetitionApi::banners);
    }

    // ---- look-ups ----

    /** The competition named by {sport} and {competitionId}; result 4 when there is none. */
    private static ObjectNode knownCompetition(Call c) {
        return SportsApi.knownCompetition(c);
    }

    /** The season the path names, or the competition's own one for "null", "0" or an empty id. */
    private static String season(ObjectNode competition, String seasonId) {
        return seasonId == null || seasonId.isEmpty() || seasonId.equals("null") || seasonId.equals("0")
                ? competition.path("season_id").asText() : seasonId;
    }

    /** The stored match with this id; result 4 when there is none. */
    private static ObjectNode knownMatch(Call c, String matchId) {
        ObjectNode match = c.store.get("matches", matchId);
        if (match == null) {
            throw new Fail(4, "比赛不存在");
        }
        return match;
    }

    /** The sport of a match ("soccer" or "basketball"), from its competition. */
    private static String sportOf(Call c, ObjectNode match) {
        ObjectNode competition = c.store.get("competitions", match.path("competition_id").asText());
        return competition == null ? "soccer" : competition.path("sport").asText();
    }

    /** The matches of a sport ("all_sport" for every one) that pass the filter, by date and time. */
    private static List<ObjectNode> matches(Call c, String sport, Predicate<ObjectNode> filter) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode match : c.store.all("matches")) {
            if ((sport.equals("all_sport") || sportOf(c, match).equals(sport)) && filter.test(match)) {
                result.add(match);
            }
        }
        result.sort(BY_TIME);
        return result;
    }

    private static final Comparator<ObjectNode> BY_TIME = Comparator
            .comparing((ObjectNode m) -> m.path("date_utc").asText())
            .thenComparing(m -> m.path("time_utc").asText());

    private static String status(ObjectNode match) {
        return match.path("status").asText().toLowerCase(Locale.ROOT);
    }

    private static boolean started(ObjectNode match) {
        return status(match).equals("played") || status(match).equals("playing");
    }

    private static String today() {
        return LocalDate.now(ZoneOffset.UTC).toString();
    }

    private static String teamName(Call c, String teamId) {
        ObjectNode team = c.store.get("teams", teamId);
        return team == null ? "" : team.path("club_name").asText();
    }

    /**
     * One page of a list: the items after the one whose "id" is the "l" parameter, at most "c"
     * (20 when absent). The list goes under the given field; last_id is the last item's id, or the
     * "l" sent (or "0") when nothing is left, so that a repeated "more" is seen as the end.
     */
    private static ObjectNode page(Call c, List<ObjectNode> items, Function<ObjectNode, JsonNode> view, String field) {
        String after = c.q("l");
        int start = 0;
        if (after != null && !after.isEmpty() && !after.equals("0")) {
            start = items.size();
            for (int i = 0; i < items.size(); i++) {
                if (after.equals(items.get(i).path("id").asText())) {
                    start = i + 1;
                    break;
                }
            }
        }
        int size = c.qInt("c", 20);
        int end = Math.min(items.size(), start + (size > 0 ? size : 20));
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray(field);
        String lastId = after == null || after.isEmpty() ? "0" : after;
        for (int i = start; i < end; i++) {
            list.add(view.apply(items.get(i)));
            lastId = items.get(i).path("id").asText();
        }
        data.put("last_id", lastId);
        return data;
    }

    // ---- views ----

    /**
     * Bean MatchInfo for the caller: SportsData's view plus the team_A/team_B objects, match_type
     * (the sport) and whether the caller follows the match.
     */
    static ObjectNode matchView(Call c, ObjectNode match) {
        ObjectNode view = c.server.sports.matchView(match);
        for (String side : new String[] {"A", "B"}) {
            ObjectNode team = view.putObject("team_" + side);
            team.put("team_" + side + "_id", match.path("team_" + side + "_id").asText());
            team.put("team_" + side + "_name", view.path("team_" + side + "_name").asText());
        }
        view.put("match_type", sportOf(c, match));
        view.put("followed", c.store.linked("follow_match", c.userId(), match.get("id").asText()));
        return view;
    }

    /** Bean match.Competition of a competition, optionally with some of its matches. */
    private static ObjectNode competitionView(Call c, ObjectNode competition, List<ObjectNode> matches) {
        ObjectNode view = c.server.sports.competitionView(competition);
        view.put("competition_name", competition.path("name").asText());
        view.put("competition_format", competition.path("format").asText());
        view.put("match_type", competition.path("sport").asText());
        if (matches != null) {
            ArrayNode list = view.putArray("match");
            for (ObjectNode match : matches) {
                list.add(matchView(c, match));
            }
        }
        return view;
    }

    // ---- schedules and tables ----

    /**
     * A season's matches: status "fixture" gives those not started, soonest first; any other
     * status ("playing") the started ones, latest first. data = {match, last_id, season_status}.
     */
    private static JsonNode competitionMatches(Call c) {
        ObjectNode competition = knownCompetition(c);
        String competitionId = competition.get("id").asText();
        List<ObjectNode> all = c.server.sports.matches(competitionId, season(competition, c.arg("seasonId")));
        boolean fixtures = "fixture".equalsIgnoreCase(c.q("status"));
        List<ObjectNode> chosen = new ArrayList<>();
        for (ObjectNode match : all) {
            if (started(match) != fixtures) {
                chosen.add(match);
            }
        }
        if (!fixtures) {
            Collections.reverse(chosen);
        }
        ObjectNode data = page(c, chosen, m -> matchView(c, m), "match");
        data.put("season_status", c.server.sports.seasonStatus(competitionId, season(competition, c.arg("seasonId"))));
        return data;
    }

    /**
     * The league table as bean TeamRank2 rows (SportsData's table plus the win rate in percent,
     * the games behind the leader and the current streak: wins positive, losses negative).
     */
    private static List<ObjectNode> table(Call c, String competitionId, String seasonId, List<String> teamIds) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode row : c.server.sports.leagueTable(competitionId, seasonId)) {
            if (teamIds == null || teamIds.contains(row.get("team_id").asText())) {
                rows.add(row);
            }
        }
        List<ObjectNode> played = new ArrayList<>();
        for (ObjectNode match : c.server.sports.matches(competitionId, seasonId)) {
            if (status(match).equals("played")) {
                played.add(match);
            }
        }
        ObjectNode leader = rows.isEmpty() ? null : rows.get(0);
        for (int i = 0; i < rows.size(); i++) {
            ObjectNode row = rows.get(i);
            int won = row.get("matches_won").asInt();
            int lost = row.get("matches_lost").asInt();
            int total = row.get("matches_total").asInt();
            row.put("rank", String.valueOf(i + 1));
            row.put("matches_won_rate", String.format(Locale.ROOT, "%.1f", total == 0 ? 0.0 : 100.0 * won / total));
            double behind = ((leader.get("matches_won").asInt() - won) + (lost - leader.get("matches_lost").asInt())) / 2.0;
            row.put("matches_won_diff", behind == 0 ? "-" : String.format(Locale.ROOT, "%.1f", behind));
            row.put("matches_won_max", streak(row.get("team_id").asText(), played));
        }
        return rows;
    }

    /** The team's current run over the played matches: +n wins or -n losses in a row (0 when none). */
    private static int streak(String teamId, List<ObjectNode> played) {
        int run = 0;
        for (int i = played.size() - 1; i >= 0; i--) {
            ObjectNode match = played.get(i);
            String side = teamId.equals(match.path("team_A_id").asText()) ? "A"
                    : teamId.equals(match.path("team_B_id").asText()) ? "B" : null;
            if (side == null) {
                continue;
            }
            int own = match.path("fs_" + side).asInt();
            int other = match.path("fs_" + (side.equals("A") ? "B" : "A")).asInt();
            int result = Integer.compare(own, other);
            if (result == 0 || (run != 0 && Integer.signum(run) != result)) {
                break;
            }
            run += result;
        }
        return run;
    }

    /**
     * The teams of a season by group: the "group" field of its matches names the groups; with
     * none, every team is in one group.
     */
    private static Map<String, List<String>> groups(Call c, String competitionId, String seasonId) {
        Map<String, List<String>> groups = new LinkedHashMap<>();
        for (ObjectNode match : c.server.sports.matches(competitionId, seasonId)) {
            String group = match.path("group").asText("");
            if (group.isEmpty()) {
                continue;
            }
            List<String> teams = groups.computeIfAbsent(group, g -> new ArrayList<>());
            for (String side : new String[] {"A", "B"}) {
                String teamId = match.path("team_" + side + "_id").asText();
                if (!teams.contains(teamId)) {
                    teams.add(teamId);
                }
            }
        }
        return groups;
    }

    /**
     * A league table. A "league" competition gets flat rows (CompetitionTeamRank2Entity: list of
     * TeamRank2); any other format ("cup" groups, "conference" boards) gets one table per group
     * (CompetitionTeamRank2Entity2: list of {word, list}).
     */
    private static JsonNode rankTable(Call c) {
        ObjectNode competition = knownCompetition(c);
        String competitionId = competition.get("id").asText();
        String seasonId = season(competition, c.arg("seasonId"));
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        if ("league".equalsIgnoreCase(competition.path("format").asText())) {
            list.addAll(new ArrayList<JsonNode>(table(c, competitionId, seasonId, null)));
        } else {
            Map<String, List<String>> groups = groups(c, competitionId, seasonId);
            if (groups.isEmpty()) {
                groups.put("积分榜", null);
            }
            for (Map.Entry<String, List<String>> group : groups.entrySet()) {
                ObjectNode item = list.addObject();
                item.put("word", group.getKey());
                item.putArray("list").addAll(new ArrayList<JsonNode>(table(c, competitionId, seasonId, group.getValue())));
            }
        }
        return data;
    }

    /** The current season's table (CompetitionTeamRankEntity: list, word). */
    private static JsonNode recentRank(Call c) {
        ObjectNode competition = knownCompetition(c);
        String competitionId = competition.get("id").asText();
        ObjectNode data = Store.obj();
        data.putArray("list").addAll(new ArrayList<JsonNode>(
                table(c, competitionId, competition.path("season_id").asText(), null)));
        data.put("word", competition.path("name").asText() + "积分榜");
        return data;
    }

    /**
     * A cup season by round (CompetitionRoundListEntity: list of Round {name, match, group}): the
     * rounds are named by the matches' "round" field (else "第n轮"), in date order; with
     * need_group_stage_statistics=yes each round also gets the tables of its groups.
     */
    private static JsonNode cupRounds(Call c) {
        ObjectNode competition = knownCompetition(c);
        String competitionId = competition.get("id").asText();
        String seasonId = season(competition, c.arg("seasonId"));
        String date = c.q("date");
        Map<String, List<ObjectNode>> rounds = new LinkedHashMap<>();
        for (ObjectNode match : c.server.sports.matches(competitionId, seasonId)) {
            if (date != null && !date.isEmpty() && !date.equals(match.path("date_utc").asText())) {
                continue;
            }
            String round = match.path("round").asText("");
            if (round.isEmpty()) {
                round = "第" + match.path("gameweek").asText() + "轮";
            }
            rounds.computeIfAbsent(round, r -> new ArrayList<>()).add(match);
        }
        boolean groupTables = "yes".equalsIgnoreCase(c.q("need_group_stage_statistics"));
        Map<String, List<String>> groups = groups(c, competitionId, seasonId);
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        for (Map.Entry<String, List<ObjectNode>> round : rounds.entrySet()) {
            ObjectNode item = list.addObject();
            item.put("name", round.getKey());
            ArrayNode matches = item.putArray("match");
            List<String> roundGroups = new ArrayList<>();
            for (ObjectNode match : round.getValue()) {
                matches.add(matchView(c, match));
                String group = match.path("group").asText("");
                if (!group.isEmpty() && !roundGroups.contains(group)) {
                    roundGroups.add(group);
                }
            }
            ArrayNode groupList = item.putArray("group");
            for (String group : groupTables ? roundGroups : Collections.<String>emptyList()) {
                ObjectNode groupItem = groupList.addObject();
                groupItem.put("name", group);
                ArrayNode statistics = groupItem.putArray("statistics");
                for (ObjectNode row : table(c, competitionId, seasonId, groups.get(group))) {
                    ObjectNode stat = statistics.addObject();
                    stat.put("team_id", row.get("team_id").asText());
                    stat.put("club_name", row.get("club_name").asText());
                    stat.put("matches_total", row.get("matches_total").asText());
                    stat.put("matches_won", row.get("w_game_count").asText());
                    stat.put("matches_draw", row.get("d_game_count").asText());
                    stat.put("matches_lost", row.get("l_game_count").asText());
                    stat.put("goals_pro", row.get("w_ball_count").asText());
                    stat.put("goals_against", row.get("l_ball_count").asText());
                    stat.put("points", row.get("points").asText());
                }
            }
        }
        return data;
    }

    /**
     * A season's leaderboard (PersonRankEntity: list of PersonRank {person_id, name, club_name,
     * team_id, count}, word): "goals" counts the goals of the started matches (own goals left
     * out), "assists" the goals naming an assist_id; basketball's "points", "rebounds",
     * "assists", "blocks" and "steals" are the players' per-game averages over the box scores.
     */
    private static JsonNode personRank(Call c) {
        String seasonId = c.arg("seasonId");
        String rankType = c.arg("rankType");
        Map<String, String> counts = new HashMap<>();
        if (c.arg("sport").equals("basketball")) {
            String figure = rankType.equals("points") ? "total_points" : rankType.equals("rebounds") ? "total_rebounds" : rankType;
            c.server.sports.seasonAverages(seasonId).forEach((personId, averages) -> counts.put(personId, averages.path(figure).asText()));
        } else if (rankType.equals("goals") || rankType.equals("assists")) {
            for (ObjectNode match : matches(c, c.arg("sport"), m -> seasonId.equals(m.path("season_id").asText()))) {
                if (!started(match)) {
                    continue;
                }
                for (JsonNode goal : match.path("goals")) {
                    if ("OG".equalsIgnoreCase(goal.path("code").asText())) {
                        continue;
                    }
                    String personId = goal.path(rankType.equals("goals") ? "person_id" : "assist_id").asText("");
                    if (!personId.isEmpty()) {
                        counts.merge(personId, "1", (a, b) -> String.valueOf(Integer.parseInt(a) + 1));
                    }
                }
            }
        }
        List<ObjectNode> rows = new ArrayList<>();
        for (Map.Entry<String, String> entry : counts.entrySet()) {
            ObjectNode person = c.store.get("persons", entry.getKey());
            ObjectNode row = Store.obj();
            row.put("person_id", entry.getKey());
            row.put("name", person == null ? "" : person.path("name").asText());
            String teamId = person == null ? "" : person.path("team_id").asText();
            row.put("team_id", teamId);
            row.put("club_name", teamName(c, teamId));
            row.put("count", entry.getValue());
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((ObjectNode r) -> -r.get("count").asDouble())
                .thenComparing(r -> r.get("name").asText()));
        ObjectNode data = Store.obj();
        data.putArray("list").addAll(new ArrayList<JsonNode>(rows));
        data.put("word", rankType.equals("goals") ? "射手榜" : rankType.equals("assists") ? "助攻榜" : "");
        return data;
    }

    private static final Map<String, String> CONTINENTS = new HashMap<>();

    static {
        for (String area : Arrays.asList("中国", "日本", "韩国", "中国香港", "中国台湾", "澳大利亚")) {
            CONTINENTS.put(area, "亚洲");
        }
        for (String area : Arrays.asList("英格兰", "西班牙", "意大利", "德国", "法国", "欧洲")) {
            CONTINENTS.put(area, "欧洲");
        }
        for (String area : Arrays.asList("美国", "巴西", "阿根廷")) {
            CONTINENTS.put(area, "美洲");
        }
    }

    /**
     * The sport's competitions by continent and area (CompetitionWorldEntity: list of AreaBig
     * {name, area: [{area_id, name, competition}]}, word).
     */
    private static JsonNode world(Call c) {
        Map<String, Map<String, ObjectNode>> continents = new LinkedHashMap<>();
        for (ObjectNode competition : c.server.sports.competitions(c.arg("sport"))) {
            String areaName = competition.path("area_name").asText();
            String continent = CONTINENTS.getOrDefault(areaName, "其他");
            Map<String, ObjectNode> areas = continents.computeIfAbsent(continent, k -> new LinkedHashMap<>());
            ObjectNode area = areas.get(areaName);
            if (area == null) {
                area = Store.obj();
                area.put("area_id", competition.path("area_id").asText());
                area.put("name", areaName);
                area.putArray("competition");
                areas.put(areaName, area);
            }
            ((ArrayNode) area.get("competition")).add(competitionView(c, competition, null));
        }
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        for (Map.Entry<String, Map<String, ObjectNode>> continent : continents.entrySet()) {
            ObjectNode item = list.addObject();
            item.put("name", continent.getKey());
            item.putArray("area").addAll(new ArrayList<JsonNode>(continent.getValue().values()));
        }
        data.put("word", "选择联赛");
        return data;
    }

    /** Bean Team rows of a competition's current season. */
    private static List<ObjectNode> teamRows(Call c, ObjectNode competition) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode row : c.server.sports.leagueTable(competition.get("id").asText(),
                competition.path("season_id").asText())) {
            ObjectNode team = c.store.get("teams", row.get("team_id").asText());
            ObjectNode view = team == null ? Store.obj() : team.deepCopy();
            view.put("team_id", row.get("team_id").asText());
            view.put("competition_id", competition.get("id").asText());
            view.put("competition_name", competition.path("name").asText());
            view.put("season_id", competition.path("season_id").asText());
            view.put("season_name", competition.path("season_name").asText());
            view.put("match_type", competition.path("sport").asText());
            view.setAll(row);
            rows.add(view);
        }
        rows.sort(Comparator.comparing(r -> r.path("team_id").asText()));
        return rows;
    }

    /** The teams of a competition (CompetitionTeamListEntity: list of Team, word). */
    private static JsonNode competitionTeams(Call c) {
        ObjectNode competition = knownCompetition(c);
        ObjectNode data = Store.obj();
        data.putArray("list").addAll(new ArrayList<JsonNode>(teamRows(c, competition)));
        data.put("word", competition.path("name").asText());
        return data;
    }

    /** The competition's table as team records (CompetitionTeamStatisticsEntity: list, word). */
    private static JsonNode competitionTeamStatistics(Call c) {
        ObjectNode competition = knownCompetition(c);
        ObjectNode data = Store.obj();
        data.putArray("list").addAll(new ArrayList<JsonNode>(
                table(c, competition.get("id").asText(), competition.path("season_id").asText(), null)));
        data.put("word", competition.path("name").asText());
        return data;
    }

    /** Some teams' rows in a season's table (the teams joined with commas). */
    private static JsonNode seasonTeamStatistics(Call c) {
        String seasonId = c.arg("seasonId");
        ObjectNode competition = c.server.sports.competitionOfSeason(seasonId);
        if (competition == null) {
            throw new Fail(4, "赛季不存在");
        }
        ObjectNode data = Store.obj();
        data.putArray("list").addAll(new ArrayList<JsonNode>(table(c, competition.get("id").asText(), seasonId,
                Arrays.asList(c.arg("teamIds").split(",")))));
        data.put("word", competition.path("name").asText());
        return data;
    }

    /** Renames a competition (body: name, lang): the stored name changes. */
    private static JsonNode updateCompetition(Call c) {
        c.needUser();
        ObjectNode competition = knownCompetition(c);
        if (c.text("name") != null) {
            competition.put("name", c.text("name"));
        }
        return Store.obj();
    }

    // ---- daily lists ----

    /** The sport's matches on a day, by time (DailyHotMatchEntity: list of MatchInfo, word). */
    private static JsonNode dailyMatches(Call c) {
        String date = c.arg("date");
        List<ObjectNode> matches = matches(c, c.arg("sport"), m -> date.equals(m.path("date_utc").asText()));
        ObjectNode data = StandInServer.page(c, matches, m -> matchView(c, m));
        data.put("word", date + "的比赛");
        return data;
    }

    /**
     * Today's matches of every sport, or, with none today, those of the last day that has any
     * (RecentTwoMatchListEntity: data is the list).
     */
    private static JsonNode recentTwoDays(Call c) {
        String today = today();
        String day = "";
        for (ObjectNode match : matches(c, "all_sport", m -> true)) {
            String date = match.path("date_utc").asText();
            if (date.compareTo(today) <= 0 && date.compareTo(day) > 0) {
                day = date;
            }
        }
        String chosen = day;
        ArrayNode list = Store.obj().putArray("list");
        for (ObjectNode match : matches(c, "all_sport", m -> chosen.equals(m.path("date_utc").asText()))) {
            list.add(matchView(c, match));
        }
        return list;
    }

    /**
     * The competitions with matches on a day ("date", today when absent), each with those matches
     * (DailyHotCompetitionEntity: list of Competition, word).
     */
    private static JsonNode dailyCompetitions(Call c) {
        String date = c.q("date") == null || c.q("date").isEmpty() ? today() : c.q("date");
        List<ObjectNode> competitions = new ArrayList<>();
        Map<String, List<ObjectNode>> byCompetition = new HashMap<>();
        for (ObjectNode match : matches(c, c.arg("sport"), m -> date.equals(m.path("date_utc").asText()))) {
            String competitionId = match.path("competition_id").asText();
            if (!byCompetition.containsKey(competitionId)) {
                byCompetition.put(competitionId, new ArrayList<>());
                competitions.add(c.store.get("competitions", competitionId));
            }
            byCompetition.get(competitionId).add(match);
        }
        ObjectNode data = StandInServer.page(c, competitions,
                comp -> competitionView(c, comp, byCompetition.get(comp.get("id").asText())));
        data.put("word", date);
        return data;
    }

    /**
     * The matches between start_date and end_date (both optional), skipping "skip" and at most
     * "limit" (AllMatchListEntity: data.list, data.count); need_winner=yes keeps the played ones.
     */
    private static JsonNode allMatches(Call c) {
        String start = c.q("start_date");
        String end = c.q("end_date");
        boolean winnerOnly = "yes".equalsIgnoreCase(c.q("need_winner"));
        List<ObjectNode> matches = matches(c, c.arg("sport"), m -> {
            String date = m.path("date_utc").asText();
            return (start == null || start.isEmpty() || date.compareTo(start) >= 0)
                    && (end == null || end.isEmpty() || date.compareTo(end) <= 0)
                    && (!winnerOnly || status(m).equals("played"));
        });
        int skip = Math.max(0, c.qInt("skip", 0));
        int limit = c.qInt("limit", 20);
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        for (int i = skip; i < matches.size() && i < skip + limit; i++) {
            list.add(matchView(c, matches.get(i)));
        }
        data.put("count", matches.size());
        return data;
    }

    // ---- one match ----

    /**
     * Corrects a match (body: hts_A/B, fs_A/B, ets_A/B, ps_A/B, time_utc, date_utc, gameweek; a
     * field given as "" is cleared): the stored match changes.
     */
    private static JsonNode updateMatch(Call c) {
        c.needUser();
        ObjectNode match = knownMatch(c, c.arg("matchId"));
        for (String field : new String[] {"hts_A", "hts_B", "fs_A", "fs_B", "ets_A", "ets_B", "ps_A", "ps_B",
                "time_utc", "date_utc", "gameweek"}) {
            JsonNode value = c.body.get(field);
            if (value == null || value.isNull()) {
                continue;
            }
            if (value.asText().isEmpty()) {
                match.remove(field);
            } else {
                match.put(field, value.asText());
            }
        }
        return Store.obj();
    }

    /**
     * The matches between two teams ("a,b"), latest first (TeamCombatEntity: list, word):
     * is_played=yes keeps the played ones; limit_match_length caps the count.
     */
    private static JsonNode headToHead(Call c) {
        String[] teams = c.arg("teamIds").split(",");
        if (teams.length != 2) {
            throw new Fail(2, "参数错误");
        }
        boolean playedOnly = "yes".equalsIgnoreCase(c.q("is_played"));
        List<ObjectNode> matches = matches(c, c.arg("sport"), m -> {
            String a = m.path("team_A_id").asText();
            String b = m.path("team_B_id").asText();
            return ((a.equals(teams[0]) && b.equals(teams[1])) || (a.equals(teams[1]) && b.equals(teams[0])))
                    && (!playedOnly || status(m).equals("played"));
        });
        Collections.reverse(matches);
        int limit = c.qInt("limit_match_length", matches.size());
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        for (int i = 0; i < matches.size() && i < limit; i++) {
            list.add(matchView(c, matches.get(i)));
        }
        data.put("word", teamName(c, teams[0]) + " VS " + teamName(c, teams[1]));
        return data;
    }

    /** The two squads of a match (MatchFormationEntity.Data: match_id, team_A/B_formations). */
    private static JsonNode formations(Call c) {
        ObjectNode match = knownMatch(c, c.arg("matchId"));
        ObjectNode data = Store.obj();
        data.put("match_id", match.get("id").asText());
        for (String side : new String[] {"A", "B"}) {
            ArrayNode list = data.putArray("team_" + side + "_formations");
            String teamId = match.path("team_" + side + "_id").asText();
            for (ObjectNode person : c.store.all("persons")) {
                if (teamId.equals(person.path("team_id").asText())) {
                    ObjectNode item = list.addObject();
                    item.put("person_id", person.get("id").asText());
                    item.put("shirtnumber", person.path("shirtnumber").asText());
                    item.put("person", person.path("name").asText());
                }
            }
        }
        return data;
    }

    /**
     * A match's team statistics. Soccer (MatchStatisticsEntity: list of Statistics {team_id,
     * club_name, data}): goals and cards from the seed's events. Basketball (MatchStatisticsEntity2:
     * list of Statistics2 {club_name, list}): each team's box score (none before it is played).
     */
    private static JsonNode matchStatistics(Call c) {
        ObjectNode match = knownMatch(c, c.arg("matchId"));
        boolean soccer = sportOf(c, match).equals("soccer");
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        for (String side : new String[] {"A", "B"}) {
            String teamId = match.path("team_" + side + "_id").asText();
            ObjectNode item = list.addObject();
            item.put("team_id", teamId);
            item.put("club_name", teamName(c, teamId));
            if (soccer) {
                int goals = 0;
                for (JsonNode goal : match.path("goals")) {
                    goals += side.equals(goal.path("team").asText()) ? 1 : 0;
                }
                ObjectNode stats = item.putObject("data");
                stats.put("goals", String.valueOf(started(match) ? goals : 0));
            } else {
                item.putArray("list").addAll(new ArrayList<JsonNode>(c.server.sports.boxScore(match, side)));
            }
        }
        data.put("word", teamName(c, match.path("team_A_id").asText()) + " VS "
                + teamName(c, match.path("team_B_id").asText()));
        return data;
    }

    /**
     * The video links of a match room ("soccer:5001"): the match's "lives" [{title, uri}] when
     * the seed has any (CompetitionVideosEntity.Data: lives).
     */
    private static JsonNode videos(Call c) {
        String room = c.arg("room");
        ObjectNode match = knownMatch(c, room.substring(room.indexOf(':') + 1));
        ObjectNode data = Store.obj();
        ArrayNode lives = data.putArray("lives");
        for (JsonNode live : match.path("lives")) {
            lives.add(live);
        }
        return data;
    }

    /**
     * The live entries of a live card (CompetitionLiveListEntity: list of {title, count, live,
     * match}): the matches of the competition with this id ("8" or "soccer:8"), or of every
     * competition for another id, that are being played or are played today.
     */
    private static JsonNode liveList(Call c) {
        String id = c.arg("id");
        String competitionId = id.substring(id.indexOf(':') + 1);
        boolean one = c.store.get("competitions", competitionId) != null;
        String today = today();
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        for (ObjectNode match : matches(c, "all_sport", m -> (!one || competitionId.equals(m.path("competition_id").asText()))
                && (status(m).equals("playing") || (today.equals(m.path("date_utc").asText()) && started(m))))) {
            ObjectNode item = list.addObject();
            item.put("title", teamName(c, match.path("team_A_id").asText()) + " VS "
                    + teamName(c, match.path("team_B_id").asText()));
            item.put("count", c.store.count("discuss", d -> d.path("room").asText().endsWith(":" + match.get("id").asText())));
            item.put("live", status(match).equals("playing"));
            item.set("match", matchView(c, match));
        }
        return data;
    }

    /**
     * Live updates of a match for the caller: POST or PUT asks for them, DELETE stops them, GET
     * tells (CompetitionLiveEntity.Data: uri, live).
     */
    private static JsonNode liveUpdates(Call c) {
        String userId = c.needUser().get("id").asText();
        String matchId = knownMatch(c, c.arg("matchId")).get("id").asText();
        if (c.method.equals("POST") || c.method.equals("PUT")) {
            c.store.link("live_match", userId, matchId);
        } else if (c.method.equals("DELETE")) {
            c.store.unlink("live_match", userId, matchId);
        }
        ObjectNode data = Store.obj();
        data.put("uri", "competition:" + c.arg("sport") + ":" + matchId);
        data.put("live", c.store.linked("live_match", userId, matchId));
        return data;
    }

    // ---- match rooms ----

    /** The room key of a match room path: "{sport}:{matchId}". */
    private static String room(Call c) {
        return c.arg("sport") + ":" + knownMatch(c, c.arg("matchId")).get("id").asText();
    }

    /** Bean DiscussListEntity.Discuss of a user message. */
    private static ObjectNode discussView(Call c, ObjectNode message) {
        ObjectNode view = Store.obj();
        String id = message.get("id").asText();
        view.put("id", id);
        view.put("model_type", "competition.room.user");
        view.put("text", message.path("text").asText());
        view.put("create_at", message.path("create_at").asText());
        view.set("image_uris", message.path("image_uris").isArray() ? message.get("image_uris") : view.arrayNode());
        ObjectNode creator = c.store.get("users", message.path("creator_id").asText());
        if (creator != null) {
            view.set("creator", UserApi.pub(c.store, creator, c.userId()));
        }
        view.put("support_count", c.store.sources("discuss_support", id).size());
        view.put("supported", c.store.linked("discuss_support", c.userId(), id));
        return view;
    }

    /**
     * The match's status events (model_type competition.room.status): match_start once it has
     * started, each goal as it stands in the seed, match_end once played. Their ids are
     * "s{matchId}-{n}", and create_at is the kick-off, plus the goal's minute for a goal and
     * plus 110 minutes for the end.
     */
    private static List<ObjectNode> statusEvents(Call c, ObjectNode match) {
        List<ObjectNode> events = new ArrayList<>();
        if (!started(match)) {
            return events;
        }
        LocalDateTime kickOff = LocalDateTime.parse(match.path("date_utc").asText() + "T"
                + match.path("time_utc").asText("00:00:00"));
        ObjectNode view = matchView(c, match);
        String matchId = match.get("id").asText();
        events.add(statusEvent("s" + matchId + "-0", "match_start", "0", at(kickOff), view, null));
        int n = 1;
        for (JsonNode goal : match.path("goals")) {
            ObjectNode personEvent = Store.obj();
            ObjectNode g = personEvent.putObject("G");
            g.put("code", goal.path("code").asText("G"));
            g.put("person_id", goal.path("person_id").asText());
            ObjectNode person = c.store.get("persons", goal.path("person_id").asText());
            g.put("person", person == null ? "" : person.path("name").asText());
            g.put("team_id", match.path("team_" + goal.path("team").asText() + "_id").asText());
            String minute = goal.path("minute").asText("0");
            events.add(statusEvent("s" + matchId + "-" + n++, "goal", minute,
                    at(kickOff.plusMinutes(Long.parseLong(minute))), view, personEvent));
        }
        if (status(match).equals("played")) {
            events.add(statusEvent("s" + matchId + "-" + n, "match_end", "90", at(kickOff.plusMinutes(110)), view, null));
        }
        if (!sportOf(c, match).equals("soccer")) {
            events.removeIf(e -> e.path("event").path("event_type").asText().equals("goal"));
        }
        return events;
    }

    /** A time as the server writes it: "yyyy-MM-dd HH:mm:ss". */
    private static String at(LocalDateTime time) {
        return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static ObjectNode statusEvent(String id, String type, String minute, String at, ObjectNode match,
                                          ObjectNode personEvent) {
        ObjectNode item = Store.obj();
        item.put("id", id);
        item.put("model_type", "competition.room.status");
        item.put("create_at", at);
        ObjectNode event = item.putObject("event");
        event.put("event_type", type);
        event.put("minute", minute);
        event.put("minute_extra", "");
        event.put("text", "");
        event.putArray("image_uris");
        event.set("match", match);
        if (personEvent != null) {
            event.set("person_event", personEvent);
        }
        return item;
    }

    /**
     * A match room, newest first (DiscussListEntity.Data: list, last_id, first_id,
     * competition_id): users' messages and, when "mt" asks for competition.room.status, the
     * match's status events; "l" pages on.
     */
    private static JsonNode discussList(Call c) {
        String room = room(c);
        ObjectNode match = knownMatch(c, c.arg("matchId"));
        List<String> types = Arrays.asList(c.q("mt") == null ? new String[0] : c.q("mt").split(","));
        List<ObjectNode> items = new ArrayList<>();
        if (types.isEmpty() || types.contains("competition.room.user") || c.q("mt").isEmpty()) {
            for (ObjectNode message : c.store.newestFirst("discuss", m -> room.equals(m.path("room").asText()))) {
                items.add(discussView(c, message));
            }
        }
        if (types.contains("competition.room.status")) {
            items.addAll(statusEvents(c, match));
        }
        items.sort(Comparator.comparing((ObjectNode d) -> d.path("create_at").asText()).reversed());
        ObjectNode data = page(c, items, d -> d, "list");
        data.put("first_id", items.isEmpty() ? "0" : items.get(0).get("id").asText());
        data.put("competition_id", room);
        return data;
    }

    /** Sends a message to a match room (body: text, image_uris); data = the message. */
    private static JsonNode discussSend(Call c) {
        ObjectNode user = c.needUser();
        String room = room(c);
        String text = c.text("text");
        JsonNode images = c.body.path("image_uris");
        if (text == null && (!images.isArray() || images.size() == 0)) {
            throw new Fail(2, "内容不能为空");
        }
        ObjectNode message = Store.obj();
        message.put("room", room);
        message.put("text", text == null ? "" : text);
        message.set("image_uris", images.isArray() ? images : message.arrayNode());
        message.put("creator_id", user.get("id").asText());
        c.store.insert("discuss", message);
        return discussView(c, message);
    }

    /**
     * The messages of the room newer than the one whose id is "f" (all of them without "f"):
     * data = {count, uri}. The path's first part is the sport or a flag; the match id decides.
     */
    private static JsonNode discussUnread(Call c) {
        String matchId = knownMatch(c, c.arg("matchId")).get("id").asText();
        long after = 0;
        try {
            after = Long.parseLong(c.q("f"));
        } catch (RuntimeException e) {
            // no filter: every message counts
        }
        long from = after;
        String userId = c.userId();
        int count = c.store.count("discuss", m -> m.path("room").asText().endsWith(":" + matchId)
                && m.get("id").asLong() > from && !m.path("creator_id").asText().equals(userId));
        ObjectNode data = Store.obj();
        data.put("count", count);
        data.put("uri", "competition:" + sportOf(c, c.store.get("matches", matchId)) + ":" + matchId);
        return data;
    }

    /** Deletes one's own message from a room (DeleteDiscussEntity.Data: empty). */
    private static JsonNode discussDelete(Call c) {
        String userId = c.needUser().get("id").asText();
        ObjectNode message = c.store.get("discuss", c.arg("messageId"));
        if (message == null) {
            throw new Fail(4, "消息不存在");
        }
        if (!userId.equals(message.path("creator_id").asText())) {
            throw new Fail(2, "只能删除自己的消息");
        }
        c.store.remove("discuss", message.get("id").asText());
        return Store.obj();
    }

    /** Likes (or stops liking) a room message: data = {comment_id, support_count, supported}. */
    private static JsonNode discussSupport(Call c, boolean support) {
        String userId = c.needUser().get("id").asText();
        ObjectNode message = c.store.get("discuss", c.arg("messageId"));
        if (message == null) {
            throw new Fail(4, "消息不存在");
        }
        String id = message.get("id").asText();
        if (support) {
            c.store.link("discuss_support", userId, id);
        } else {
            c.store.unlink("discuss_support", userId, id);
        }
        ObjectNode data = Store.obj();
        data.put("comment_id", id);
        data.put("support_count", c.store.sources("discuss_support", id).size());
        data.put("supported", c.store.linked("discuss_support", userId, id));
        return data;
    }

    /**
     * The posts about a match or competition ("{category}:{sport}:{id}"), newest first
     * (PostListEntity: list, last_id): the stored posts whose competition_id is the id (alone or
     * with its sport) or whose model_uri is the path's uri.
     */
    private static JsonNode competitionPosts(Call c) {
        String id = c.arg("id");
        String uri = c.arg("category") + ":" + c.arg("sport") + ":" + id;
        List<ObjectNode> posts = c.store.newestFirst("posts", p -> {
            String competitionId = p.path("competition_id").asText();
            return competitionId.equals(id) || competitionId.equals(c.arg("sport") + ":" + id)
                    || uri.equals(p.path("model_uri").asText());
        });
        return StandInServer.page(c, posts, p -> postView(c, p));
    }

    // ---- follows ----

    /** Follows (TRUE), unfollows (FALSE) or looks up (null) a match: data = {uri, followed}. */
    private static JsonNode followMatch(Call c, Boolean follow) {
        String matchId = knownMatch(c, c.arg("matchId")).get("id").asText();
        return follow(c, follow, "follow_match", matchId, "competition:" + c.arg("sport") + ":" + matchId);
    }

    /** Follows (TRUE), unfollows (FALSE) or looks up (null) a competition: data = {uri, followed}. */
    private static JsonNode followCompetition(Call c, Boolean follow) {
        String competitionId = knownCompetition(c).get("id").asText();
        return follow(c, follow, "follow_competition", competitionId,
                "competition2:" + c.arg("sport") + ":" + competitionId);
    }

    private static JsonNode follow(Call c, Boolean follow, String relation, String id, String uri) {
        String userId = follow == null ? c.userId() : c.needUser().get("id").asText();
        if (Boolean.TRUE.equals(follow)) {
            c.store.link(relation, userId, id);
        } else if (Boolean.FALSE.equals(follow)) {
            c.store.unlink(relation, userId, id);
        }
        ObjectNode data = Store.obj();
        data.put("uri", uri);
        data.put("followed", c.store.linked(relation, userId, id));
        return data;
    }

    /** The matches a user follows, most recently followed first (UserFollowedMatchListEntity). */
    private static JsonNode followedMatches(Call c) {
        String userId = UserApi.knownUser(c, c.arg("userId")).get("id").asText();
        List<ObjectNode> matches = new ArrayList<>();
        for (String matchId : c.store.targets("follow_match", userId)) {
            ObjectNode match = c.store.get("matches", matchId);
            if (match != null) {
                matches.add(match);
            }
        }
        ObjectNode data = StandInServer.page(c, matches, m -> matchView(c, m));
        data.put("user_id", userId);
        return data;
    }

    /**
     * The competitions a user follows, most recently followed first
     * (UserFollowedCompetitionTeamListEntity: list of {model_type "competition2", model}).
     */
    private static JsonNode followedCompetitions(Call c) {
        String userId = UserApi.knownUser(c, c.arg("userId")).get("id").asText();
        List<ObjectNode> competitions = new ArrayList<>();
        for (String competitionId : c.store.targets("follow_competition", userId)) {
            ObjectNode competition = c.store.get("competitions", competitionId);
            if (competition != null) {
                competitions.add(competition);
            }
        }
        ObjectNode data = StandInServer.page(c, competitions, comp -> {
            ObjectNode item = Store.obj();
            item.put("model_type", "competition2");
            ObjectNode model = competitionView(c, comp, null);
            model.put("id", comp.get("id").asText());
            model.put("followed", true);
            model.put("count", c.store.sources("follow_competition", comp.get("id").asText()).size());
            item.set("model", model);
            return item;
        });
        data.put("user_id", userId);
        return data;
    }

    /** How many matches a user follows: data = {count}. */
    private static JsonNode followedMatchCount(Call c) {
        String userId = UserApi.knownUser(c, c.arg("userId")).get("id").asText();
        ObjectNode data = Store.obj();
        data.put("count", c.store.targets("follow_match", userId).size());
        return data;
    }

    // ---- related content ----

    /** Whether the text mentions one of the words. */
    private static boolean mentions(String text, List<String> words) {
        for (String word : words) {
            if (!word.isEmpty() && text.contains(word)) {
                return true;
            }
        }
        return false;
    }

    /** The words a competition is known by: the path's keyword, its name and short name. */
    private static List<String> words(Call c, ObjectNode competition) {
        String keyword = c.arg("keyword");
        return Arrays.asList(keyword.equals("null") ? "" : keyword, competition.path("name").asText(),
                competition.path("competition_short").asText());
    }

    /**
     * The groups about a competition, most members first (RelatedGroupEntity: list of
     * HomeTimeline {model_type "group", model}): those whose name, description or tags mention
     * it.
     */
    private static JsonNode relatedGroups(Call c) {
        List<String> words = words(c, knownCompetition(c));
        List<ObjectNode> groups = c.store.newestFirst("groups", g -> mentions(
                g.path("name").asText() + " " + g.path("description").asText() + " " + g.path("tags").toString(), words));
        groups.sort(Comparator.comparingInt((ObjectNode g) -> -c.store.sources("join", g.get("id").asText()).size()));
        return StandInServer.page(c, groups, g -> {
            ObjectNode item = Store.obj();
            item.put("model_type", "group");
            item.set("model", GroupApi.view(c, g));
            return item;
        });
    }

    /**
     * The posts about a competition, newest first (RelatedPostEntity: list of HomeTimeline
     * {model_type, model}): those filed under it (competition_id) and those whose title or body
     * mention it.
     */
    private static JsonNode relatedPosts(Call c) {
        ObjectNode competition = knownCompetition(c);
        String id = competition.get("id").asText();
        List<String> words = words(c, competition);
        List<ObjectNode> posts = c.store.newestFirst("posts", p -> id.equals(p.path("competition_id").asText())
                || mentions(p.path("title").asText() + " " + p.path("body").asText(), words));
        return StandInServer.page(c, posts, p -> {
            ObjectNode item = Store.obj();
            item.put("model_type", postType(p));
            item.set("model", postView(c, p));
            return item;
        });
    }

    /** A stored post's type: its own "type", else group.post for a group's post, else competition.post. */
    private static String postType(ObjectNode post) {
        String type = post.path("type").asText("");
        return !type.isEmpty() ? type : post.hasNonNull("group_id") ? "group.post" : "competition.post";
    }

    /** A post as feeds show it: the stored fields, its creator and its group. */
    private static ObjectNode postView(Call c, ObjectNode post) {
        ObjectNode view = post.deepCopy();
        view.put("model_type", postType(post));
        ObjectNode creator = c.store.get("users", post.path("creator_id").asText());
        if (creator != null) {
            view.set("creator", UserApi.pub(c.store, creator, c.userId()));
        }
        ObjectNode group = c.store.get("groups", post.path("group_id").asText(null));
        if (group != null) {
            view.set("group", GroupApi.view(c, group));
        }
        return view;
    }

    /** The banners of a place ("soccer.competition.banner", ...): data = {list, last_id}. */
    private static JsonNode banners(Call c) {
        String bannerId = c.arg("bannerId");
        return StandInServer.page(c, c.store.newestFirst("banners", b -> bannerId.equals(b.path("banner_id").asText())),
                b -> b);
    }
}
