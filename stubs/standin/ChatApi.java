// Stand-in for the app server's message service (/service/message/*), drafts
// (/service/datanurse/draft/*) and the user search and friend list.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import standin.StandInServer.Call;
import standin.StandInServer.Fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Private chats and drafts. A chat room is kept for each pair of users in the "rooms" table
 * (_members: the two user ids, _pair: their key, _cleared: per user, the id of the last message
 * the user had when deleting the session); messages are the "chat_messages" table (room_id,
 * creator_id, text, _read_by, _hidden_for), ids growing. Friends are the users who follow each
 * other (relation "follow"); the relation "block" (blocker, blocked) stops messages both ways, and
 * a user with only_friend_message_switch takes messages from friends only. Drafts are the
 * "drafts" table (type, post_id, data, _owner).
 */
public class ChatApi {
    private static final int PAGE_SIZE = 20;

    static void register(StandInServer s) {
        s.route("GET", "/service/message/send/status/user/{userId}", ChatApi::chatStatus);
        s.route("GET", "/service/message/session/room/user/{userId}", ChatApi::roomId);
        s.route("POST", "/service/message/session/send/room/{roomId}", ChatApi::send);
        s.route("GET", "/service/message/session/room/{roomId}", ChatApi::history);
        s.route("GET", "/service/message/session/connect/room/{roomId}", ChatApi::newest);
        s.route("GET", "/service/message/session/list", ChatApi::sessionList);
        s.route("DELETE", "/service/message/session/room/{roomId}", ChatApi::deleteSession);
        s.route("DELETE", "/service/message/session/send/room/{roomId}/{messageId}", ChatApi::deleteMessage);
        s.route("GET", "/service/message/session/unread", ChatApi::unreadCount);
        s.route("GET", "/service/message/user/friend/list", c -> StandInServer.page(c,
                friends(c.store, c.needUser().get("id").asText()), u -> UserApi.pub(c.store, u, c.userId())));
        s.route("GET", "/service/user/search/keyword/{keyword}", ChatApi::searchUsers);

        s.route("POST", "/service/datanurse/draft/type/{draftType}", ChatApi::createDraft);
        s.route("GET", "/service/datanurse/draft/list", c -> StandInServer.page(c, drafts(c), ChatApi::draftView));
        s.route("GET", "/service/datanurse/draft/count", c -> count(drafts(c).size()));
        s.route("GET", "/service/datanurse/draft/{draftId}", c -> draftView(knownDraft(c)));
        s.route("PUT", "/service/datanurse/draft/{draftId}", ChatApi::updateDraft);
        s.route("DELETE", "/service/datanurse/draft/{draftId}", c -> {
            c.store.remove("drafts", knownDraft(c).get("id").asText());
            return Store.obj();
        });
    }

    // ---- users ----

    /** The users who follow the user and whom the user follows, most recently followed first. */
    static List<ObjectNode> friends(Store store, String userId) {
        List<ObjectNode> result = new ArrayList<>();
        for (String otherId : store.targets("follow", userId)) {
            ObjectNode other = store.get("users", otherId);
            if (other != null && store.linked("follow", otherId, userId)) {
                result.add(other);
            }
        }
        return result;
    }

