// Stand-in for the app server's account, relation, notification, search and user-content services,
// and for the online image search (Bing's Image API), which the app asks this server in local mode.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The account screens' endpoints: binding a Weibo or WeChat account, changing e-mail and password,
 * the password check, following and blocking users (relations "follow" (follower, followee) and
 * "block" (blocker, blocked)), the follow and fans lists and counts, the block list, the
 * notification timeline and the followed matches' news, global search, a user's timeline, posts
 * and the likes they got, the visitor home's latest posts, discussing users and hot teams and
 * players, the WeChat sign-in stand-in (/sns/...) and the app's log reports.
 * Notifications are the table "notifications" and the followed matches' news the table
 * "competition_news" (user_id, read, "_key" naming what they are about); both are brought up to
 * date from the stored comments, likes, follows, mentions and followed matches whenever their list
 * is read or their unread items counted, and reading a first page marks them read.
 */
public class AccountApi {

    static void register(StandInServer s) {
        // account
        s.route("POST", "/service/user/third_account/bind", c -> bindThirdAccount(c, true));
        s.route("DELETE", "/service/user/third_account/bind", c -> bindThirdAccount(c, false));
        s.route("POST", "/service/user/email/reset", AccountApi::resetEmail);
        s.route("POST", "/service/user/password/reset", AccountApi::resetPassword);
        s.route("GET", "/service/user/password/check", AccountApi::passwordCheck);
        // follow
        s.route("GET", "/service/message/user/follow/{userId}", c -> follow(c, true));
        s.route("GET", "/service/message/user/unfollow/{userId}", c -> follow(c, false));
        s.route("GET", "/service/message/user/status/following/{userId}", AccountApi::followState);
        s.route("GET", "/service/message/user/{userId}/follower/count",
                c -> count(c.store.targets("follow", knownUserId(c)).size()));
        s.route("GET", "/service/message/user/{userId}/fans/count",
                c -> count(c.store.sources("follow", knownUserId(c)).size()));
        s.route("GET", "/service/message/user/{userId}/follower/list",
                c -> userPage(c, c.store.targets("follow", knownUserId(c))));
        s.route("GET", "/service/message/user/{userId}/fans/list",
                c -> userPage(c, c.store.sources("follow", knownUserId(c))));
        // block
        s.route("GET", "/service/message/user/block/{userId}", c -> block(c, true));
        s.route("GET", "/service/message/user/unblock/{userId}", c -> block(c, false));
        s.route("GET", "/service/message/user/status/blocking/{userId}", c -> blocked(c.store,
                c.userId(), knownUserId(c)));
        s.route("GET", "/service/message/user/blocking/list",
                c -> userPage(c, c.store.targets("block", id(c.needUser()))));
        s.route("GET", "/service/message/user/blocking/count",
                c -> count(c.store.targets("block", id(c.needUser())).size()));
        // notifications
        s.route("GET", "/service/timeline/my-notification/list", AccountApi::notifications);
        s.route("GET", "/service/timeline/competition-news/list", AccountApi::competitionNews);
        s.route("GET", "/service/group/post/comment/list", AccountApi::myComments);
        // search
        s.route("GET", "/service/search/keyword/{keyword}", AccountApi::search);
        // a user's timeline, posts and likes
        s.route("GET", "/service/timeline/user:{userId}/list", c -> StandInServer.page(c,
                createdPosts(c.store, knownUserId(c), null), p -> feedItem(c, p)));
        s.route("GET", "/service/group/user/{userId}/post/list2/created", c -> StandInServer.page(c,
                createdPosts(c.store, knownUserId(c), null), p -> PostApi.postView(c, p)));
        s.route("GET", "/service/group/user/{userId}/post/count2/created",
                c -> count(createdPosts(c.store, knownUserId(c), null).size()));
        s.route("GET", "/service/group/user/{userId}/post/count",
                c -> count(createdPosts(c.store, knownUserId(c), false).size()));
        s.route("GET", "/service/group/post/user/{userId}/supporter/count",
                c -> count(supportCount(c.store, createdPosts(c.store, knownUserId(c), false))));
        s.route("GET", "/service/sports/competition/post/user/{userId}/supporter/count",
                c -> count(supportCount(c.store, createdPosts(c.store, knownUserId(c), true))));
        // visitor home
        s.route("GET", "/service/timeline/latest/list", c -> StandInServer.page(c,
                c.store.newestFirst("posts", p -> true), p -> feedItem(c, p)));
        s.route("GET", "/service/group/discuss/count", AccountApi::discussCount);
        s.route("GET", "/service/sports/hot/all", AccountApi::hotAll);
        // the WeChat sign-in stand-in, called on this server in local mode
        s.route("GET", "/sns/oauth2/access_token", AccountApi::weixinAccessToken);
        s.route("GET", "/sns/userinfo", AccountApi::weixinUserInfo);
        // the online image search stand-in, called on this server in local mode
        s.route("GET", "/Bing/Search/v1/Image", AccountApi::searchImages);
        // the app's log reports (the kind travels in a header; only the report is kept)
        s.route("POST", "/apps/ycq/reports/{appId}", c -> {
            ObjectNode report = Store.obj();
            report.put("app_id", c.arg("appId"));
            report.put("user_id", c.userId());
            c.store.insert("reports", report);
            return Store.obj();
        });
    }

