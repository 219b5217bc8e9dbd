// Stand-in for the app server's posts, comments, likes, collections, reports, timelines, hot lists,
// recommendations and news, and for the group services beyond GroupApi's basics.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Posts and what hangs on them, kept in the store:
 * <ul>
 * <li>"posts" {type (group.post, competition.post, sharedata.post), group_id, competition_id,
 * model_uri, share_data, creator_id, title, body, image_uris, language}; a post's service in the
 * paths is "group", "sports/competition" or "sports/sharedata", all over the one table;</li>
 * <li>"comments" {post_id, group_id, creator_id, text, image_uris}, oldest first;</li>
 * <li>"news" {type news.piece, title, short, body, source, image_uris, online_at}, seeded with a
 * few articles, and "news_comments" {news_id, creator_id, text, image_uris};</li>
 * <li>"complaints" {model_uri, reason, reporter_id} and "group_invites" {group_id, user_id,
 * inviter_id, text};</li>
 * <li>the relations "post_support", "comment_support", "post_subscribe", "news_support",
 * "news_comment_support", "news_subscribe" (user, id), "favorite" (user, "type:id"),
 * "stick" (group, post), "group_manager" (user, group) and "timeline_hidden" (user, key).</li>
 * </ul>
 * Counts and the caller's states (supported, commented, collected, ...) are computed when an item
 * is shown. In the user lists shown here "followed" means the caller follows the user and "count"
 * is the user's number of fans. Groups, joins and follows are GroupApi's and UserApi's.
 */
public class PostApi {

    /** The services whose posts share the post paths. */
    private static final String SVC = "/service/(?<svc>group|sports/competition|sports/sharedata)";

    private static final String[] REASONS = {"垃圾广告", "色情低俗", "人身攻击", "政治敏感", "抄袭盗用"};

    static void register(StandInServer s) {
        seedNews(s.store);

        // groups
        s.route("GET", "/service/group/{groupId}/profile", c -> GroupApi.view(c, GroupApi.knownGroup(c, c.arg("groupId"))));
        s.route("GET", "/service/group/{groupId}/pubinfo", c -> GroupApi.view(c, GroupApi.knownGroup(c, c.arg("groupId"))));
        s.route("PUT", "/service/group/{groupId}/pubinfo", PostApi::updateGroup);
        s.route("GET", "/service/group/{groupId}/status/joined", PostApi::joinedStatus);
        s.route("GET", "/service/group/{groupId}/member/list", PostApi::members);
        s.route("GET", "/service/group/{groupId}/member/count",
                c -> count(c.store.sources("join", GroupApi.knownGroup(c, c.arg("groupId")).get("id").asText()).size()));
        s.route("GET", "/service/group/{groupId}/manager/list", PostApi::managers);
        s.route("PUT", "/service/group/{groupId}/manager", PostApi::setManagers);
        s.route("PUT", "/service/group/{groupId}/user/invite", PostApi::invite);
        s.route("DELETE", "/service/group/{groupId}/user/{userId}/kick", PostApi::kick);
        s.route("GET", "/service/context/group/{groupId}/search/user/{keyword}", PostApi::searchMembers);
        s.route("GET", "/service/group/list/pub/{keyword}", PostApi::searchGroups);
        s.route("GET", "/service/group/tag/list", PostApi::tags);
        s.route("GET", "/service/group/tag/list/keyword/{keyword}", PostApi::tags);
        s.route("GET", "/service/group/user/{userId}/group/list/managed",
                c -> groupPage(c, managedGroups(c.store, UserApi.knownUser(c, c.arg("userId")).get("id").asText())));
        s.route("GET", "/service/group/user/{userId}/group/list/created", PostApi::createdGroups);
        s.route("GET", "/service/group/user/group/list/managing",
                c -> groupPage(c, managedGroups(c.store, c.needUser().get("id").asText())));
        s.route("GET", "/service/group/user/{userId}/group/count",
                c -> count(c.store.targets("join", UserApi.knownUser(c, c.arg("userId")).get("id").asText()).size()));
        s.route("GET", "/service/group/recommend/group/list", c -> groupPage(c, hotGroups(c.store)));
        s.route("GET", "/service/group/recommend/user/list", PostApi::recommendedUsers);

        // group posts
        s.route("GET", "/service/group/{groupId}/post/list", PostApi::groupPosts);
        s.route("GET", "/service/group/{groupId}/post/count", c -> count(groupPostList(c).size()));
        s.route("GET", "/service/group/{groupId}/post/count/after", c -> count(groupPostList(c).size()));
        s.route("GET", "/service/group/{groupId}/post/count/after/{afterId}", PostApi::newPostCount);
        s.route("GET", "/service/group/{groupId}/status/latest/timestamp", PostApi::latestTimestamp);
        s.route("GET", "/service/group/{groupId}/post/list/pub/{keyword}", c -> searchPosts(c, c.arg("groupId")));
        s.route("GET", "/service/group/post/list/pub/{keyword}", c -> searchPosts(c, null));
        s.route("POST", "/service/group/{groupId}/post/new", PostApi::createGroupPost);
        s.route("POST", "/service/group/post/new", PostApi::createPost);
        s.route("POST", "/service/sports/competition/{competitionId}/post/new", PostApi::createCompetitionPost);
        s.route("POST", "/service/sports/sharedata/post/new", PostApi::createSharePost);
        s.route("PUT", "/service/group/post/sticky/group/{groupId}/{postId}", c -> stick(c, true));
        s.route("DELETE", "/service/group/post/sticky/group/{groupId}/{postId}", c -> stick(c, false));
        s.route("GET", "/service/group/post/sticky/group/{groupId}/{postId}/stickied", PostApi::stickStatus);

        // posts of every service
        s.route("GET", SVC + "/post/{postId}", c -> postView(c, knownPost(c, c.arg("postId"))));
        s.route("DELETE", SVC + "/post/{postId}", PostApi::deletePost);
        s.route("PUT", SVC + "/post/{postId}/edit", PostApi::editPost);
        s.route("GET", SVC + "/post/{postId}/support", c -> supportPost(c, true));
        s.route("GET", SVC + "/post/{postId}/support/cancle", c -> supportPost(c, false));
        s.route("GET", SVC + "/post/{postId}/status/supported", PostApi::supportStatus);
        s.route("GET", SVC + "/post/{postId}/supporter/count",
                c -> count(c.store.sources("post_support", knownPost(c, c.arg("postId")).get("id").asText()).size()));
        s.route("GET", SVC + "/post/{postId}/supporter/list", PostApi::supporters);
        s.route("GET", SVC + "/post/{postId}/status/commented", PostApi::commentedStatus);
        s.route("POST", SVC + "/post/{postId}/comment/new", PostApi::createComment);
        s.route("GET", SVC + "/post/{postId}/comment/list", PostApi::comments);
        s.route("GET", SVC + "/post/{postId}/comment/hot", PostApi::hotComments);
        s.route("GET", SVC + "/post/{postId}/comment/count", c -> count(postComments(c.store,
                knownPost(c, c.arg("postId")).get("id").asText()).size()));
        for (String method : new String[]{"GET", "POST", "PUT", "DELETE"}) {
            s.route(method, SVC + "/post/{postId}/comment/subscribe", PostApi::subscribePost);
            s.route(method, SVC + "/post/comment/{commentId}/support", PostApi::supportComment);
        }
        s.route("DELETE", SVC + "/post/comment/{commentId}", PostApi::deleteComment);
        s.route("GET", SVC + "/post/{postId}/share", c -> share(c, "post", knownPost(c, c.arg("postId"))));

        // the home timeline and the hot lists
        s.route("GET", "/service/timeline/home/list", PostApi::homeTimeline);
        s.route("DELETE", "/service/timeline/home/data/{key}", PostApi::hideFromTimeline);
        s.route("GET", "/service/hotline/list/homepage", PostApi::hotHome);
        s.route("GET", "/service/hotline/list/homepage/top", PostApi::topPosts);
        s.route("GET", "/service/hotline/post/list", c -> StandInServer.page(c, hotPosts(c, null), p -> feedItem(c, p)));
        s.route("GET", "/service/hotline/list/user", PostApi::hotUsers);
        s.route("GET", "/service/hotline/list/group", c -> StandInServer.page(c, hotGroups(c.store), g -> {
            ObjectNode item = Store.obj();
            item.put("model_type", "group.group");
            item.set("model", GroupApi.view(c, g));
            return item;
        }));
        s.route("GET", "/service/hotline/list/group/{groupId}/post", c -> StandInServer.page(c,
                hotPosts(c, GroupApi.knownGroup(c, c.arg("groupId")).get("id").asText()), p -> feedItem(c, p)));

        // collections
        s.route("PUT", "/service/datanurse/favorite/{itemId}", c -> collect(c, true));
        s.route("DELETE", "/service/datanurse/favorite/{itemId}", c -> collect(c, false));
        s.route("GET", "/service/datanurse/favorite/{itemId}/favorited", PostApi::collectState);
        s.route("GET", "/service/datanurse/favorite/user/{userId}/favorite/list", PostApi::collections);
        s.route("GET", "/service/datanurse/favorite/user/{userId}/favorite/count", c -> count(
                c.store.targets("favorite", UserApi.knownUser(c, c.arg("userId")).get("id").asText()).size()));

        // reports
        s.route("GET", "/service/datanurse/report/{reportId}/reason", PostApi::reasons);
        s.route("POST", "/service/datanurse/report/{modelType}", PostApi::report);

        // news ("list" before "{newsId}")
        s.route("GET", "/service/news/list", c -> StandInServer.page(c, c.store.newestFirst("news", n -> true),
                n -> newsView(c, n)));
        s.route("GET", "/service/news/{newsId}", c -> newsView(c, knownNews(c, c.arg("newsId"))));
        s.route("GET", "/service/news/{newsId}/support", c -> supportNews(c, true));
        s.route("GET", "/service/news/{newsId}/support/cancle", c -> supportNews(c, false));
        s.route("GET", "/service/news/{newsId}/status/supported", PostApi::newsSupportStatus);
        s.route("GET", "/service/news/{newsId}/supporter/count",
                c -> count(c.store.sources("news_support", knownNews(c, c.arg("newsId")).get("id").asText()).size()));
        s.route("GET", "/service/news/{newsId}/supporter/list", PostApi::newsSupporters);
        s.route("POST", "/service/news/{newsId}/comment/new", PostApi::createNewsComment);
        s.route("GET", "/service/news/{newsId}/comment/list", PostApi::newsComments);
        s.route("GET", "/service/news/{newsId}/comment/hot", PostApi::newsHotComments);
        s.route("GET", "/service/news/{newsId}/comment/count", c -> count(newsComments(c.store,
                knownNews(c, c.arg("newsId")).get("id").asText()).size()));
        s.route("DELETE", "/service/news/comment/{commentId}", PostApi::deleteNewsComment);
        for (String method : new String[]{"GET", "POST", "PUT", "DELETE"}) {
            s.route(method, "/service/news/{newsId}/comment/subscribe", PostApi::subscribeNews);
            s.route(method, "/service/news/comment/{commentId}/support", PostApi::supportNewsComment);
        }
        s.route("GET", "/service/news/{newsId}/share", c -> share(c, "news", knownNews(c, c.arg("newsId"))));
    }