    /** Users whose name holds the keyword (ignoring case); data.word is the keyword. */
    private static JsonNode searchUsers(Call c) {
        // The app encodes the keyword as a form value, so "+" stands for a space.
        String keyword = c.arg("keyword").replace('+', ' ').trim();
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode user : c.store.all("users")) {
            if (!keyword.isEmpty() && user.path("username").asText("").toLowerCase().contains(keyword.toLowerCase())) {
                found.add(user);
            }
        }
        ObjectNode data = StandInServer.page(c, found, u -> UserApi.pub(c.store, u, c.userId()));
        data.put("word", keyword);
        return data;
    }

    // ---- chat ----

    /** Whether the sender may write to the target: not blocked either way, and a friend when asked. */
    private static boolean chattable(Store store, String senderId, ObjectNode target) {
        String targetId = target.get("id").asText();
        if (targetId.equals(senderId) || store.linked("block", targetId, senderId)
                || store.linked("block", senderId, targetId)) {
            return false;
        }
        return !target.path("only_friend_message_switch").asBoolean(false)
                || (store.linked("follow", targetId, senderId) && store.linked("follow", senderId, targetId));
    }

    private static JsonNode chatStatus(Call c) {
        ObjectNode me = c.needUser();
        ObjectNode target = UserApi.knownUser(c, c.arg("userId"));
        ObjectNode data = Store.obj();
        data.put("status", chattable(c.store, me.get("id").asText(), target));
        return data;
    }

    /** The room of the caller and the user, made on first use. */
    private static JsonNode roomId(Call c) {
        String myId = c.needUser().get("id").asText();
        String otherId = UserApi.knownUser(c, c.arg("userId")).get("id").asText();
        if (otherId.equals(myId)) {
            throw new Fail(2, "不能给自己发私信");
        }
        List<String> members = new ArrayList<>(Arrays.asList(myId, otherId));
        Collections.sort(members);
        String pair = members.get(0) + ":" + members.get(1);
        ObjectNode room = c.store.find("rooms", "_pair", pair);
        if (room == null) {
            room = Store.obj();
            ArrayNode ids = room.putArray("_members");
            ids.add(members.get(0));
            ids.add(members.get(1));
            room.put("_pair", pair);
            room.putObject("_cleared");
            room = c.store.insert("rooms", room);
        }
        ObjectNode data = Store.obj();
        data.put("room_id", room.get("id").asText());
        return data;
    }

    /** The room named by the path, of which the caller must be a member. */
    private static ObjectNode myRoom(Call c, String myId) {
        ObjectNode room = c.store.get("rooms", c.arg("roomId"));
        if (room == null) {
            throw new Fail(4, "会话不存在");
        }
        if (!memberIds(room).contains(myId)) {
            throw new Fail(2, "你不在这个会话中");
        }
        return room;
    }

    private static List<String> memberIds(ObjectNode room) {
        List<String> ids = new ArrayList<>();
        for (JsonNode id : room.path("_members")) {
            ids.add(id.asText());
        }
        return ids;
    }

    private static String otherMember(ObjectNode room, String myId) {
        for (String id : memberIds(room)) {
            if (!id.equals(myId)) {
                return id;
            }
        }
        return myId;
    }

    private static long idOf(JsonNode object) {
        try {
            return Long.parseLong(object.path("id").asText("0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean contains(JsonNode array, String value) {
        for (JsonNode item : array) {
            if (item.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The room's messages the user still sees, oldest first. */
    private static List<ObjectNode> visibleMessages(Store store, ObjectNode room, String userId) {
        String roomId = room.get("id").asText();
        long cleared = room.path("_cleared").path(userId).asLong(0);
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode message : store.all("chat_messages")) {
            if (roomId.equals(message.path("room_id").asText()) && idOf(message) > cleared
                    && !contains(message.path("_hidden_for"), userId)) {
                result.add(message);
            }
        }
        return result;
    }

    private static boolean unread(ObjectNode message, String userId) {
        return !userId.equals(message.path("creator_id").asText()) && !contains(message.path("_read_by"), userId);
    }

    private static void markRead(List<ObjectNode> messages, String userId) {
        for (ObjectNode message : messages) {
            if (unread(message, userId)) {
                ((ArrayNode) message.withArray("_read_by")).add(userId);
            }
        }
    }

    /** A message as the app reads it (bean chat Model). */
    private static ObjectNode messageView(Call c, ObjectNode message) {
        ObjectNode view = Store.obj();
        view.put("id", message.get("id").asText());
        view.put("text", message.path("text").asText(""));
        view.put("create_at", message.path("create_at").asText());
        ObjectNode creator = c.store.get("users", message.path("creator_id").asText());
        if (creator != null) {
            view.set("creator", UserApi.pub(c.store, creator, c.userId()));
        }
        return view;
    }

    private static JsonNode send(Call c) {
        ObjectNode me = c.needUser();
        String myId = me.get("id").asText();
        ObjectNode room = myRoom(c, myId);
        String text = c.text("text");
        if (text == null) {
            throw new Fail(2, "内容不能为空");
        }
        ObjectNode other = c.store.get("users", otherMember(room, myId));
        if (other == null || !chattable(c.store, myId, other)) {
            throw new Fail(2, "由于对方设置,无法发送私信");
        }
        ObjectNode message = Store.obj();
        message.put("room_id", room.get("id").asText());
        message.put("creator_id", myId);
        message.put("text", text);
        message.putArray("_read_by").add(myId);
        message.putArray("_hidden_for");
        return messageView(c, c.store.insert("chat_messages", message));
    }

    /**
     * One page of a room's messages, oldest first: the newest page, or with "f" the page before
     * that message id. first_id is the oldest message returned (the "f" of the page before it).
     */
    private static JsonNode history(Call c) {
        String myId = c.needUser().get("id").asText();
        ObjectNode room = myRoom(c, myId);
        List<ObjectNode> messages = visibleMessages(c.store, room, myId);
        String before = c.q("f");
        if (before != null && !before.isEmpty() && !before.equals("0")) {
            long beforeId = Long.parseLong(before);
            List<ObjectNode> older = new ArrayList<>();
            for (ObjectNode message : messages) {
                if (idOf(message) < beforeId) {
                    older.add(message);
                }
            }
            messages = older;
        }
        int size = c.qInt("c", PAGE_SIZE);
        return messagePage(c, room, messages.subList(Math.max(0, messages.size() - size), messages.size()), myId);
    }

    /** The messages after the one whose id is "l" (the newest page without it), oldest first. */
    private static JsonNode newest(Call c) {
        String myId = c.needUser().get("id").asText();
        ObjectNode room = myRoom(c, myId);
        List<ObjectNode> messages = visibleMessages(c.store, room, myId);
        String after = c.q("l");
        int size = c.qInt("c", PAGE_SIZE);
        if (after != null && !after.isEmpty() && !after.equals("0")) {
            long afterId = Long.parseLong(after);
            List<ObjectNode> newer = new ArrayList<>();
            for (ObjectNode message : messages) {
                if (idOf(message) > afterId && newer.size() < size) {
                    newer.add(message);
                }
            }
            messages = newer;
        } else {
            messages = messages.subList(Math.max(0, messages.size() - size), messages.size());
        }
        return messagePage(c, room, messages, myId);
    }

    /** data = {list, first_id, last_id ("0" when the list is empty), room_id}; the page is read. */
    private static ObjectNode messagePage(Call c, ObjectNode room, List<ObjectNode> messages, String myId) {
        markRead(messages, myId);
        ObjectNode data = Store.obj();
        ArrayNode list = data.putArray("list");
        for (ObjectNode message : messages) {
            list.add(messageView(c, message));
        }
        data.put("first_id", messages.isEmpty() ? "0" : messages.get(0).get("id").asText());
        data.put("last_id", messages.isEmpty() ? "0" : messages.get(messages.size() - 1).get("id").asText());
        data.put("room_id", room.get("id").asText());
        return data;
    }

    /**
     * The caller's sessions with a message left, latest message first (bean Session: model =
     * {id: room id, text, create_at and creator of the last message, members: the other user,
     * count: unread messages, replied: the last message is the caller's}).
     */
    private static JsonNode sessionList(Call c) {
        String myId = c.needUser().get("id").asText();
        List<ObjectNode> rooms = new ArrayList<>();
        for (ObjectNode room : c.store.all("rooms")) {
            if (memberIds(room).contains(myId) && !visibleMessages(c.store, room, myId).isEmpty()) {
                rooms.add(room);
            }
        }
        rooms.sort((a, b) -> Long.compare(lastMessageId(c, b, myId), lastMessageId(c, a, myId)));
        return StandInServer.page(c, rooms, room -> sessionView(c, room, myId));
    }

    private static long lastMessageId(Call c, ObjectNode room, String userId) {
        List<ObjectNode> messages = visibleMessages(c.store, room, userId);
        return messages.isEmpty() ? 0 : idOf(messages.get(messages.size() - 1));
    }

    private static ObjectNode sessionView(Call c, ObjectNode room, String myId) {
        List<ObjectNode> messages = visibleMessages(c.store, room, myId);
        ObjectNode last = messages.get(messages.size() - 1);
        ObjectNode model = messageView(c, last);
        model.put("id", room.get("id").asText());
        ArrayNode members = model.putArray("members");
        ObjectNode other = c.store.get("users", otherMember(room, myId));
        if (other != null) {
            members.add(UserApi.pub(c.store, other, myId));
        }
        int unread = 0;
        for (ObjectNode message : messages) {
            if (unread(message, myId)) {
                unread++;
            }
        }
        model.put("count", unread);
        model.put("replied", myId.equals(last.path("creator_id").asText()));
        ObjectNode session = Store.obj();
        session.set("model", model);
        session.put("model_type", "chat.room");
        return session;
    }

    /** Hides the session's messages so far from the caller; a new message brings it back. */
    private static JsonNode deleteSession(Call c) {
        String myId = c.needUser().get("id").asText();
        ObjectNode room = myRoom(c, myId);
        long last = 0;
        for (ObjectNode message : c.store.all("chat_messages")) {
            if (room.get("id").asText().equals(message.path("room_id").asText())) {
                last = Math.max(last, idOf(message));
            }
        }
        ObjectNode cleared = room.get("_cleared") instanceof ObjectNode
                ? (ObjectNode) room.get("_cleared") : room.putObject("_cleared");
        cleared.put(myId, last);
        return Store.obj();
    }

    /** Hides one message from the caller. */
    private static JsonNode deleteMessage(Call c) {
        String myId = c.needUser().get("id").asText();
        ObjectNode room = myRoom(c, myId);
        ObjectNode message = c.store.get("chat_messages", c.arg("messageId"));
        if (message == null || !room.get("id").asText().equals(message.path("room_id").asText())) {
            throw new Fail(4, "消息不存在");
        }
        if (!contains(message.path("_hidden_for"), myId)) {
            ((ArrayNode) message.withArray("_hidden_for")).add(myId);
        }
        ObjectNode data = Store.obj();
        data.put("message_id", message.get("id").asText());
        return data;
    }

    /** The caller's unread chat messages over all rooms; 0 without a user. */
    private static JsonNode unreadCount(Call c) {
        String myId = c.userId();
        int unread = 0;
        if (myId != null) {
            for (ObjectNode room : c.store.all("rooms")) {
                if (memberIds(room).contains(myId)) {
                    for (ObjectNode message : visibleMessages(c.store, room, myId)) {
                        if (unread(message, myId)) {
                            unread++;
                        }
                    }
                }
            }
        }
        return count(unread);
    }

    private static ObjectNode count(int count) {
        ObjectNode data = Store.obj();
        data.put("count", count);
        return data;
    }

    // ---- drafts ----

    /** The caller's drafts, newest first. */
    private static List<ObjectNode> drafts(Call c) {
        String myId = c.needUser().get("id").asText();
        return c.store.newestFirst("drafts", d -> myId.equals(d.path("_owner").asText()));
    }

    /** The caller's draft named by the path; result 4 when there is none. */
    private static ObjectNode knownDraft(Call c) {
        String myId = c.needUser().get("id").asText();
        ObjectNode draft = c.store.get("drafts", c.arg("draftId"));
        if (draft == null || !myId.equals(draft.path("_owner").asText())) {
            throw new Fail(4, "草稿不存在");
        }
        return draft;
    }

    /** A draft as the app reads it (bean Draft). */
    private static ObjectNode draftView(ObjectNode draft) {
        ObjectNode view = Store.obj();
        view.put("id", draft.get("id").asText());
        view.set("type", draft.get("type"));
        view.set("post_id", draft.get("post_id"));
        view.set("create_at", draft.get("create_at"));
        view.set("update_at", draft.get("update_at"));
        view.set("data", draft.path("data").deepCopy());
        return view;
    }

    /** The body's "data" as kept: id, name, title, body and image_uris. */
    private static ObjectNode draftData(Call c) {
        JsonNode body = c.body.path("data");
        ObjectNode data = Store.obj();
        for (String field : Arrays.asList("id", "name", "title", "body")) {
            JsonNode value = body.get(field);
            data.set(field, value == null ? data.nullNode() : value);
        }
        data.set("image_uris", body.path("image_uris").isArray() ? body.get("image_uris") : data.arrayNode());
        return data;
    }

    private static JsonNode createDraft(Call c) {
        ObjectNode me = c.needUser();
        ObjectNode draft = Store.obj();
        draft.put("type", c.arg("draftType"));
        draft.set("post_id", c.body.path("post_id").isTextual() ? c.body.get("post_id") : draft.nullNode());
        draft.set("data", draftData(c));
        draft.put("_owner", me.get("id").asText());
        return draftView(c.store.insert("drafts", draft));
    }

    private static JsonNode updateDraft(Call c) {
        ObjectNode draft = knownDraft(c);
        ObjectNode fields = Store.obj();
        fields.set("data", draftData(c));
        return draftView(c.store.merge("drafts", draft.get("id").asText(), fields));
    }
}