    // ---- helpers ----

    private static String id(ObjectNode object) {
        return object.get("id").asText();
    }

    private static ObjectNode count(int count) {
        ObjectNode data = Store.obj();
        data.put("count", count);
        return data;
    }

    /** The id of the user named by {userId}; result 4 when there is none. */
    private static String knownUserId(Call c) {
        return id(UserApi.knownUser(c, c.arg("userId")));
    }

    /** A user in a list (bean User): the public view, its fans count and whether the caller follows it. */
    static ObjectNode userItem(Call c, ObjectNode user) {
        String userId = id(user);
        ObjectNode view = UserApi.pub(c.store, user, c.userId());
        view.put("count", c.store.sources("follow", userId).size());
        view.put("followed", c.store.linked("follow", c.userId(), userId));
        return view;
    }

    /** One page of users (by id, in the given order), as {list, last_id}. */
    private static ObjectNode userPage(Call c, List<String> userIds) {
        List<ObjectNode> users = new ArrayList<>();
        for (String userId : userIds) {
            ObjectNode user = c.store.get("users", userId);
            if (user != null) {
                users.add(user);
            }
        }
        return StandInServer.page(c, users, u -> userItem(c, u));
    }

    /** A post's type: its own "type", else group.post for a group's post, else competition.post. */
    private static String postType(ObjectNode post) {
        String type = post.path("type").asText("");
        return !type.isEmpty() ? type : post.hasNonNull("group_id") ? "group.post" : "competition.post";
    }

    /**
     * The user's posts, newest first: all of them (competition null), only the competition posts
     * (true) or only the others (false).
     */
    private static List<ObjectNode> createdPosts(Store store, String userId, Boolean competition) {
        return store.newestFirst("posts", p -> userId.equals(p.path("creator_id").asText())
                && (competition == null || competition == "competition.post".equals(postType(p))));
    }

    private static int supportCount(Store store, List<ObjectNode> posts) {
        int count = 0;
        for (ObjectNode post : posts) {
            count += store.sources("post_support", id(post)).size();
        }
        return count;
    }

    /**
     * A post as a feed item (bean HomeTimeline): {model_type, model, from {source, user}}. The
     * source is one the app words its hints by: "group" for a group's post, else "following" (the
     * writer's own post).
     */
    private static ObjectNode feedItem(Call c, ObjectNode post) {
        ObjectNode model = PostApi.postView(c, post);
        ObjectNode item = Store.obj();
        item.put("model_type", model.get("model_type").asText());
        item.set("model", model);
        if (model.has("creator")) {
            ObjectNode from = item.putObject("from");
            from.put("source", model.has("group") ? "group" : "following");
            from.set("user", model.get("creator"));
        }
        return item;
    }

    // ---- account ----

