/* Stand-in for the Sina Weibo SDK's WeiboParameters: lets the app's code run; no network. */
package com.sina.weibo.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named text parameters of a Weibo API request, in the order they were put.
 */
public class WeiboParameters {
    private final Map<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    /** The value put under key, or null. */
    public String get(String key) {
        return values.get(key);
    }
}
