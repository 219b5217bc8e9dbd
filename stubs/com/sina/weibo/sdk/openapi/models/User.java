/* Stand-in for the Sina Weibo SDK's User model: lets the app's code run; no network. */
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Weibo user's profile, read from the JSON that UsersAPI.show answers with. Fields missing
 * from the JSON are empty strings.
 */
public class User {
    public String id;
    public String screen_name;
    public String name;
    public String profile_image_url;
    public String avatar_large;
    public String description;
    /** "m", "f" or "n" (unknown). */
    public String gender;

    /** The user in the JSON text, or null when it is not a JSON object. */
    public static User parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            User user = new User();
            user.id = object.optString("id", "");
            user.screen_name = object.optString("screen_name", "");
            user.name = object.optString("name", "");
            user.profile_image_url = object.optString("profile_image_url", "");
            user.avatar_large = object.optString("avatar_large", "");
            user.description = object.optString("description", "");
            user.gender = object.optString("gender", "");
            return user;
        } catch (JSONException e) {
            return null;
        }
    }
}
