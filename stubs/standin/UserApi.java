// Stand-in for the app server's user service: /service/user/*, /service/app/upgrade and unread counts.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Users, sign-up, log-in and tokens. Users are kept in the "users" table (fields as the app's
 * User bean: user_id, username, email, gender, profile_picture, ...); fields whose name starts
 * with "_" are the server's own and never sent. Follows are the relation "follow"
 * (follower, followee).
 */
public class UserApi {
    /** Fields a profile edit may not change. */
    private static final List<String> FIXED = Arrays.asList("id", "user_id", "token", "email", "password",
            "create_at", "update_at");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StandInServer s) {
        s.route("POST", "/service/user/signup", UserApi::signup);
        s.route("POST", "/service/user/login", UserApi::login);
        s.route("GET", "/service/user/token/new", c -> tokenData(newToken(c.store, "")));
        s.route("GET", "/service/user/logout", UserApi::logout);
        s.route("GET", "/service/user/profile", c -> self(c.store, c.needUser()));
        s.route("GET", "/service/user/pubinfo/{userId}", c -> pub(c.store, knownUser(c, c.arg("userId")), c.userId()));
        s.route("POST", "/service/user/profile/edit", UserApi::editProfile);
        s.route("POST", "/service/user/installation/setup", UserApi::installationSetup);
        s.route("GET", "/service/user/password/remember/{account}", UserApi::findPassword);
        s.route("GET", "/service/user/status/check/{key}", UserApi::checkStatus);
        s.route("GET", "/service/app/upgrade", UserApi::upgrade);
        s.route("GET", "/service/timeline/my-notification/count/unread", c -> unreadCount(c, "notifications"));
        s.route("GET", "/service/timeline/competition-news/count/unread", c -> unreadCount(c, "competition_news"));
    }

    // ---- views ----

    /** The user as its owner sees it: every public field, with computed counts. */
    public static ObjectNode self(Store store, ObjectNode user) {
        ObjectNode view = user.deepCopy();
        for (Iterator<String> names = view.fieldNames(); names.hasNext(); ) {
            if (names.next().startsWith("_")) {
                names.remove();
            }
        }
        String id = user.get("id").asText();
        view.put("post_count", store.count("posts", p -> id.equals(p.path("creator_id").asText())));
        return view;
    }

    /** The user as others see it: no e-mail, phone or token; following/followed for the viewer. */
    public static ObjectNode pub(Store store, ObjectNode user, String viewerId) {
        ObjectNode view = self(store, user);
        view.remove(Arrays.asList("email", "phone", "token", "push_competition_switch", "only_friend_message_switch"));
        String id = user.get("id").asText();
        view.put("following", store.linked("follow", viewerId, id));
        view.put("followed", store.linked("follow", id, viewerId));
        return view;
    }

    /** The stored user with this id; result 4 when there is none. */
    public static ObjectNode knownUser(Call c, String userId) {
        ObjectNode user = c.store.get("users", userId);
        if (user == null) {
            throw new Fail(4, "用户不存在");
        }
        return user;
    }

    // ---- handlers ----

    private static JsonNode signup(Call c) {
        String username = c.text("username");
        String email = c.text("email");
        String password = c.body.path("password").asText("");
        if (username == null) {
            throw new Fail(2, "用户名不能为空");
        }
        if (password.isEmpty()) {
            throw new Fail(2, "密码不能为空");
        }
        if (email != null && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail(2, "邮箱格式不正确");
        }
        if (findAccount(c.store, username) != null) {
            throw new Fail(2, "用户名已被注册");
        }
        if (email != null && findAccount(c.store, email) != null) {
            throw new Fail(2, "该邮箱已被注册");
        }
        ObjectNode user = newUser(c.store, username);
        user.put("email", email);
        user.put("gender", c.body.path("gender").asInt(0));
        user.put("profile_picture", c.text("profile_picture"));
        user.set("tags", c.body.has("tags") ? c.body.get("tags") : user.arrayNode());
        user.put("lang", c.body.path("language").asText("cn"));
        c.store.passwords.put(user.get("id").asText(), password);
        return self(c.store, user);
    }

    private static ObjectNode newUser(Store store, String username) {
        ObjectNode user = store.insert("users", Store.obj());
        user.put("user_id", user.get("id").asText());
        user.put("username", username);
        user.put("gender", 0);
        user.put("push_competition_switch", true);
        user.put("only_friend_message_switch", false);
        user.put("email_verified", false);
        user.put("power_level", 0);
        user.put("_logins", 0);
        return user;
    }

    /** The user whose username or e-mail is the account (ignoring case), or null. */
    private static ObjectNode findAccount(Store store, String account) {
        ObjectNode user = store.find("users", "username", account);
        return user != null ? user : store.find("users", "email", account);
    }

    /**
     * type 0: username or e-mail plus password. Other types (third-party sign-in): the account is
     * found, or made on first use, by type and social_id.
     */
    private static JsonNode login(Call c) {
        ObjectNode user;
        int type = c.body.path("type").asInt(0);
        if (type == 0) {
            String account = c.text("username");
            user = account == null ? null : findAccount(c.store, account);
            String password = c.body.path("password").asText("");
            if (user == null || !password.equals(c.store.passwords.get(user.get("id").asText()))) {
                throw new Fail(2, "用户名或密码错误");
            }
        } else {
            String socialId = c.text("social_id");
            if (socialId == null) {
                throw new Fail(2, "第三方账号信息不完整");
            }
            String key = type + ":" + socialId;
            user = c.store.find("users", "_social", key);
            if (user == null) {
                JsonNode data = c.body.path("data");
                String name = data.path("screen_name").asText(data.path("nickname").asText(""));
                user = newUser(c.store, name.isEmpty() || findAccount(c.store, name) != null
                        ? "用户" + c.store.all("users").size() : name);
                user.put("_social", key);
            }
        }
        int logins = user.path("_logins").asInt() + 1;
        user.put("_logins", logins);
        user.put("new_user", logins == 1);
        if (c.text("device_token") != null) {
            user.put("_device_token", c.text("device_token"));
        }
        ObjectNode view = self(c.store, user);
        view.put("token", newToken(c.store, user.get("id").asText()));
        return view;
    }

    private static JsonNode logout(Call c) {
        if (c.token() != null) {
            c.store.tokens.remove(c.token());
        }
        String token = newToken(c.store, "");
        c.top.put("token", token);
        return tokenData(token);
    }

    private static JsonNode editProfile(Call c) {
        ObjectNode user = c.needUser();
        ObjectNode fields = c.body.deepCopy();
        fields.remove(FIXED);
        for (Iterator<String> names = fields.fieldNames(); names.hasNext(); ) {
            if (names.next().startsWith("_")) {
                names.remove();
            }
        }
        if (fields.has("username")) {
            String username = c.text("username");
            if (username == null) {
                throw new Fail(2, "用户名不能为空");
            }
            ObjectNode other = findAccount(c.store, username);
            if (other != null && other != user) {
                throw new Fail(2, "用户名已被使用");
            }
            fields.put("username", username);
        }
        return self(c.store, c.store.merge("users", user.get("id").asText(), fields));
    }

    /** Keeps the device's installation record (one per device token, or per user). */
    private static JsonNode installationSetup(Call c) {
        String key = c.text("device_token") != null ? c.text("device_token") : "user:" + c.userId();
        ObjectNode record = c.body.deepCopy();
        record.put("user_id", c.userId());
        record.put("_key", key);
        ObjectNode old = c.store.find("installations", "_key", key);
        if (old != null) {
            c.store.merge("installations", old.get("id").asText(), record);
        } else {
            c.store.insert("installations", record);
        }
        return Store.obj();
    }

    private static JsonNode findPassword(Call c) {
        ObjectNode user = findAccount(c.store, c.arg("account"));
        if (user == null) {
            throw new Fail(4, "该账号不存在");
        }
        ObjectNode mail = Store.obj();
        mail.put("user_id", user.get("id").asText());
        mail.put("email", user.path("email").asText(""));
        c.store.insert("password_mails", mail);
        return Store.obj();
    }

    /** The key is a token or a user id. */
    private static JsonNode checkStatus(Call c) {
        String key = c.arg("key");
        ObjectNode data = Store.obj();
        if (c.store.tokens.containsKey(key)) {
            String userId = c.store.tokens.get(key);
            data.put("token", key);
            data.put("user_id", userId);
            data.put("anonymous", userId.isEmpty());
            data.put("valid", true);
        } else if (c.store.get("users", key) != null) {
            data.put("user_id", key);
            data.put("status", "normal");
            data.put("online", c.store.tokens.containsValue(key));
        } else {
            throw new Fail(4, "用户不存在");
        }
        return data;
    }

    /** The stand-in has no newer build: force -1 is what the app reads as "already up to date". */
    private static JsonNode upgrade(Call c) {
        ObjectNode data = Store.obj();
        data.put("force", -1);
        data.put("version_code", c.q("v"));
        data.put("title", "");
        data.put("changelog", "");
        data.put("download_link", "");
        return data;
    }

    /**
     * The caller's unread items of the list (notifications or followed matches' news), counted from
     * what the list would show now (read not true); 0 without a user.
     */
    private static JsonNode unreadCount(Call c, String table) {
        String userId = c.userId();
        int count = 0;
        if (userId != null) {
            for (ObjectNode item : table.equals("notifications") ? AccountApi.shownNotifications(c, userId)
                    : AccountApi.shownNews(c.store, userId)) {
                count += item.path("read").asBoolean() ? 0 : 1;
            }
        }
        ObjectNode data = Store.obj();
        data.put("count", count);
        return data;
    }

    // ---- tokens ----

    /** Issues a token for the user id ("" = anonymous). */
    public static String newToken(Store store, String userId) {
        StringBuilder token = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            token.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        store.tokens.put(token.toString(), userId);
        return token.toString();
    }

    private static ObjectNode tokenData(String token) {
        ObjectNode data = Store.obj();
        data.put("token", token);
        return data;
    }
}