    /**
     * Binds (POST: language, password = the third party's access token, social_id, type, data =
     * its profile) or unbinds (DELETE: type) a Weibo (type 1) or WeChat (other types) account of
     * the caller: kept in the user's third_info_list, and as the account's third-party log-in when
     * it has none. A social id already used by another account gives result 2.
     */
    private static JsonNode bindThirdAccount(Call c, boolean binding) {
        ObjectNode user = c.needUser();
        int type = c.body.path("type").asInt(1);
        String prefix = type == 1 ? "weibo" : "weixin";
        String socialId = c.text("social_id");
        ArrayNode infos = user.path("third_info_list").isArray()
                ? (ArrayNode) user.get("third_info_list") : user.putArray("third_info_list");
        for (Iterator<JsonNode> it = infos.iterator(); it.hasNext(); ) {
            if (it.next().hasNonNull(prefix + "_id")) {
                it.remove();
            }
        }
        String social = user.path("_social").asText("");
        if (binding) {
            if (socialId == null) {
                throw new Fail(2, "第三方账号信息不完整");
            }
            String key = type + ":" + socialId;
            ObjectNode owner = c.store.find("users", "_social", key);
            if (owner != null && owner != user) {
                throw new Fail(2, "该账号已绑定其他用户");
            }
            JsonNode data = c.body.path("data");
            ObjectNode info = infos.addObject();
            info.put(prefix + "_id", socialId);
            info.put(prefix + "_token", c.text("password"));
            info.put(prefix + "_name", data.path("screen_name").asText(data.path("nickname").asText("")));
            info.put(prefix + "_profile_url", data.path("profile_image_url").asText(data.path("headimgurl").asText("")));
            if (social.isEmpty()) {
                user.put("_social", key);
            }
        } else if (social.startsWith(type + ":")) {
            user.remove("_social");
        }
        c.store.merge("users", id(user), Store.obj());
        ObjectNode result = Store.obj();
        result.put("type", type);
        result.put("social_id", binding ? socialId : null);
        return result;
    }

    /** Checks the caller's password; a user without one (third-party log-in) passes. */
    private static void checkPassword(Call c, ObjectNode user) {
        String password = c.store.passwords.get(id(user));
        if (password != null && !password.equals(c.body.path("oldpassword").asText(""))) {
            throw new Fail(2, "密码错误");
        }
    }

