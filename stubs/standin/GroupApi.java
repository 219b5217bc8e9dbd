// Stand-in for the app server's group service: /service/group/*.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Groups: the "groups" table (name, description, tags, logo_uri, background_picture, creator_id)
 * and the relation "join" (user, group). Member counts, post counts, the latest post and the
 * caller's joined state are computed when a group is shown.
 */
public class GroupApi {

    static void register(StandInServer s) {
        s.route("POST", "/service/group/new", GroupApi::create);
        s.route("GET", "/service/group/{groupId}/joinin", c -> join(c, true));
        s.route("GET", "/service/group/{groupId}/leave", c -> join(c, false));
        s.route("GET", "/service/group/user/{userId}/group/list", GroupApi::joinedList);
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

    /** Every group, most members first, then most posts, then newest. */
    private static JsonNode hotList(Call c) {
        List<ObjectNode> groups = c.store.newestFirst("groups", g -> true);
        groups.sort(Comparator.comparingInt((ObjectNode g) -> -c.store.sources("join", g.get("id").asText()).size())
                .thenComparingInt(g -> -c.store.count("posts",
                        p -> g.get("id").asText().equals(p.path("group_id").asText()))));
        return StandInServer.page(c, groups, g -> view(c, g));
    }
}
