// Stand-in for the app server's database: the in-memory store behind StandInServer.
package standin;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

/**
 * Generic in-memory store: named tables of JSON objects keyed by a string "id" (increasing per
 * table), named relation sets of (a, b) pairs for toggles such as follow, join, support, collect
 * or block, plus the tokens and passwords of the users. Not thread-safe: the server calls it
 * under one lock.
 */
public class Store {
    private final Map<String, LinkedHashMap<String, ObjectNode>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();
    private final Map<String, LinkedHashSet<String>> relations = new HashMap<>();

    /** token -> user id; "" for an anonymous token. */
    public final Map<String, String> tokens = new HashMap<>();
    /** user id -> password (kept plain, in memory only). */
    public final Map<String, String> passwords = new HashMap<>();

    public static ObjectNode obj() {
        return JsonNodeFactory.instance.objectNode();
    }

    /** The current time as the server writes it: "yyyy-MM-dd HH:mm:ss" in UTC. */
    public static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private LinkedHashMap<String, ObjectNode> table(String name) {
        LinkedHashMap<String, ObjectNode> table = tables.get(name);
        if (table == null) {
            table = new LinkedHashMap<>();
            tables.put(name, table);
        }
        return table;
    }

    /**
     * Stores an object. It keeps its "id" when it has one (numeric ids move the counter on),
     * otherwise it gets the next id of the table; create_at and update_at are set when missing.
     */
    public ObjectNode insert(String tableName, ObjectNode object) {
        long last = lastIds.containsKey(tableName) ? lastIds.get(tableName) : 0;
        String id = object.path("id").asText("");
        if (id.isEmpty()) {
            id = String.valueOf(++last);
            object.put("id", id);
        } else if (id.matches("\\d{1,18}")) {
            last = Math.max(last, Long.parseLong(id));
        }
        lastIds.put(tableName, last);
        if (!object.hasNonNull("create_at")) {
            object.put("create_at", now());
        }
        if (!object.hasNonNull("update_at")) {
            object.put("update_at", object.get("create_at").asText());
        }
        table(tableName).put(id, object);
        return object;
    }

    /** The object with this id, or null. */
    public ObjectNode get(String tableName, String id) {
        return id == null ? null : table(tableName).get(id);
    }

    /** Every object of the table, oldest first. */
    public List<ObjectNode> all(String tableName) {
        return new ArrayList<>(table(tableName).values());
    }

    /** The objects that pass the filter, newest first. */
    public List<ObjectNode> newestFirst(String tableName, Predicate<ObjectNode> filter) {
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode object : table(tableName).values()) {
            if (filter.test(object)) {
                result.add(object);
            }
        }
        Collections.reverse(result);
        return result;
    }

    /** The first object whose field equals the value (ignoring case), or null. */
    public ObjectNode find(String tableName, String field, String value) {
        if (value == null) {
            return null;
        }
        for (ObjectNode object : table(tableName).values()) {
            if (value.equalsIgnoreCase(object.path(field).asText(null))) {
                return object;
            }
        }
        return null;
    }

    /** The number of objects that pass the filter. */
    public int count(String tableName, Predicate<ObjectNode> filter) {
        int count = 0;
        for (ObjectNode object : table(tableName).values()) {
            if (filter.test(object)) {
                count++;
            }
        }
        return count;
    }

    /** Merges the fields into the stored object and stamps update_at; null when there is none. */
    public ObjectNode merge(String tableName, String id, ObjectNode fields) {
        ObjectNode object = get(tableName, id);
        if (object != null) {
            object.setAll(fields);
            object.put("id", id);
            object.put("update_at", now());
        }
        return object;
    }

    /** Removes and returns the object, or null. */
    public ObjectNode remove(String tableName, String id) {
        return id == null ? null : table(tableName).remove(id);
    }

    // ---- relation sets: ordered (a, b) pairs, e.g. ("join", userId, groupId) ----

    private LinkedHashSet<String> relation(String name) {
        LinkedHashSet<String> pairs = relations.get(name);
        if (pairs == null) {
            pairs = new LinkedHashSet<>();
            relations.put(name, pairs);
        }
        return pairs;
    }

    private static String pair(String a, String b) {
        return a + "\n" + b;
    }

    /** Adds the pair; false when it was already there. */
    public boolean link(String relationName, String a, String b) {
        return relation(relationName).add(pair(a, b));
    }

    /** Removes the pair; false when it was not there. */
    public boolean unlink(String relationName, String a, String b) {
        return relation(relationName).remove(pair(a, b));
    }

    public boolean linked(String relationName, String a, String b) {
        return a != null && b != null && relation(relationName).contains(pair(a, b));
    }

    /** The b of every (a, b) pair, most recently linked first. */
    public List<String> targets(String relationName, String a) {
        List<String> result = new ArrayList<>();
        for (String pair : relation(relationName)) {
            String[] parts = pair.split("\n", 2);
            if (parts[0].equals(a)) {
                result.add(0, parts[1]);
            }
        }
        return result;
    }

    /** The a of every (a, b) pair, most recently linked first. */
    public List<String> sources(String relationName, String b) {
        List<String> result = new ArrayList<>();
        for (String pair : relation(relationName)) {
            String[] parts = pair.split("\n", 2);
            if (parts[1].equals(b)) {
                result.add(0, parts[0]);
            }
        }
        return result;
    }
}
