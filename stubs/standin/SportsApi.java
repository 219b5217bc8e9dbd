// Stand-in for the app server's sports data service: /service/data/{sport}/*.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

/**
 * Sports endpoints, answered from {@link SportsData} (the seed in the store) with computed views.
 */
public class SportsApi {

    static void register(StandInServer s) {
        s.route("GET", "/service/data/{sport}/competition/hot", SportsApi::hotCompetitions);
        s.route("GET", "/service/data/{sport}/competition/info/{competitionId}",
                c -> c.server.sports.competitionInfo(knownCompetition(c)));
    }

    /** The competition named by the path's {sport} and {competitionId}; result 4 when there is none. */
    public static ObjectNode knownCompetition(Call c) {
        ObjectNode competition = c.server.sports.competition(c.arg("sport"), c.arg("competitionId"));
        if (competition == null) {
            throw new Fail(4, "赛事不存在");
        }
        return competition;
    }

    /** The sport's competitions (bean Competition), paged; data.word is the list's title. */
    private static JsonNode hotCompetitions(Call c) {
        SportsData sports = c.server.sports;
        ObjectNode data = StandInServer.page(c, sports.competitions(c.arg("sport")), sports::competitionView);
        data.put("word", "热门赛事");
        return data;
    }
}
