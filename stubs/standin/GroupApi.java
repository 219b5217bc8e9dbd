// Stand-in for the app server's group service: /service/group/*.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Groups: the "groups" table (name, description, tags, logo_uri, background_picture, creator_id)
 * and the relation "join" (user, group). Member counts, post counts, the latest post and the
 * caller's joined state are computed when a group is shown. The places a user can post in (joined
 * groups, home team, followed teams and players) are listed and searched here too.
 */
public class GroupApi {

    static void register(StandInServer s) {
        s.route("POST", "/service/group/new", GroupApi::create);
        s.route("GET", "/service/group/{groupId}/joinin", c -> join(c, true));
        s.route("GET", "/service/group/{groupId}/leave", c -> join(c, false));
        s.route("GET", "/service/group/user/{userId}/group/list", GroupApi::joinedList);
        s.route("GET", "/service/group/user/{userId}/group/list2",
                c -> placesPage(c, UserApi.knownUser(c, c.arg("userId")).get("id").asText(), null, null));
        s.route("GET", "/service/search", c -> placesPage(c, c.needUser().get("id").asText(), c.q("q"), c.q("mt")));
        s.route("GET", "/service/group/list/pub", c -> StandInServer.page(c,
                c.store.newestFirst("groups", g -> true), g -> view(c, g)));
        s.route("GET", "/service/group/hotline/group/list", GroupApi::hotList);
    }

    /** The group as the caller sees it (bean Group). */
    public static ObjectNode view(Call c, ObjectNode group) {
        Store store = c.store;
        String id = group.get("id").asText();
        ObjectNode view = group.deepCopy();
        ArrayNode tags = view.putArray("tags");
        for (JsonNode tag : group.path("tags")) {
            tags.addObject().put("name", tag.asText());
        }
        ObjectNode creator = store.get("users", group.path("creator_id").asText());
        if (creator != null) {
            view.set("creator", UserApi.pub(store, creator, c.userId()));
        }
        view.put("population", store.sources("join", id).size());
        view.put("post_count", store.count("posts", p -> id.equals(p.path("group_id").asText())));
        view.put("discuss_count", store.count("comments", p -> id.equals(p.path("group_id").asText())));
        view.put("joined", store.linked("join", c.userId(), id));
        List<ObjectNode> posts = store.newestFirst("posts", p -> id.equals(p.path("group_id").asText()));
        if (!posts.isEmpty()) {
            ObjectNode latest = view.putObject("latest");
            latest.set("title", posts.get(0).get("title"));
            latest.set("body", posts.get(0).get("body"));
            latest.set("image_uris", posts.get(0).get("image_uris"));
        }
        return view;
    }

    /** The stored group with this id; result 4 when there is none. */
    public static ObjectNode knownGroup(Call c, String groupId) {
        ObjectNode group = c.store.get("groups", groupId);
        if (group == null) {
            throw new Fail(4, "群组不存在");
        }
        return group;
    }

    private static JsonNode create(Call c) {
        ObjectNode user = c.needUser();
        String name = c.text("name");
        if (name == null) {
            throw new Fail(2, "群组名称不能为空");
        }
        if (c.store.find("groups", "name", name) != null) {
            throw new Fail(2, "该群组名称已存在");
        }
        ObjectNode group = Store.obj();
        group.put("name", name);
        group.put("description", c.text("description"));
        group.set("tags", c.body.path("tags").isArray() ? c.body.get("tags") : group.arrayNode());
        group.put("logo_uri", c.text("logo_uri"));
        group.put("background_picture", c.text("background_picture"));
        group.put("language", c.body.path("language").asText("cn"));
        group.put("creator_id", user.get("id").asText());
        c.store.insert("groups", group);
        c.store.link("join", user.get("id").asText(), group.get("id").asText());
        return view(c, group);
    }

    /** Joins (or leaves) the group: data = {group_id, joined, population}. */
    private static JsonNode join(Call c, boolean joining) {
        String userId = c.needUser().get("id").asText();
        String groupId = knownGroup(c, c.arg("groupId")).get("id").asText();
        if (joining) {
            c.store.link("join", userId, groupId);
        } else {
            c.store.unlink("join", userId, groupId);
        }
        ObjectNode data = Store.obj();
        data.put("group_id", groupId);
        data.put("joined", joining);
        data.put("population", c.store.sources("join", groupId).size());
        return data;
    }

    /** The groups the user joined, most recently joined first. */
    private static JsonNode joinedList(Call c) {
        String userId = UserApi.knownUser(c, c.arg("userId")).get("id").asText();
        List<ObjectNode> groups = new ArrayList<>();
        for (String groupId : c.store.targets("join", userId)) {
            ObjectNode group = c.store.get("groups", groupId);
            if (group != null) {
                groups.add(group);
            }
        }
        return StandInServer.page(c, groups, g -> view(c, g));
    }

    /**
     * The places a user can post in, as {model_type, model}: the joined groups ("group.group",
     * most recently joined first), the home team ("competition.home_team"), then the followed
     * teams ("team") and players ("team_member"), most recently followed first; teams and players
     * carry their key as "uri". A keyword keeps those whose name contains it; model types ("mt",
     * comma-separated) keep those of the types named, the home team counting as a team.
     */
    private static JsonNode placesPage(Call c, String userId, String keyword, String types) {
        Store store = c.store;
        List<ObjectNode> places = new ArrayList<>();
        for (String groupId : store.targets("join", userId)) {
            ObjectNode group = store.get("groups", groupId);
            if (group != null) {
                places.add(place("group:" + groupId, "group.group", view(c, group)));
            }
        }
        ObjectNode home = store.get(TeamApi.HOME_TEAMS, userId);
        ObjectNode homeTeam = home == null ? null : store.get("teams", home.path("team_id").asText());
        if (homeTeam != null) {
            places.add(place(TeamApi.teamKey(store, homeTeam), "competition.home_team", TeamApi.teamView(c, homeTeam)));
        }
        for (String key : store.targets(TeamApi.LIKE, userId)) {
            String[] parts = key.split(":");
            boolean team = parts[0].equals("team");
            ObjectNode item = store.get(team ? "teams" : "persons", parts[2]);
            if (item != null && item != homeTeam) {
                places.add(place(key, parts[0], team ? TeamApi.teamView(c, item) : TeamApi.playerView(c, item)));
            }
        }
        List<String> wanted = types == null || types.isEmpty() ? null : Arrays.asList(types.split(","));
        places.removeIf(p -> {
            String type = p.get("model_type").asText();
            JsonNode model = p.get("model");
            String name = model.path(type.endsWith("team") ? "club_name" : "name").asText();
            return (keyword != null && !name.toLowerCase().contains(keyword.toLowerCase()))
                    || (wanted != null && !wanted.contains(type.equals("competition.home_team") ? "team" : type));
        });
        return StandInServer.page(c, places, p -> p);
    }

    private static ObjectNode place(String key, String type, ObjectNode model) {
        ObjectNode place = Store.obj();
        place.put("id", key);
        place.put("model_type", type);
        place.set("model", model);
        return place;
    }

    /** Every group, most members first, then most posts, then newest. */
    private static JsonNode hotList(Call c) {
        List<ObjectNode> groups = c.store.newestFirst("groups", g -> true);
        groups.sort(Comparator.comparingInt((ObjectNode g) -> -c.store.sources("join", g.get("id").asText()).size())
                .thenComparingInt(g -> -c.store.count("posts",
                        p -> g.get("id").asText().equals(p.path("group_id").asText()))));
        return StandInServer.page(c, groups, g -> view(c, g));
    }
}