    private static JsonNode resetEmail(Call c) {
        ObjectNode user = c.needUser();
        String email = c.text("email");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(2, "邮箱格式不正确");
        }
        checkPassword(c, user);
        ObjectNode other = c.store.find("users", "email", email);
        if (other != null && other != user) {
            throw new Fail(2, "该邮箱已被注册");
        }
        ObjectNode fields = Store.obj();
        fields.put("email", email);
        fields.put("email_verified", false);
        c.store.merge("users", id(user), fields);
        return Store.obj();
    }

    private static JsonNode resetPassword(Call c) {
        ObjectNode user = c.needUser();
        String password = c.body.path("password").asText("");
        if (password.length() < 6 || password.length() > 18) {
            throw new Fail(2, "密码应为 6-18 位");
        }
        if (!password.equals(c.body.path("password2").asText(""))) {
            throw new Fail(2, "两次输入的密码不一致");
        }
        checkPassword(c, user);
        c.store.passwords.put(id(user), password);
        c.store.merge("users", id(user), Store.obj());
        return Store.obj();
    }

    /** required: the caller has an e-mail and a password, so a third-party account may be unbound. */
    private static JsonNode passwordCheck(Call c) {
        ObjectNode user = c.needUser();
        ObjectNode data = Store.obj();
        data.put("required", c.store.passwords.containsKey(id(user)) && !user.path("email").asText("").isEmpty());
        return data;
    }

    // ---- follow and block ----

    private static JsonNode follow(Call c, boolean following) {
        String userId = id(c.needUser());
        String targetId = knownUserId(c);
        if (following) {
            if (userId.equals(targetId)) {
                throw new Fail(2, "不能关注自己");
            }
            if (c.store.linked("block", targetId, userId)) {
                throw new Fail(2, "对方已将你加入黑名单");
            }
            if (c.store.link("follow", userId, targetId)) {
                notify(c.store, targetId, "follow:" + userId);
            }
        } else {
            c.store.unlink("follow", userId, targetId);
        }
        ObjectNode data = Store.obj();
        data.put("followed_id", targetId);
        return data;
    }

    /** followed: the caller follows the user; following: the user follows the caller. */
    private static JsonNode followState(Call c) {
        String userId = c.userId();
        String targetId = knownUserId(c);
        ObjectNode data = Store.obj();
        data.put("followed", c.store.linked("follow", userId, targetId));
        data.put("following", c.store.linked("follow", targetId, userId));
        return data;
    }

    /** Blocking a user also ends the user's follow of the caller. */
    private static JsonNode block(Call c, boolean blocking) {
        String userId = id(c.needUser());
        String targetId = knownUserId(c);
        if (blocking) {
            if (userId.equals(targetId)) {
                throw new Fail(2, "不能屏蔽自己");
            }
            c.store.link("block", userId, targetId);
            c.store.unlink("follow", targetId, userId);
        } else {
            c.store.unlink("block", userId, targetId);
        }
        return blocked(c.store, userId, targetId);
    }

    private static ObjectNode blocked(Store store, String userId, String targetId) {
        ObjectNode data = Store.obj();
        data.put("blocked", store.linked("block", userId, targetId));
        return data;
    }

    // ---- notifications ----

    /** Adds an unread notification about the key for the user, unless the user already has one. */
    static void notify(Store store, String userId, String key) {
        if (store.count("notifications", n -> userId.equals(n.path("user_id").asText())
                && key.equals(n.path("_key").asText())) == 0) {
            ObjectNode notification = Store.obj();
            notification.put("user_id", userId);
            notification.put("_key", key);
            notification.put("read", false);
            store.insert("notifications", notification);
        }
    }

    /**
     * Brings the user's notifications up to date: comments and likes by others on the user's
     * posts ("comment:{commentId}", "support:{postId}:{userId}"), new fans ("follow:{userId}") and
     * mentions ("[user({userId})...]") by others in a post, a comment, a board message or a match
     * room message ("mention_post:{postId}", "mention_comment:{commentId}",
     * "mention_board:{messageId}", "mention_room:{messageId}").
     */
    static void syncNotifications(Store store, String userId) {
        String mark = "[user(" + userId + ")";
        String[][] mentions = {{"posts", "mention_post"}, {"comments", "mention_comment"},
                {TeamApi.BOARD, "mention_board"}, {"discuss", "mention_room"}};
        for (String[] kind : mentions) {
            for (ObjectNode item : store.all(kind[0])) {
                String text = item.path("title").asText() + " " + item.path("body").asText() + " " + item.path("text").asText();
                if (text.contains(mark) && !userId.equals(item.path("creator_id").asText())) {
                    notify(store, userId, kind[1] + ":" + id(item));
                }
            }
        }
        for (ObjectNode post : store.all("posts")) {
            if (!userId.equals(post.path("creator_id").asText())) {
                continue;
            }
            for (ObjectNode comment : store.all("comments")) {
                if (id(post).equals(comment.path("post_id").asText())
                        && !userId.equals(comment.path("creator_id").asText())) {
                    notify(store, userId, "comment:" + id(comment));
                }
            }
            for (String likerId : store.sources("post_support", id(post))) {
                if (!userId.equals(likerId)) {
                    notify(store, userId, "support:" + id(post) + ":" + likerId);
                }
            }
        }
        for (String fanId : store.sources("follow", userId)) {
            notify(store, userId, "follow:" + fanId);
        }
    }

    /**
     * The caller's notifications, newest first (bean NotificationTimeline): a comment on the
     * caller's post ("group.post.comment" ...: creator, post, comment, text), a like of it
     * ("group.post.support" ...: creator, post), a new fan ("user.follow": follower) or a mention
     * ("group.post.mention" ...: creator, post, title; "group.post.comment.mention" ...: creator,
     * post, comment, text; "data.msg_board.message.mention": creator, text, data_uri = the board;
     * "competition.room.comment.mention": creator, text, competition_id = the match). An item about
     * a comment or a message has its id, which the app opens it at; a share post comes as "model"
     * too (id, title, comment_id). Those whose post, comment, message or user is gone are left
     * out. The list pages by the notifications' own ids; a first page marks them all read.
     */
    private static JsonNode notifications(Call c) {
        String userId = id(c.needUser());
        ObjectNode data = StandInServer.page(c, shownNotifications(c, userId), n -> notificationView(c, n));
        if (c.q("l") == null || c.q("l").isEmpty() || c.q("l").equals("0")) {
            for (ObjectNode n : c.store.all("notifications")) {
                if (userId.equals(n.path("user_id").asText())) {
                    n.put("read", true);
                }
            }
        }
        return data;
    }

    /** The user's stored notifications that the list shows, newest first, brought up to date. */
    static List<ObjectNode> shownNotifications(Call c, String userId) {
        syncNotifications(c.store, userId);
        List<ObjectNode> shown = new ArrayList<>();
        for (ObjectNode n : c.store.newestFirst("notifications", n -> userId.equals(n.path("user_id").asText()))) {
            if (notificationView(c, n) != null) {
                shown.add(n);
            }
        }
        return shown;
    }

    private static ObjectNode notificationView(Call c, ObjectNode n) {
        Store store = c.store;
        String[] key = n.path("_key").asText().split(":");
        ObjectNode item = Store.obj();
        item.put("id", id(n));
        item.put("create_at", n.path("create_at").asText());
        if (key[0].equals("follow")) {
            ObjectNode follower = store.get("users", key[1]);
            if (follower == null) {
                return null;
            }
            item.put("model_type", "user.follow");
            item.set("follower", userItem(c, follower));
            item.set("creator", userItem(c, follower));
            return item;
        }
        if (key[0].equals("mention_board") || key[0].equals("mention_room")) {
            boolean board = key[0].equals("mention_board");
            ObjectNode message = store.get(board ? TeamApi.BOARD : "discuss", key[1]);
            ObjectNode creator = message == null ? null : store.get("users", message.path("creator_id").asText());
            if (creator == null) {
                return null;
            }
            item.put("id", id(message));
            item.put("model_type", board ? "data.msg_board.message.mention" : "competition.room.comment.mention");
            item.set("creator", userItem(c, creator));
            item.put("text", message.path("text").asText());
            item.put("create_at", message.path("create_at").asText());
            if (board) {
                item.put("data_uri", message.path("board").asText());
            } else {
                String room = message.path("room").asText();
                item.put("competition_id", room.substring(room.indexOf(':') + 1));
            }
            return item;
        }
        boolean mention = key[0].startsWith("mention");
        boolean ofComment = key[0].equals("comment") || key[0].equals("mention_comment");
        ObjectNode comment = ofComment ? store.get("comments", key[1]) : null;
        ObjectNode post = store.get("posts", comment != null ? comment.path("post_id").asText() : key[1]);
        ObjectNode creator = store.get("users", comment != null ? comment.path("creator_id").asText()
                : key[0].equals("mention_post") && post != null ? post.path("creator_id").asText()
                : key.length > 2 ? key[2] : null);
        if (post == null || creator == null || (ofComment && comment == null)) {
            return null;
        }
        item.put("model_type", postType(post) + (comment != null ? ".comment" : mention ? "" : ".support")
                + (mention ? ".mention" : ""));
        item.set("creator", userItem(c, creator));
        item.set("post", PostApi.postView(c, post));
        if (postType(post).equals("sharedata.post")) {
            ObjectNode model = item.putObject("model");
            model.put("id", id(post));
            model.put("title", post.path("title").asText());
            model.put("comment_id", comment != null ? id(comment) : null);
        }
        if (comment != null) {
            ObjectNode commentView = comment.deepCopy();
            commentView.set("creator", item.get("creator"));
            item.set("comment", commentView);
            item.put("id", id(comment));
            item.put("text", comment.path("text").asText());
            item.put("create_at", comment.path("create_at").asText());
        } else if (mention) {
            String title = post.path("title").asText("");
            item.put("id", id(post));
            item.put("title", title.isEmpty() ? post.path("body").asText() : title);
            item.put("text", post.path("body").asText());
            item.put("create_at", post.path("create_at").asText());
        }
        return item;
    }

    /** Brings the user's followed matches' news up to date: one for playing and one for played. */
    static void syncCompetitionNews(Store store, String userId) {
        for (String matchId : store.targets("follow_match", userId)) {
            ObjectNode match = store.get("matches", matchId);
            String status = match == null ? "" : match.path("status").asText("").toLowerCase();
            if (status.equals("playing") || status.equals("played")) {
                String key = matchId + ":" + status;
                if (store.count("competition_news", n -> userId.equals(n.path("user_id").asText())
                        && key.equals(n.path("_key").asText())) == 0) {
                    ObjectNode news = Store.obj();
                    news.put("user_id", userId);
                    news.put("_key", key);
                    news.put("match_id", matchId);
                    news.put("event_type", status);
                    news.put("read", false);
                    store.insert("competition_news", news);
                }
            }
        }
    }

    /** The user's stored news that the list shows (their match is known), newest first, brought up to date. */
    static List<ObjectNode> shownNews(Store store, String userId) {
        syncCompetitionNews(store, userId);
        return store.newestFirst("competition_news", n -> userId.equals(n.path("user_id").asText())
                && store.get("matches", n.path("match_id").asText()) != null);
    }

    /**
     * The news of the caller's followed matches, newest first (bean CompetitionTimeline: the
     * match's row, model_type "competition:{sport}", event_type = the status it reached). A news
     * item is made when a followed match is playing and when it has been played. A first page
     * marks them all read.
     */
    private static JsonNode competitionNews(Call c) {
        String userId = id(c.needUser());
        Store store = c.store;
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode news : shownNews(store, userId)) {
            ObjectNode match = store.get("matches", news.path("match_id").asText());
            ObjectNode view = CompetitionApi.matchView(c, match);
            ObjectNode item = Store.obj();
            for (String field : new String[] {"match_id", "team_A_id", "team_A_name", "team_B_id", "team_B_name",
                    "s_A", "s_B", "time_utc", "date_utc", "status", "winner", "competition_id"}) {
                item.put(field, view.path(field).asText(""));
            }
            item.put("id", id(news));
            item.put("model_type", "competition:" + view.path("match_type").asText("soccer"));
            item.put("event_type", news.path("event_type").asText());
            item.put("update_at", news.path("create_at").asText());
            items.add(item);
        }
        ObjectNode data = StandInServer.page(c, items, item -> item);
        if (c.q("l") == null || c.q("l").isEmpty() || c.q("l").equals("0")) {
            for (ObjectNode news : store.all("competition_news")) {
                if (userId.equals(news.path("user_id").asText())) {
                    news.put("read", true);
                }
            }
        }
        return data;
    }

    /** The caller's own comments, newest first, each with its post (bean Comment). */
    private static JsonNode myComments(Call c) {
        String userId = id(c.needUser());
        List<ObjectNode> comments = c.store.newestFirst("comments", m -> userId.equals(m.path("creator_id").asText()));
        return StandInServer.page(c, comments, comment -> {
            ObjectNode view = comment.deepCopy();
            view.set("creator", userItem(c, c.needUser()));
            ObjectNode post = c.store.get("posts", comment.path("post_id").asText());
            if (post != null) {
                view.set("post", PostApi.postView(c, post));
            }
            return view;
        });
    }

    // ---- search ----

    /**
     * Search by keyword (ignoring case), as feed items {id, model_type, model}. tt = "user"
     * (username), "group" (name or description), "data" (teams by name, players by name and matches
     * by team name; mt = a sport keeps that sport's) or "all" (all of these and the posts by title
     * or body).
     */
    private static JsonNode search(Call c) {
        String word = c.arg("keyword").trim();
        String keyword = word.toLowerCase();
        String type = c.q("tt") == null ? "all" : c.q("tt");
        String sport = c.q("mt");
        Store store = c.store;
        boolean all = type.equals("all");
        List<ObjectNode> items = new ArrayList<>();
        if (all || type.equals("user")) {
            for (ObjectNode user : store.all("users")) {
                if (user.path("username").asText().toLowerCase().contains(keyword)) {
                    items.add(searchItem("user", user, userItem(c, user)));
                }
            }
        }
        if (all || type.equals("group")) {
            for (ObjectNode group : store.newestFirst("groups", g -> true)) {
                if ((group.path("name").asText() + " " + group.path("description").asText()).toLowerCase().contains(keyword)) {
                    items.add(searchItem("group.group", group, GroupApi.view(c, group)));
                }
            }
        }
        if (all || type.equals("data")) {
            for (ObjectNode team : store.all("teams")) {
                ObjectNode view = TeamApi.teamView(c, team);
                if (team.path("club_name").asText().toLowerCase().contains(keyword) && sportMatches(sport, view)) {
                    items.add(searchItem("team", team, view));
                }
            }
            for (ObjectNode person : store.all("persons")) {
                ObjectNode view = TeamApi.playerView(c, person);
                if (person.path("name").asText().toLowerCase().contains(keyword) && sportMatches(sport, view)) {
                    items.add(searchItem("team_member", person, view));
                }
            }
            for (ObjectNode match : store.all("matches")) {
                ObjectNode view = CompetitionApi.matchView(c, match);
                String teams = view.path("team_A_name").asText() + " " + view.path("team_B_name").asText();
                if (teams.toLowerCase().contains(keyword) && sportMatches(sport, view)) {
                    items.add(searchItem("competition", match, view));
                }
            }
        }
        if (all) {
            for (ObjectNode post : store.newestFirst("posts", p -> true)) {
                if ((post.path("title").asText() + " " + post.path("body").asText()).toLowerCase().contains(keyword)) {
                    ObjectNode item = feedItem(c, post);
                    item.put("id", "post:" + id(post));
                    items.add(item);
                }
            }
        }
        ObjectNode data = StandInServer.page(c, items, item -> item);
        data.put("word", word);
        return data;
    }

    private static boolean sportMatches(String sport, ObjectNode view) {
        return sport == null || sport.isEmpty() || sport.equals(view.path("match_type").asText());
    }

    private static ObjectNode searchItem(String modelType, ObjectNode stored, ObjectNode model) {
        ObjectNode item = Store.obj();
        item.put("id", modelType + ":" + id(stored));
        item.put("model_type", modelType);
        item.set("model", model);
        return item;
    }

    // ---- visitor home ----

    /**
     * The users taking part in the discussion (bean GroupDiscussEntity.Data): uv = how many users
     * wrote posts or comments, user_list = the five most recent of them.
     */
    private static JsonNode discussCount(Call c) {
        Store store = c.store;
        List<ObjectNode> writings = new ArrayList<>();
        writings.addAll(store.all("posts"));
        writings.addAll(store.all("comments"));
        writings.sort((a, b) -> b.path("create_at").asText().compareTo(a.path("create_at").asText()));
        Set<String> userIds = new LinkedHashSet<>();
        for (ObjectNode writing : writings) {
            if (store.get("users", writing.path("creator_id").asText()) != null) {
                userIds.add(writing.path("creator_id").asText());
            }
        }
        ObjectNode data = Store.obj();
        data.put("uv", userIds.size());
        ArrayNode users = data.putArray("user_list");
        for (String userId : userIds) {
            if (users.size() == 5) {
                break;
            }
            users.add(userItem(c, store.get("users", userId)));
        }
        return data;
    }

    /** The hot teams and players together (bean Model with model_type team / team_member), most fans first. */
    private static JsonNode hotAll(Call c) {
        List<ObjectNode> items = new ArrayList<>();
        for (ObjectNode team : c.store.all("teams")) {
            items.add(searchItem("team", team, TeamApi.teamView(c, team)));
        }
        for (ObjectNode person : c.store.all("persons")) {
            items.add(searchItem("team_member", person, TeamApi.playerView(c, person)));
        }
        items.sort((a, b) -> b.path("model").path("count").asInt() - a.path("model").path("count").asInt());
        ObjectNode data = StandInServer.page(c, items, item -> {
            ObjectNode model = ((ObjectNode) item.get("model")).deepCopy();
            model.put("model_type", item.get("model_type").asText());
            return model;
        });
        data.put("word", "");
        return data;
    }

    // ---- online image search stand-in ----

    /**
     * The pictures of the file store whose name (the path they were kept under, "avatar/..." or
     * "post/...") holds the query ("Query" in single quotes, ignoring case), by name, "$skip" and
     * "$top" paging them. The answer is the search API's own shape at the top level:
     * {"d":{"results":[{Title = the file's name, MediaUrl}]}}.
     */
    private static JsonNode searchImages(Call c) {
        // Bing's image search looks through the web and needs an account key. This stub reads no
        // key and only matches the query as a plain substring of the file store's own paths. Only
        // surrounding single quotes are stripped, so 'post' becomes post.
        String query = c.q("Query") == null ? "" : c.q("Query").replaceAll("^'|'$", "").toLowerCase();
        List<String> paths = new ArrayList<>();
        for (String path : c.server.files.keySet()) {
            if (path.substring("/files/".length()).toLowerCase().contains(query)) {
                paths.add(path);
            }
        }
        Collections.sort(paths);
        int skip = Math.max(0, c.qInt("$skip", 0));
        ArrayNode results = c.top.putObject("d").putArray("results");
        for (int i = skip; i < paths.size() && i < skip + c.qInt("$top", 50); i++) {
            // Bing's results also carry fields such as SourceUrl, Width, Height, ContentType and
            // Thumbnail. Here each result has only Title and MediaUrl.
            ObjectNode image = results.addObject();
            image.put("Title", paths.get(i).substring(paths.get(i).lastIndexOf('/') + 1));
            image.put("MediaUrl", c.server.getBaseUrl() + paths.get(i));
        }
        return null;
    }

    // ---- WeChat sign-in stand-in ----

    /**
     * Trades the code of the WeChat SDK stand-in ("standin-" + appid, with "-" + an account's mark
     * for another account than the default one) for an access token of that account. The answer
     * is WeChat's own shape (access_token, openid, unionid ... at the top level); a wrong code
     * gives errcode 40029.
     */
    private static JsonNode weixinAccessToken(Call c) {
        // WeChat's endpoint also requires secret and grant_type=authorization_code. This stub
        // never reads either, and any appid is taken as long as the code fits it.
        String appId = c.q("appid") == null ? "" : c.q("appid");
        String code = c.q("code") == null ? "" : c.q("code");
        // WeChat takes only a code issued by its own authorization page, and only once and for a
        // few minutes. Here any code of this form passes, and the same code can be traded again
        // and again.
        if (!code.equals("standin-" + appId) && !code.startsWith("standin-" + appId + "-")) {
            c.top.put("errcode", 40029);
            c.top.put("errmsg", "invalid code");
            return null;
        }
        // Both ids come from the hash of the code after "standin-", so one code always gives the
        // same openid and unionid. Unlike WeChat, where one person's unionid is the same across
        // all of an account's apps, here a different appid gives a different unionid too.
        String suffix = String.format("%08x", code.substring("standin-".length()).hashCode());
        ObjectNode token = Store.obj();
        token.put("access_token", UserApi.newToken(c.store, ""));
        c.store.tokens.remove(token.get("access_token").asText());
        token.put("openid", "openid-" + suffix);
        token.put("unionid", "unionid-" + suffix);
        c.store.insert("weixin_tokens", token);
        c.top.put("access_token", token.get("access_token").asText());
        // The 7200 seconds match what WeChat answers. The stored token is never checked for age,
        // though, so in this stub it never expires.
        c.top.put("expires_in", 7200);
        c.top.put("refresh_token", token.get("access_token").asText() + "-refresh");
        c.top.put("openid", token.get("openid").asText());
        c.top.put("scope", "snsapi_userinfo");
        c.top.put("unionid", token.get("unionid").asText());
        return null;
    }

    /** The WeChat profile of a token's user (nickname, headimgurl, unionid ... at the top level). */
    private static JsonNode weixinUserInfo(Call c) {
        // WeChat checks the token's age and answers 42001 for an expired one. This stub only
        // checks that the token exists and belongs to the given openid.
        ObjectNode token = c.store.find("weixin_tokens", "access_token", c.q("access_token"));
        if (token == null || !token.path("openid").asText().equals(c.q("openid"))) {
            c.top.put("errcode", 40001);
            c.top.put("errmsg", "invalid access_token");
            return null;
        }
        String openId = token.path("openid").asText();
        c.top.put("openid", openId);
        // WeChat gives the person's real nickname and picture, plus province, city, country and
        // privilege. This stub always gives sex 1 and an empty headimgurl. The nickname ends with
        // the openid's last four characters: an openid ending in "3c4d" gives "微信用户3c4d".
        c.top.put("nickname", "微信用户" + openId.substring(openId.length() - 4));
        c.top.put("sex", 1);
        c.top.put("headimgurl", "");
        c.top.put("unionid", token.path("unionid").asText());
        return null;
    }
}
