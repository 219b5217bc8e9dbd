/*
 * Pulls a JSON object out of an HTML string, where it sits between the start and end markers, and
 * copies its top-level keys into a MetaData map. parseMeta cuts and trims the text between the
 * markers and hands it to parseJson. Both methods return null when nothing usable is found, so
 * callers must check for null.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlMetaParser {
    private static final String HTML_META_START = "/*@_HTML_META_START_";
    private static final String HTML_META_END = "_HTML_META_END_@*/";
    public static MetaData parseMeta(String html) {
        // Both markers must be found at an index above zero, so a start marker at position 0 or a
        // missing marker gives null; the first occurrence of each marker is used.
        if (html != null && html.indexOf(HTML_META_START) > 0 && html.indexOf(HTML_META_END) > 0) {
            String jsonObject = html.substring(html.indexOf(HTML_META_START) + HTML_META_START.length(), html.indexOf(HTML_META_END)).trim();
            return parseJson(jsonObject);
        }
        return null;
    }

    public static MetaData parseJson(String json) {
        MetaData metaData = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Both an empty object {} and malformed JSON return null rather than an empty
            // MetaData.
            if (jsonObject.length() > 0) {
                metaData = new MetaData();
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // opt returns the raw value, so nested objects and arrays are stored as
                    // JSONObject or JSONArray.
                    Object value = jsonObject.opt(key);
                    metaData.put(key, value);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return metaData;
    }

    public static class MetaData {
        Map<String, Object> values = new HashMap<>();
        public int size() {
            return values.size();
        }

        public int getInt(String key, int defaultValue) {
            Object value = values.get(key);
            // The stored value must be an Integer; a Long or a String here throws
            // ClassCastException.
            return value != null ? (int) value : defaultValue;
        }

        public long getLong(String key, long defaultValue) {
            Object value = values.get(key);
            // JSON numbers small enough for int are stored as Integer, so the value is read
            // through Number.
            return value != null ? ((Number) value).longValue() : defaultValue;
        }

        public Object get(String key) {
            return values.get(key);
        }

        public String getString(String key, String defaultValue) {
            Object value = values.get(key);
            // The stored value must be a String; a numeric value throws ClassCastException.
            return value != null ? (String) value : defaultValue;
        }

        public void put(String key, Object value) {
            // Null, empty or whitespace-only keys are dropped silently, and a repeated key
            // replaces the earlier value.
            if (key != null && key.trim().length() > 0) {
                values.put(key, value);
            }
        }
    }


}