    // ---- common helpers ----

    private static ObjectNode count(int count) {
        ObjectNode data = Store.obj();
        data.put("count", count);
        return data;
    }

    private static String id(ObjectNode object) {
        return object.get("id").asText();
    }

    /** The ids in the body's array field (e.g. "user_ids"), without repeats. */
    private static Set<String> ids(Call c, String field) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonNode node : c.body.path(field)) {
            if (!node.asText().isEmpty()) {
                ids.add(node.asText());
            }
        }
        return ids;
    }

    /** The body's "image_uris" as an array (the app may send a list or a single string). */
    private static ArrayNode imageUris(Call c) {
        ArrayNode uris = Store.obj().arrayNode();
        JsonNode node = c.body.path("image_uris");
        if (node.isArray()) {
            for (JsonNode uri : node) {
                uris.add(uri.asText());
            }
        } else if (node.isTextual() && !node.asText().isEmpty()) {
            uris.add(node.asText());
        }
        return uris;
    }

    /** A user in a list: the public view, its fans count and whether the caller follows it. */
    private static ObjectNode userView(Call c, ObjectNode user) {
        String viewerId = c.userId();
        ObjectNode view = UserApi.pub(c.store, user, viewerId);
        String userId = id(user);
        view.put("count", c.store.sources("follow", userId).size());
        view.put("followed", c.store.linked("follow", viewerId, userId));
        return view;
    }

    private static List<ObjectNode> users(Store store, List<String> userIds) {
        List<ObjectNode> users = new ArrayList<>();
        for (String userId : userIds) {
            ObjectNode user = store.get("users", userId);
            if (user != null) {
                users.add(user);
            }
        }
        return users;
    }

    /** The text of the body field "text" (or "body"), checked not to be empty unless there are images. */
    private static String commentText(Call c, ArrayNode images) {
        String text = c.text("text");
        if (text == null && images.size() == 0) {
            throw new Fail(2, "评论内容不能为空");
        }
        return text == null ? "" : text;
    }

    private static ObjectNode share(Call c, String kind, ObjectNode item) {
        ObjectNode data = Store.obj();
        data.put("text", item.path("title").asText(item.path("body").asText("")));
        data.put("link", c.server.getBaseUrl() + "/share/" + kind + "/" + id(item));
        return data;
    }

    // ---- groups ----

    /** True when the user created or manages the group. */
    private static boolean isGroupManager(Store store, String userId, ObjectNode group) {
        return userId != null && (userId.equals(group.path("creator_id").asText())
                || store.linked("group_manager", userId, id(group)));
    }

    private static List<ObjectNode> hotGroups(Store store) {
        List<ObjectNode> groups = store.newestFirst("groups", g -> true);
        groups.sort(Comparator.comparingInt((ObjectNode g) -> -store.sources("join", id(g)).size())
                .thenComparingInt(g -> -store.count("posts", p -> id(g).equals(p.path("group_id").asText()))));
        return groups;
    }

    private static List<ObjectNode> managedGroups(Store store, String userId) {
        return store.newestFirst("groups", g -> isGroupManager(store, userId, g));
    }

    private static ObjectNode groupPage(Call c, List<ObjectNode> groups) {
        return StandInServer.page(c, groups, g -> GroupApi.view(c, g));
    }

    private static JsonNode createdGroups(Call c) {
        String userId = id(UserApi.knownUser(c, c.arg("userId")));
        return groupPage(c, c.store.newestFirst("groups", g -> userId.equals(g.path("creator_id").asText())));
    }

    /** The creator or a manager changes the group's name, description, tags or pictures. */
    private static JsonNode updateGroup(Call c) {
        String userId = id(c.needUser());
        ObjectNode group = GroupApi.knownGroup(c, c.arg("groupId"));
        if (!isGroupManager(c.store, userId, group)) {
            throw new Fail(2, "只有圈主和管理员可以编辑圈子");
        }
        String name = c.text("name");
        if (name != null) {
            ObjectNode same = c.store.find("groups", "name", name);
            if (same != null && !id(same).equals(id(group))) {
                throw new Fail(2, "该群组名称已存在");
            }
            group.put("name", name);
        }
        if (c.body.has("description")) {
            group.put("description", c.body.path("description").asText(""));
        }
        if (c.body.path("tags").isArray()) {
            group.set("tags", c.body.get("tags"));
        }
        for (String field : new String[]{"logo_uri", "background_picture", "language"}) {
            if (c.text(field) != null) {
                group.put(field, c.text(field));
            }
        }
        group.put("update_at", Store.now());
        return GroupApi.view(c, group);
    }

    private static JsonNode joinedStatus(Call c) {
        String groupId = id(GroupApi.knownGroup(c, c.arg("groupId")));
        ObjectNode data = Store.obj();
        data.put("group_id", groupId);
        data.put("joined", c.store.linked("join", c.userId(), groupId));
        return data;
    }

    /** A member or manager as the member lists show it (a User with its "manager" flag). */
    private static ObjectNode memberView(Call c, ObjectNode user, ObjectNode group) {
        ObjectNode view = userView(c, user);
        view.put("manager", isGroupManager(c.store, id(user), group));
        return view;
    }

    private static ObjectNode memberPage(Call c, ObjectNode group, List<ObjectNode> users) {
        ObjectNode data = StandInServer.page(c, users, u -> memberView(c, u, group));
        data.put("group_id", id(group));
        return data;
    }

    /** The members, most recently joined first. */
    private static JsonNode members(Call c) {
        ObjectNode group = GroupApi.knownGroup(c, c.arg("groupId"));
        return memberPage(c, group, users(c.store, c.store.sources("join", id(group))));
    }

    /** The managers (not the creator), most recently named first. */
    private static JsonNode managers(Call c) {
        ObjectNode group = GroupApi.knownGroup(c, c.arg("groupId"));
        return memberPage(c, group, users(c.store, c.store.sources("group_manager", id(group))));
    }

    /** The creator names the managers: exactly the members in "user_ids". */
    private static JsonNode setManagers(Call c) {
        String userId = id(c.needUser());
        ObjectNode group = GroupApi.knownGroup(c, c.arg("groupId"));
        String groupId = id(group);
        if (!userId.equals(group.path("creator_id").asText())) {
            throw new Fail(2, "只有圈主可以设置管理员");
        }
        for (String managerId : c.store.sources("group_manager", groupId)) {
            c.store.unlink("group_manager", managerId, groupId);
        }
        ArrayNode named = Store.obj().arrayNode();
        for (String managerId : ids(c, "user_ids")) {
            if (c.store.linked("join", managerId, groupId) && !managerId.equals(userId)) {
                c.store.link("group_manager", managerId, groupId);
                named.add(managerId);
            }
        }
        ObjectNode data = Store.obj();
        data.put("group_id", groupId);
        data.set("user_ids", named);
        return data;
    }

    /** A member invites users who are not members yet; each invitation is kept. */
    private static JsonNode invite(Call c) {
        String userId = id(c.needUser());
        String groupId = id(GroupApi.knownGroup(c, c.arg("groupId")));
        if (!c.store.linked("join", userId, groupId)) {
            throw new Fail(2, "加入圈子后才能邀请成员");
        }
        Set<String> invited = ids(c, "user_ids");
        if (invited.isEmpty()) {
            throw new Fail(2, "没有选择成员");
        }
        for (String invitedId : invited) {
            if (c.store.get("users", invitedId) != null && !c.store.linked("join", invitedId, groupId)) {
                ObjectNode invitation = Store.obj();
                invitation.put("group_id", groupId);
                invitation.put("user_id", invitedId);
                invitation.put("inviter_id", userId);
                invitation.put("text", c.text("text"));
                c.store.insert("group_invites", invitation);
            }
        }
        return Store.obj();
    }

    /** The creator or a manager removes a member (not the creator). */
    private static JsonNode kick(Call c) {
        String userId = id(c.needUser());
        ObjectNode group = GroupApi.knownGroup(c, c.arg("groupId"));
        String groupId = id(group);
        String memberId = c.arg("userId");
        if (!isGroupManager(c.store, userId, group) || memberId.equals(group.path("creator_id").asText())) {
            throw new Fail(2, "没有权限移除该成员");
        }
        c.store.unlink("join", memberId, groupId);
        c.store.unlink("group_manager", memberId, groupId);
        ObjectNode data = Store.obj();
        data.put("group_id", groupId);
        data.put("user_id", memberId);
        data.put("joined", false);
        return data;
    }

    /** The members whose name contains the keyword, as {model_type "user", model}. */
    private static JsonNode searchMembers(Call c) {
        ObjectNode group = GroupApi.knownGroup(c, c.arg("groupId"));
        String keyword = c.arg("keyword").toLowerCase();
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode user : users(c.store, c.store.sources("join", id(group)))) {
            if (user.path("username").asText().toLowerCase().contains(keyword)) {
                found.add(user);
            }
        }
        return StandInServer.page(c, found, u -> {
            ObjectNode item = Store.obj();
            item.put("model_type", "user");
            item.set("model", memberView(c, u, group));
            return item;
        });
    }

    /** The groups whose name, description or tags contain the keyword, most members first. */
    private static JsonNode searchGroups(Call c) {
        String keyword = c.arg("keyword").toLowerCase();
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode group : hotGroups(c.store)) {
            String text = group.path("name").asText() + " " + group.path("description").asText() + " "
                    + group.path("tags").toString();
            if (text.toLowerCase().contains(keyword)) {
                found.add(group);
            }
        }
        ObjectNode data = groupPage(c, found);
        data.put("word", c.arg("keyword"));
        return data;
    }

    /** The tags the groups use (id = name), those containing the keyword when one is given. */
    private static JsonNode tags(Call c) {
        String keyword = null;
        try {
            keyword = c.arg("keyword");
        } catch (IllegalArgumentException e) {
            // this route has no keyword segment
        }
        Set<String> names = new LinkedHashSet<>();
        for (ObjectNode group : c.store.all("groups")) {
            for (JsonNode tag : group.path("tags")) {
                if (keyword == null || tag.asText().toLowerCase().contains(keyword.toLowerCase())) {
                    names.add(tag.asText());
                }
            }
        }
        List<ObjectNode> tags = new ArrayList<>();
        for (String name : names) {
            ObjectNode tag = Store.obj();
            tag.put("id", name);
            tag.put("name", name);
            tags.add(tag);
        }
        ObjectNode data = StandInServer.page(c, tags, t -> t);
        data.put("word", keyword == null ? "" : keyword);
        return data;
    }

    /** Other users, most fans first, then most posts, each with its latest post. */
    private static JsonNode recommendedUsers(Call c) {
        return StandInServer.page(c, hotUserList(c), u -> {
            ObjectNode view = userView(c, u);
            List<ObjectNode> posts = c.store.newestFirst("posts", p -> id(u).equals(p.path("creator_id").asText()));
            if (!posts.isEmpty()) {
                ObjectNode latest = view.putObject("latest");
                latest.set("title", posts.get(0).get("title"));
                latest.set("body", posts.get(0).get("body"));
                latest.set("image_uris", posts.get(0).get("image_uris"));
            }
            return view;
        });
    }

    private static List<ObjectNode> hotUserList(Call c) {
        String viewerId = c.userId();
        Store store = c.store;
        List<ObjectNode> users = store.newestFirst("users", u -> !id(u).equals(viewerId));
        users.sort(Comparator.comparingInt((ObjectNode u) -> -store.sources("follow", id(u)).size())
                .thenComparingInt(u -> -store.count("posts", p -> id(u).equals(p.path("creator_id").asText()))));
        return users;
    }

    // ---- posts ----

    /** A stored post's type: its own "type", else group.post for a group's post, else competition.post. */
    private static String postType(ObjectNode post) {
        String type = post.path("type").asText("");
        return !type.isEmpty() ? type : post.hasNonNull("group_id") ? "group.post" : "competition.post";
    }

    private static ObjectNode knownPost(Call c, String postId) {
        ObjectNode post = c.store.get("posts", postId);
        if (post == null) {
            throw new Fail(4, "帖子不存在或已被删除");
        }
        return post;
    }

    private static List<ObjectNode> postComments(Store store, String postId) {
        List<ObjectNode> comments = new ArrayList<>();
        for (ObjectNode comment : store.all("comments")) {
            if (postId.equals(comment.path("post_id").asText())) {
                comments.add(comment);
            }
        }
        return comments;
    }

    /** The post as the caller sees it (bean Post): creator, group, counts and the caller's states. */
    static ObjectNode postView(Call c, ObjectNode post) {
        Store store = c.store;
        String postId = id(post);
        String viewerId = c.userId();
        String type = postType(post);
        ObjectNode view = post.deepCopy();
        view.put("type", type);
        view.put("model_type", type);
        ObjectNode creator = store.get("users", post.path("creator_id").asText());
        if (creator != null) {
            view.set("creator", UserApi.pub(store, creator, viewerId));
        }
        String groupId = post.path("group_id").asText(null);
        ObjectNode group = store.get("groups", groupId);
        if (group != null) {
            view.set("group", GroupApi.view(c, group));
        }
        List<ObjectNode> comments = postComments(store, postId);
        view.put("comment_count", comments.size());
        boolean commented = false;
        for (ObjectNode comment : comments) {
            commented |= viewerId != null && viewerId.equals(comment.path("creator_id").asText());
        }
        view.put("commented", commented);
        view.put("support_count", store.sources("post_support", postId).size());
        view.put("supported", store.linked("post_support", viewerId, postId));
        view.put("collected", store.linked("favorite", viewerId, type + ":" + postId));
        view.put("subscribed", store.linked("post_subscribe", viewerId, postId));
        view.put("stickied", groupId != null && store.linked("stick", groupId, postId));
        view.put("editable", viewerId != null && viewerId.equals(post.path("creator_id").asText()));
        // the caller's rights: the author and the group's creator or managers may remove it,
        // these last also manage (stick) it
        ObjectNode entitled = view.putObject("entitled");
        String managerRole = group == null || !isGroupManager(store, viewerId, group) ? null
                : viewerId.equals(group.path("creator_id").asText()) ? "group_creator" : "group_manager";
        if (viewerId != null && viewerId.equals(post.path("creator_id").asText())) {
            entitled.putObject("remove").put("role", "post_creator");
        } else if (managerRole != null) {
            entitled.putObject("remove").put("role", managerRole);
        }
        if (managerRole != null) {
            entitled.putObject("manage").put("role", managerRole);
        }
        if (post.has("share_data")) {
            ((ObjectNode) view.get("share_data")).set("model", sharedModel(c, post.path("model_uri").asText()));
        }
        ArrayNode resources = view.putArray("resources");
        for (JsonNode uri : post.path("image_uris")) {
            resources.addObject().put("type", "image").put("uri", uri.asText());
        }
        return view;
    }

    /** A post as a feed item (HomeTimeline): {model_type, model, from {source, user}}. */
    private static ObjectNode feedItem(Call c, ObjectNode post) {
        ObjectNode item = Store.obj();
        ObjectNode model = postView(c, post);
        item.put("model_type", model.get("model_type").asText());
        item.set("model", model);
        if (model.has("creator")) {
            ObjectNode from = item.putObject("from");
            from.put("source", "post");
            from.set("user", model.get("creator"));
        }
        return item;
    }

    private static ObjectNode newPost(Call c, String type) {
        ObjectNode user = c.needUser();
        String title = c.text("title");
        String body = c.text("body");
        ArrayNode images = imageUris(c);
        if (title == null && body == null && images.size() == 0) {
            throw new Fail(2, "内容不能为空");
        }
        ObjectNode post = Store.obj();
        post.put("type", type);
        post.put("creator_id", id(user));
        post.put("title", title == null ? "" : title);
        post.put("body", body == null ? "" : body);
        post.set("image_uris", images);
        post.put("language", c.body.path("language").asText("cn"));
        if (c.text("model_uri") != null) {
            post.put("model_uri", c.text("model_uri"));
        }
        return post;
    }

    /** A post in a group; the author must have joined it. */
    private static JsonNode createGroupPost(Call c) {
        ObjectNode post = newPost(c, "group.post");
        String groupId = id(GroupApi.knownGroup(c, c.arg("groupId")));
        if (!c.store.linked("join", post.get("creator_id").asText(), groupId)) {
            throw new Fail(2, "加入圈子后才能发帖");
        }
        post.put("group_id", groupId);
        return postView(c, c.store.insert("posts", post));
    }

    /** A post of the user's own (about the "model_uri" when one is given), in no group. */
    private static JsonNode createPost(Call c) {
        return postView(c, c.store.insert("posts", newPost(c, "group.post")));
    }

    /** A post about a match or competition (the path's id). */
    private static JsonNode createCompetitionPost(Call c) {
        ObjectNode post = newPost(c, "competition.post");
        post.put("competition_id", c.arg("competitionId"));
        return postView(c, c.store.insert("posts", post));
    }

    /**
     * A shared page (team, player, competition or group: "model_uri" = "kind:...:id") with a
     * comment; share_data {model_type, model} names what was shared, its model made when the post
     * is shown (see sharedModel).
     */
    private static JsonNode createSharePost(Call c) {
        ObjectNode post = newPost(c, "sharedata.post");
        String uri = c.text("model_uri");
        if (uri == null) {
            throw new Fail(2, "分享的内容不存在");
        }
        post.putObject("share_data").put("model_type", uri.split(":")[0]);
        ObjectNode stored = c.store.insert("posts", post);
        ObjectNode data = postView(c, stored);
        data.put("model_type", "sharedata.post");
        return data;
    }

    /**
     * What a share's "model_uri" ("kind:...:id") names, as the other answers give it, with the
     * caller's "followed": a team or player (TeamApi's views), a match (CompetitionApi's) or a
     * group (GroupApi's, followed = joined); {id, model_uri} for an unknown one.
     */
    private static ObjectNode sharedModel(Call c, String uri) {
        String[] parts = uri.split(":");
        String targetId = parts[parts.length - 1];
        ObjectNode team = parts[0].equals("team") ? c.store.get("teams", targetId) : null;
        ObjectNode person = parts[0].equals("team_member") ? c.store.get("persons", targetId) : null;
        ObjectNode match = parts[0].equals("competition") ? c.store.get("matches", targetId) : null;
        ObjectNode group = parts[0].equals("group") ? c.store.get("groups", targetId) : null;
        ObjectNode model;
        if (team != null || person != null) {
            model = team != null ? TeamApi.teamView(c, team) : TeamApi.playerView(c, person);
            model.put("followed", c.store.linked(TeamApi.LIKE, c.userId(), model.get("uri").asText()));
        } else if (match != null) {
            model = CompetitionApi.matchView(c, match);
        } else if (group != null) {
            model = GroupApi.view(c, group);
            model.put("followed", model.get("joined").asBoolean());
        } else {
            model = Store.obj().put("id", targetId).put("model_uri", uri);
        }
        return model;
    }

    /** The author edits the title, body, pictures or subject of a post. */
    private static JsonNode editPost(Call c) {
        String userId = id(c.needUser());
        ObjectNode post = knownPost(c, c.arg("postId"));
        if (!userId.equals(post.path("creator_id").asText())) {
            throw new Fail(2, "只能编辑自己的帖子");
        }
        if (c.body.has("title")) {
            post.put("title", c.body.path("title").asText(""));
        }
        if (c.body.has("body")) {
            post.put("body", c.body.path("body").asText(""));
        }
        if (c.body.has("image_uris")) {
            post.set("image_uris", imageUris(c));
        }
        if (c.text("model_uri") != null) {
            post.put("model_uri", c.text("model_uri"));
        }
        post.put("update_at", Store.now());
        return postView(c, post);
    }

    /** The author, or the creator or a manager of the post's group, deletes it with its comments. */
    private static JsonNode deletePost(Call c) {
        String userId = id(c.needUser());
        ObjectNode post = knownPost(c, c.arg("postId"));
        ObjectNode group = c.store.get("groups", post.path("group_id").asText(null));
        if (!userId.equals(post.path("creator_id").asText()) && (group == null || !isGroupManager(c.store, userId, group))) {
            throw new Fail(2, "没有权限删除该帖子");
        }
        String postId = id(post);
        for (ObjectNode comment : postComments(c.store, postId)) {
            c.store.remove("comments", id(comment));
        }
        if (group != null) {
            c.store.unlink("stick", id(group), postId);
        }
        c.store.remove("posts", postId);
        return Store.obj();
    }

    private static JsonNode supportPost(Call c, boolean supporting) {
        String userId = id(c.needUser());
        String postId = id(knownPost(c, c.arg("postId")));
        if (supporting) {
            c.store.link("post_support", userId, postId);
        } else {
            c.store.unlink("post_support", userId, postId);
        }
        return supportState(c, userId, postId);
    }

    private static JsonNode supportStatus(Call c) {
        return supportState(c, c.userId(), id(knownPost(c, c.arg("postId"))));
    }

    private static ObjectNode supportState(Call c, String userId, String postId) {
        ObjectNode data = Store.obj();
        data.put("user_id", userId);
        data.put("post_id", postId);
        data.put("supported", c.store.linked("post_support", userId, postId));
        data.put("support_count", c.store.sources("post_support", postId).size());
        return data;
    }

    /** The users who liked the post, most recent first. */
    private static JsonNode supporters(Call c) {
        String postId = id(knownPost(c, c.arg("postId")));
        return StandInServer.page(c, users(c.store, c.store.sources("post_support", postId)), u -> userView(c, u));
    }

    private static JsonNode commentedStatus(Call c) {
        String userId = c.userId();
        String postId = id(knownPost(c, c.arg("postId")));
        boolean commented = false;
        for (ObjectNode comment : postComments(c.store, postId)) {
            commented |= userId != null && userId.equals(comment.path("creator_id").asText());
        }
        ObjectNode data = Store.obj();
        data.put("post_id", postId);
        data.put("commented", commented);
        return data;
    }

    /** A comment as the lists show it (bean Comment). */
    private static ObjectNode commentView(Call c, ObjectNode comment, String supportRelation) {
        ObjectNode view = comment.deepCopy();
        String commentId = id(comment);
        ObjectNode creator = c.store.get("users", comment.path("creator_id").asText());
        if (creator != null) {
            view.set("creator", UserApi.pub(c.store, creator, c.userId()));
        }
        view.put("support_count", c.store.sources(supportRelation, commentId).size());
        view.put("supported", c.store.linked(supportRelation, c.userId(), commentId));
        return view;
    }

    private static JsonNode createComment(Call c) {
        String userId = id(c.needUser());
        ObjectNode post = knownPost(c, c.arg("postId"));
        ArrayNode images = imageUris(c);
        ObjectNode comment = Store.obj();
        comment.put("post_id", id(post));
        if (post.hasNonNull("group_id")) {
            comment.put("group_id", post.get("group_id").asText());
        }
        comment.put("creator_id", userId);
        comment.put("text", commentText(c, images));
        comment.set("image_uris", images);
        return commentView(c, c.store.insert("comments", comment), "comment_support");
    }

    /**
     * One page of comments, oldest first. With "f" (a comment id) and no "l" the page starts at
     * that comment and "before_count" tells how many come before it.
     */
    private static ObjectNode commentPage(Call c, List<ObjectNode> comments, String supportRelation) {
        int before = 0;
        String from = c.q("f");
        String after = c.q("l");
        if (from != null && !from.isEmpty() && (after == null || after.isEmpty() || after.equals("0"))) {
            for (int i = 0; i < comments.size(); i++) {
                if (from.equals(id(comments.get(i)))) {
                    before = i;
                    break;
                }
            }
            comments = comments.subList(before, comments.size());
        }
        ObjectNode data = StandInServer.page(c, comments, x -> commentView(c, x, supportRelation));
        data.put("before_count", before);
        return data;
    }

    private static JsonNode comments(Call c) {
        return commentPage(c, postComments(c.store, id(knownPost(c, c.arg("postId")))), "comment_support");
    }

    /** The liked comments, most likes first (at most "c", 3 by default). */
    private static ObjectNode hotPage(Call c, List<ObjectNode> comments, String supportRelation) {
        List<ObjectNode> hot = new ArrayList<>();
        for (ObjectNode comment : comments) {
            if (!c.store.sources(supportRelation, id(comment)).isEmpty()) {
                hot.add(comment);
            }
        }
        hot.sort(Comparator.comparingInt((ObjectNode x) -> -c.store.sources(supportRelation, id(x)).size()));
        int size = c.qInt("c", 3);
        List<ObjectNode> top = hot.subList(0, Math.min(hot.size(), size > 0 ? size : 3));
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        for (ObjectNode comment : top) {
            list.add(commentView(c, comment, supportRelation));
        }
        data.put("last_id", "0");
        return data;
    }

    private static JsonNode hotComments(Call c) {
        return hotPage(c, postComments(c.store, id(knownPost(c, c.arg("postId")))), "comment_support");
    }

    /** The comment's author, the post's author or a manager of its group deletes it. */
    private static JsonNode deleteComment(Call c) {
        String userId = id(c.needUser());
        ObjectNode comment = c.store.get("comments", c.arg("commentId"));
        if (comment == null) {
            throw new Fail(4, "评论不存在或已被删除");
        }
        ObjectNode post = c.store.get("posts", comment.path("post_id").asText());
        ObjectNode group = c.store.get("groups", comment.path("group_id").asText(null));
        boolean allowed = userId.equals(comment.path("creator_id").asText())
                || (post != null && userId.equals(post.path("creator_id").asText()))
                || (group != null && isGroupManager(c.store, userId, group));
        if (!allowed) {
            throw new Fail(2, "没有权限删除该评论");
        }
        c.store.remove("comments", id(comment));
        return Store.obj();
    }

    /** GET tells, POST and PUT like, DELETE unlikes a post's comment. */
    private static JsonNode supportComment(Call c) {
        ObjectNode comment = c.store.get("comments", c.arg("commentId"));
        if (comment == null) {
            throw new Fail(4, "评论不存在或已被删除");
        }
        return toggle(c, "comment_support", id(comment), "comment_id");
    }

    /**
     * Reads (GET) or sets (POST/PUT) or clears (DELETE) the caller's link to the id in the
     * relation: data = {idField, supported, support_count}.
     */
    private static ObjectNode toggle(Call c, String relation, String targetId, String idField) {
        String userId = c.method.equals("GET") ? c.userId() : id(c.needUser());
        if (c.method.equals("POST") || c.method.equals("PUT")) {
            c.store.link(relation, userId, targetId);
        } else if (c.method.equals("DELETE")) {
            c.store.unlink(relation, userId, targetId);
        }
        ObjectNode data = Store.obj();
        data.put(idField, targetId);
        data.put("supported", c.store.linked(relation, userId, targetId));
        data.put("support_count", c.store.sources(relation, targetId).size());
        return data;
    }

    /** GET tells, POST and PUT subscribe, DELETE unsubscribes the post's new comments. */
    private static JsonNode subscribePost(Call c) {
        return subscription(c, "post_subscribe", id(knownPost(c, c.arg("postId"))));
    }

    private static ObjectNode subscription(Call c, String relation, String targetId) {
        ObjectNode state = toggle(c, relation, targetId, "id");
        ObjectNode data = Store.obj();
        data.put("subscribed", state.get("supported").asBoolean());
        return data;
    }

    /** The creator or a manager sticks (or unsticks) a post of the group. */
    private static JsonNode stick(Call c, boolean sticking) {
        String userId = id(c.needUser());
        ObjectNode group = GroupApi.knownGroup(c, c.arg("groupId"));
        ObjectNode post = knownPost(c, c.arg("postId"));
        if (!isGroupManager(c.store, userId, group)) {
            throw new Fail(2, "只有圈主和管理员可以置顶");
        }
        if (!id(group).equals(post.path("group_id").asText())) {
            throw new Fail(2, "帖子不在该圈子中");
        }
        if (sticking) {
            c.store.link("stick", id(group), id(post));
        } else {
            c.store.unlink("stick", id(group), id(post));
        }
        ObjectNode data = Store.obj();
        data.put("stickied", sticking);
        return data;
    }

    private static JsonNode stickStatus(Call c) {
        ObjectNode data = Store.obj();
        data.put("stickied", c.store.linked("stick", c.arg("groupId"), c.arg("postId")));
        return data;
    }

    /**
     * The group's posts: the stuck ones first (latest stuck first), then the others newest first.
     * In place of a group id, a team's or player's key ("team:soccer:101", "team_member:soccer:1011")
     * gives its feed: the posts about it (model_uri), newest first.
     */
    private static List<ObjectNode> groupPostList(Call c) {
        String key = c.arg("groupId");
        if (key.startsWith("team:") || key.startsWith("team_member:")) {
            return c.store.newestFirst("posts", p -> key.equalsIgnoreCase(p.path("model_uri").asText()));
        }
        String groupId = id(GroupApi.knownGroup(c, key));
        List<ObjectNode> posts = new ArrayList<>();
        for (String postId : c.store.targets("stick", groupId)) {
            ObjectNode post = c.store.get("posts", postId);
            if (post != null) {
                posts.add(post);
            }
        }
        for (ObjectNode post : c.store.newestFirst("posts", p -> groupId.equals(p.path("group_id").asText()))) {
            if (!posts.contains(post)) {
                posts.add(post);
            }
        }
        return posts;
    }

    private static JsonNode groupPosts(Call c) {
        return StandInServer.page(c, groupPostList(c), p -> postView(c, p));
    }

    /** The number of the group's posts newer than the given one. */
    private static JsonNode newPostCount(Call c) {
        String groupId = id(GroupApi.knownGroup(c, c.arg("groupId")));
        long afterId = parseId(c.arg("afterId"));
        return count(c.store.count("posts", p -> groupId.equals(p.path("group_id").asText())
                && parseId(id(p)) > afterId));
    }

    private static long parseId(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The time of the group's latest post (or of the group when it has none). */
    private static JsonNode latestTimestamp(Call c) {
        ObjectNode group = GroupApi.knownGroup(c, c.arg("groupId"));
        List<ObjectNode> posts = c.store.newestFirst("posts", p -> id(group).equals(p.path("group_id").asText()));
        ObjectNode data = Store.obj();
        data.put("group_id", id(group));
        data.put("timestamp", posts.isEmpty() ? group.path("create_at").asText() : posts.get(0).path("create_at").asText());
        return data;
    }

    /** The posts (of one group, or of any) whose title or body contains the keyword, newest first. */
    private static JsonNode searchPosts(Call c, String groupId) {
        String keyword = c.arg("keyword").toLowerCase();
        if (groupId != null) {
            GroupApi.knownGroup(c, groupId);
        }
        List<ObjectNode> posts = c.store.newestFirst("posts", p ->
                (groupId == null ? p.hasNonNull("group_id") : groupId.equals(p.path("group_id").asText()))
                        && (p.path("title").asText() + " " + p.path("body").asText()).toLowerCase().contains(keyword));
        ObjectNode data = StandInServer.page(c, posts, p -> postView(c, p));
        data.put("word", c.arg("keyword"));
        return data;
    }

    // ---- home timeline and hot lists ----

    /**
     * The caller's feed, newest first: the posts in the groups the caller joined and those by the
     * users the caller follows or by the caller, less what the caller hid; the first page is
     * headed by the caller's match and player items (sportsItems). Empty without a user.
     */
    private static JsonNode homeTimeline(Call c) {
        String userId = c.userId();
        Store store = c.store;
        List<ObjectNode> posts = new ArrayList<>();
        if (userId != null) {
            List<String> groups = store.targets("join", userId);
            List<String> followees = store.targets("follow", userId);
            for (ObjectNode post : store.newestFirst("posts", p -> true)) {
                String creatorId = post.path("creator_id").asText();
                boolean inFeed = groups.contains(post.path("group_id").asText()) || followees.contains(creatorId)
                        || creatorId.equals(userId);
                if (inFeed && !store.linked("timeline_hidden", userId, postType(post) + ":" + id(post))) {
                    posts.add(post);
                }
            }
        }
        ObjectNode data = StandInServer.page(c, posts, p -> feedItem(c, p));
        String after = c.q("l");
        if (userId != null && (after == null || after.isEmpty() || after.equals("0"))) {
            List<ObjectNode> items = sportsItems(c, userId);
            for (int i = items.size() - 1; i >= 0; i--) {
                ((ArrayNode) data.get("list")).insert(0, items.get(i));
            }
        }
        return data;
    }

    /**
     * The match and player items of the user's feed, as HomeTimelineAdapter2 sorts them: today's
     * followed matches ("competition:{sport}"), the playing ones among them also as one live item
     * ("competition.live" {id, title, count, list:[{title, count, live, match}]}; its id names
     * their competition, "soccer:8", or "all" for several), the home team's next match
     * ("competition.home_team") and the home team's players the user does not follow
     * ("team_member") unless the user hid that module ("recommend:team_member_module").
     */
    private static List<ObjectNode> sportsItems(Call c, String userId) {
        Store store = c.store;
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        List<ObjectNode> items = new ArrayList<>();
        ArrayNode lives = Store.obj().arrayNode();
        Set<String> liveCompetitions = new LinkedHashSet<>();
        for (String matchId : store.targets("follow_match", userId)) {
            ObjectNode match = store.get("matches", matchId);
            if (match == null || !today.equals(match.path("date_utc").asText())) {
                continue;
            }
            ObjectNode model = matchItemModel(c, match);
            items.add(timelineItem("competition:" + model.get("match_type").asText(), model));
            if ("playing".equalsIgnoreCase(match.path("status").asText())) {
                ObjectNode live = lives.addObject();
                live.put("title", model.get("team_A_name").asText() + " VS " + model.get("team_B_name").asText());
                live.put("count", model.get("total").asInt());
                live.put("live", true);
                live.set("match", model);
                liveCompetitions.add(model.get("match_type").asText() + ":" + match.path("competition_id").asText());
            }
        }
        if (lives.size() > 0) {
            ObjectNode model = Store.obj();
            model.put("id", liveCompetitions.size() == 1 ? liveCompetitions.iterator().next() : "all");
            model.put("title", "正在直播");
            model.put("count", lives.size());
            model.set("list", lives);
            items.add(0, timelineItem("competition.live", model));
        }
        ObjectNode home = store.get(TeamApi.HOME_TEAMS, userId);
        String teamId = home == null ? null : home.path("team_id").asText();
        if (teamId != null) {
            List<ObjectNode> next = TeamApi.teamMatches(c.server, teamId, false);
            if (!next.isEmpty()) {
                items.add(timelineItem("competition.home_team", matchItemModel(c, next.get(0))));
            }
            if (!store.linked("timeline_hidden", userId, "recommend:team_member_module")) {
                for (ObjectNode person : store.all("persons")) {
                    if (teamId.equals(person.path("team_id").asText())
                            && !store.linked(TeamApi.LIKE, userId, TeamApi.personKey(store, person))) {
                        items.add(timelineItem("team_member", TeamApi.playerView(c, person)));
                    }
                }
            }
        }
        return items;
    }

    /** A match as the feed's match rows read it: the match view and its room's message count ("total"). */
    private static ObjectNode matchItemModel(Call c, ObjectNode match) {
        ObjectNode model = CompetitionApi.matchView(c, match);
        String room = model.get("match_type").asText() + ":" + id(match);
        model.put("total", c.store.count("discuss", d -> room.equals(d.path("room").asText())));
        return model;
    }

    private static ObjectNode timelineItem(String type, ObjectNode model) {
        ObjectNode item = Store.obj();
        item.put("model_type", type);
        item.set("model", model);
        return item;
    }

    /** Takes an item ("type:id") or a module ("recommend:...") out of the caller's feed. */
    private static JsonNode hideFromTimeline(Call c) {
        c.store.link("timeline_hidden", id(c.needUser()), c.arg("key"));
        return Store.obj();
    }

    /** The posts (of one group, or of any), most likes and comments first, then newest. */
    private static List<ObjectNode> hotPosts(Call c, String groupId) {
        Store store = c.store;
        List<ObjectNode> posts = store.newestFirst("posts", p -> groupId == null || groupId.equals(p.path("group_id").asText()));
        posts.sort(Comparator.comparingInt((ObjectNode p) -> -(store.sources("post_support", id(p)).size()
                + postComments(store, id(p)).size())));
        return posts;
    }

    /**
     * The home page's hot list: the posts and the news articles ("news.piece"), most likes and
     * comments first, then newest; in the paging an item's id is its key ("group.post:3",
     * "news.piece:1").
     */
    private static JsonNode hotHome(Call c) {
        Store store = c.store;
        List<ObjectNode> entries = new ArrayList<>();
        for (ObjectNode post : store.newestFirst("posts", p -> true)) {
            int score = store.sources("post_support", id(post)).size() + postComments(store, id(post)).size();
            entries.add(Store.obj().put("id", postType(post) + ":" + id(post)).put("score", score).set("item", post));
        }
        for (ObjectNode news : store.newestFirst("news", n -> true)) {
            int score = store.sources("news_support", id(news)).size() + newsComments(store, id(news)).size();
            entries.add(Store.obj().put("id", "news.piece:" + id(news)).put("score", score).set("item", news));
        }
        entries.sort(Comparator.comparingInt((ObjectNode e) -> -e.get("score").asInt())
                .thenComparing(e -> e.get("item").path("create_at").asText(), Comparator.reverseOrder()));
        return StandInServer.page(c, entries, e -> e.get("id").asText().startsWith("news.piece:")
                ? timelineItem("news.piece", newsView(c, (ObjectNode) e.get("item"))) : feedItem(c, (ObjectNode) e.get("item")));
    }

    /** The first few hot posts (3 unless "c" says). */
    private static JsonNode topPosts(Call c) {
        List<ObjectNode> posts = hotPosts(c, null);
        int size = c.qInt("c", 3);
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        for (ObjectNode post : posts.subList(0, Math.min(posts.size(), size > 0 ? size : 3))) {
            list.add(feedItem(c, post));
        }
        data.put("last_id", "0");
        return data;
    }

    /** Users, most fans first, as {model_type "user", model}. */
    private static JsonNode hotUsers(Call c) {
        return StandInServer.page(c, hotUserList(c), u -> {
            ObjectNode item = Store.obj();
            item.put("model_type", "user");
            item.set("model", userView(c, u));
            return item;
        });
    }

    // ---- collections ----

    /** The collected item of a key "type:id" (a post or a news article), or null. */
    private static ObjectNode collected(Store store, String key) {
        int colon = key.lastIndexOf(':');
        if (colon < 0) {
            return null;
        }
        String type = key.substring(0, colon);
        return store.get("news.piece".equals(type) ? "news" : "posts", key.substring(colon + 1));
    }

    private static JsonNode collect(Call c, boolean collecting) {
        String userId = id(c.needUser());
        String key = c.arg("itemId");
        if (collecting) {
            if (collected(c.store, key) == null) {
                throw new Fail(4, "收藏的内容不存在");
            }
            c.store.link("favorite", userId, key);
        } else {
            c.store.unlink("favorite", userId, key);
        }
        return Store.obj();
    }

    private static JsonNode collectState(Call c) {
        ObjectNode data = Store.obj();
        data.put("favorited", c.store.linked("favorite", c.userId(), c.arg("itemId")));
        return data;
    }

    /** The user's collected posts and news, most recently collected first, as feed items. */
    private static JsonNode collections(Call c) {
        String userId = id(UserApi.knownUser(c, c.arg("userId")));
        List<ObjectNode> items = new ArrayList<>();
        for (String key : c.store.targets("favorite", userId)) {
            ObjectNode item = collected(c.store, key);
            if (item != null) {
                ObjectNode entry = Store.obj();
                entry.put("id", key);
                entry.set("item", item);
                items.add(entry);
            }
        }
        return StandInServer.page(c, items, entry -> {
            ObjectNode item = (ObjectNode) entry.get("item");
            if (entry.get("id").asText().startsWith("news.piece:")) {
                return timelineItem("news.piece", newsView(c, item));
            }
            return feedItem(c, item);
        });
    }

    // ---- reports ----

    private static JsonNode reasons(Call c) {
        List<ObjectNode> reasons = new ArrayList<>();
        for (int i = 0; i < REASONS.length; i++) {
            ObjectNode reason = Store.obj();
            reason.put("id", String.valueOf(i + 1));
            reason.put("reason", REASONS[i]);
            reasons.add(reason);
        }
        return StandInServer.page(c, reasons, r -> r);
    }

    /** Keeps a report of a user, post, news article, ... ("model_uri" = "kind:id") with its reason. */
    private static JsonNode report(Call c) {
        String userId = id(c.needUser());
        String uri = c.text("model_uri");
        String reason = c.text("reason");
        if (uri == null || reason == null) {
            throw new Fail(2, "请选择举报理由");
        }
        ObjectNode complaint = Store.obj();
        complaint.put("model_type", c.arg("modelType"));
        complaint.put("model_uri", uri);
        complaint.put("reason", reason);
        complaint.put("reporter_id", userId);
        c.store.insert("complaints", complaint);
        return Store.obj();
    }

    // ---- news ----

    /** A few articles, stored once. */
    private static void seedNews(Store store) {
        if (!store.all("news").isEmpty()) {
            return;
        }
        String[][] articles = {
                {"联赛第一轮战罢 揭幕战三球大胜", "新赛季揭幕战主队三比零完胜，新援梅开二度。",
                        "新赛季联赛于周末开赛。揭幕战中主队凭借新援的两粒进球和一次反击得手，以三比零战胜对手。\n赛后主教练表示球队准备充分，但仍有许多需要改进的地方。"},
                {"篮球常规赛：加时险胜 终结三连败", "客场作战的球队在加时赛中以两分险胜，终结三连败。",
                        "比赛末节双方比分交替上升，常规时间战成平局。加时赛中客队后卫连续命中关键球，最终以两分优势取胜。"},
                {"转会窗口关闭 各队阵容盘点", "夏季转会窗口关闭，各队引援情况一览。",
                        "夏季转会窗口已经关闭。本文盘点各支球队的引援与离队情况，以及新赛季的阵容变化。"},
        };
        for (String[] article : articles) {
            ObjectNode news = Store.obj();
            news.put("type", "news.piece");
            news.put("title", article[0]);
            news.put("short", article[1]);
            news.put("body", article[2]);
            news.put("source", "体育资讯");
            news.putArray("image_uris");
            news.put("online", "1");
            news.put("online_at", Store.now());
            store.insert("news", news);
        }
    }

    private static ObjectNode knownNews(Call c, String newsId) {
        ObjectNode news = c.store.get("news", newsId);
        if (news == null) {
            throw new Fail(4, "资讯不存在");
        }
        return news;
    }

    private static List<ObjectNode> newsComments(Store store, String newsId) {
        List<ObjectNode> comments = new ArrayList<>();
        for (ObjectNode comment : store.all("news_comments")) {
            if (newsId.equals(comment.path("news_id").asText())) {
                comments.add(comment);
            }
        }
        return comments;
    }

    /** The article as the caller sees it (bean News). */
    private static ObjectNode newsView(Call c, ObjectNode news) {
        Store store = c.store;
        String newsId = id(news);
        String viewerId = c.userId();
        ObjectNode view = news.deepCopy();
        List<ObjectNode> comments = newsComments(store, newsId);
        view.put("comment_count", comments.size());
        boolean commented = false;
        for (ObjectNode comment : comments) {
            commented |= viewerId != null && viewerId.equals(comment.path("creator_id").asText());
        }
        view.put("commented", commented);
        view.put("support_count", store.sources("news_support", newsId).size());
        view.put("supported", store.linked("news_support", viewerId, newsId));
        view.put("collected", store.linked("favorite", viewerId, "news.piece:" + newsId));
        return view;
    }

    private static JsonNode supportNews(Call c, boolean supporting) {
        String userId = id(c.needUser());
        String newsId = id(knownNews(c, c.arg("newsId")));
        if (supporting) {
            c.store.link("news_support", userId, newsId);
        } else {
            c.store.unlink("news_support", userId, newsId);
        }
        return newsSupportState(c, userId, newsId);
    }

    private static JsonNode newsSupportStatus(Call c) {
        return newsSupportState(c, c.userId(), id(knownNews(c, c.arg("newsId"))));
    }

    private static ObjectNode newsSupportState(Call c, String userId, String newsId) {
        ObjectNode data = Store.obj();
        data.put("user_id", userId);
        data.put("news_id", newsId);
        data.put("supported", c.store.linked("news_support", userId, newsId));
        data.put("support_count", c.store.sources("news_support", newsId).size());
        return data;
    }

    private static JsonNode newsSupporters(Call c) {
        String newsId = id(knownNews(c, c.arg("newsId")));
        ObjectNode data = StandInServer.page(c, users(c.store, c.store.sources("news_support", newsId)),
                u -> userView(c, u));
        data.put("news_id", newsId);
        return data;
    }

    private static JsonNode createNewsComment(Call c) {
        String userId = id(c.needUser());
        String newsId = id(knownNews(c, c.arg("newsId")));
        ArrayNode images = imageUris(c);
        ObjectNode comment = Store.obj();
        comment.put("news_id", newsId);
        comment.put("creator_id", userId);
        comment.put("text", commentText(c, images));
        comment.set("image_uris", images);
        return commentView(c, c.store.insert("news_comments", comment), "news_comment_support");
    }

    private static JsonNode newsComments(Call c) {
        return commentPage(c, newsComments(c.store, id(knownNews(c, c.arg("newsId")))), "news_comment_support");
    }

    private static JsonNode newsHotComments(Call c) {
        return hotPage(c, newsComments(c.store, id(knownNews(c, c.arg("newsId")))), "news_comment_support");
    }

    /** The comment's author deletes it. */
    private static JsonNode deleteNewsComment(Call c) {
        String userId = id(c.needUser());
        ObjectNode comment = c.store.get("news_comments", c.arg("commentId"));
        if (comment == null) {
            throw new Fail(4, "评论不存在或已被删除");
        }
        if (!userId.equals(comment.path("creator_id").asText())) {
            throw new Fail(2, "只能删除自己的评论");
        }
        c.store.remove("news_comments", id(comment));
        ObjectNode data = Store.obj();
        data.put("comment_id", id(comment));
        return data;
    }

    private static JsonNode subscribeNews(Call c) {
        return subscription(c, "news_subscribe", id(knownNews(c, c.arg("newsId"))));
    }

    private static JsonNode supportNewsComment(Call c) {
        ObjectNode comment = c.store.get("news_comments", c.arg("commentId"));
        if (comment == null) {
            throw new Fail(4, "评论不存在或已被删除");
        }
        return toggle(c, "news_comment_support", id(comment), "comment_id");
    }
}
