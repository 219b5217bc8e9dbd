/*
 * Static helpers read and write app settings in one private SharedPreferences file, and every call
 * fetches that file afresh through getPrefs. Setters use apply, so the new value is visible in
 * memory at once and reaches disk later. Fixed keys hold the client, room and account ids,
 * first-run flags and notification switches, while the generic methods accept any key. Per-match
 * read counts are stored under the match id itself, and the set of those ids is kept under
 * KEY_READ_COUNT_MATCHES. Weixin token and user entities are stored as JSON text through Jackson
 * and parsed back on read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbetix.ycq.entities.weixin.WeixinAccessTokenEntity;
import com.velbetix.ycq.entities.weixin.WeixinUserInfoEntity;

import java.util.Iterator;
import java.util.Set;

/** Config preferences. */
public class AppPreferences {

    public static final String KEY_CLIENT_ID = "client_id";

    public static final String KEY_ROOM_ID = "room_id";

    public static final String KEY_PUSH_NOTIFICATION = "push_notification";
    
    /**
     * Every accessor goes through here, so all keys, fixed or caller-supplied, share the single
     * file named PREFS_NAME, opened private to the app.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static final String PREFS_NAME = "VELBETIX";
    
    public static void setClientId(Context context, String clientId) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putString(KEY_CLIENT_ID, clientId).apply();
    }

    public static String getClientId(Context context) {
        // Returns an empty string, not null, when no id has been stored; getRoomId and
        // getAccountId behave the same way.
        return getPrefs(context).getString(KEY_CLIENT_ID, "");
    }
    
    public static final String KEY_VIRGIN_LAUNCH = "virgin_launch";
    
    public static void setVirginLaunch(Context context, boolean isVirgin) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putBoolean(KEY_VIRGIN_LAUNCH, isVirgin).apply();
    }

    public static boolean isVirginLaunch(Context context) {
        // Defaults to true, so a fresh install reads as a first launch until
        // setVirginLaunch(context, false) is stored.
        return getPrefs(context).getBoolean(KEY_VIRGIN_LAUNCH, true);
    }
    
    public static void setRoomId(Context context, String roomId) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putString(KEY_ROOM_ID, roomId).apply();
    }

    public static String getRoomId(Context context) {
        return getPrefs(context).getString(KEY_ROOM_ID, "");
    }
    
    public static boolean isPushNotification(Context context) {
        // An absent key reads as enabled, so notifications stay on until they are explicitly
        // turned off.
        return getPrefs(context).getBoolean(KEY_PUSH_NOTIFICATION, true);
    }

    public static void setPushNotification(Context context, boolean enable) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putBoolean(KEY_PUSH_NOTIFICATION, enable).apply();
    }
    
    public static boolean hasKey(Context context, String key) {
        // True even when the stored value is an empty string, because clearStringValue leaves the
        // key in place.
        if( getPrefs(context).contains(key) )
        	return true;
        else
        	return false;
    }

    public static int getIntValue(Context context, String key) {
        // Returns 0 both when the key is absent and when 0 was stored; use hasKey to tell the two
        // apart. A key holding a non-int value makes getInt throw ClassCastException.
        return getPrefs(context).getInt(key, 0);
    }

    public static void setIntValue(Context context, String key, int value) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putInt(key, value).apply();
    }

    /**
     * The message count of a match that the user has seen; the adapters store it under the match
     * id with setIntValue.
     */
    public static int getReadCount(Context context, String matchId) {
        // A match whose count was never recorded reads as 0, the getIntValue default.
        return getIntValue(context, matchId);
    }

    public static void removeKey(Context context, String key) {
        // Removes the key whatever type its value has; a later getter returns that getter's own
        // default.
        getPrefs(context).edit().remove(key).apply();
    }
    
    public static final String KEY_READ_COUNT_MATCHES = "read_count_matches";

    public static Set<String> getReadCountMatches(Context context) {
        // Returns null, not an empty set, when nothing has been stored under this key.
        return getPrefs(context).getStringSet(KEY_READ_COUNT_MATCHES, null);
    }

    public static void setReadCountMatches(Context context, Set<String> value) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putStringSet(KEY_READ_COUNT_MATCHES, value).apply();
    }
    
    public static void clearReadCountMatches(Context context) {
        try{
        	SharedPreferences settings = getPrefs(context);
        	// If no set is stored, matches is null and the iterator call throws; the empty catch
        	// then returns without removing anything.
        	Set<String> matches = AppPreferences.getReadCountMatches(context);
            Iterator<String> iter = matches.iterator();
            // Each entry is a match id that is also the key of that match's read count, so this
            // drops every recorded count listed in the set.
            while (iter.hasNext())
    	    	removeKey(context,iter.next());
            settings.edit().remove(KEY_READ_COUNT_MATCHES).apply();
        }catch(Exception e){
        }
    }
    
    public static void setStringValue(Context context, String key, String value){
    	SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putString(key, value).apply();
    }
    
    public static void clearStringValue(Context context, String key){
    	SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        // Stores an empty string instead of removing the key, so getStringValue returns "" either
        // way while hasKey keeps returning true.
        edit.putString(key, "").apply();
    }
    
    public static String getStringValue(Context context, String key){
        // Returns "" for an absent key. A key holding a non-string value makes getString throw
        // ClassCastException.
        return getPrefs(context).getString(key, "");
    }
    
    public static void setWeiboToken(Context context, String platform, String value) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        // The key is the platform name plus a fixed suffix, so each platform keeps its own token.
        // For example, platform "abc" is stored under "abc_weibo_token".
        edit.putString(platform + "_weibo_token", value).apply();
    }

    public static String getWeiboToken(Context context, String platform) {
        return getPrefs(context).getString(platform + "_weibo_token", "");
    }
    
    public static final String KEY_VIRGIN_SUBSCRIBE_COMMENT = "virgin_subscribe_comment";
    
    public static void setVirginSubscribeComment(Context context, boolean isVirgin) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putBoolean(KEY_VIRGIN_SUBSCRIBE_COMMENT, isVirgin).apply();
    }

    public static boolean isVirginSubscribeComment(Context context) {
        return getPrefs(context).getBoolean(KEY_VIRGIN_SUBSCRIBE_COMMENT, true);
    }
    
    public static final String KEY_VIRGIN_SET_HOME_TEAM = "virgin_set_home_team";
    
    public static void setVirginSetHomeTeam(Context context, boolean isVirgin) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putBoolean(KEY_VIRGIN_SET_HOME_TEAM, isVirgin).apply();
    }
    
    // is it necessary to set home team
    public static boolean isVirginSetHomeTeam(Context context) {
        return getPrefs(context).getBoolean(KEY_VIRGIN_SET_HOME_TEAM, true);
    }
    
    private static final String KEY_ACCOUNT_ID = "account_id";

    public static void setAccountId(Context context, String accountId) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putString(KEY_ACCOUNT_ID, accountId).apply();
    }

    public static String getAccountId(Context context) {
        return getPrefs(context).getString(KEY_ACCOUNT_ID, "");
    }
    
    public static void setBooleanValue(Context context, String key, boolean value){
    	SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putBoolean(key, value).apply();
    }
    
    public static boolean getBooleanValue(Context context, String key){
        // An absent key reads as true here, not false, so callers that test for a missing flag
        // must use hasKey.
        return getPrefs(context).getBoolean(key, true);
    }
    
    private static final String KEY_RECEIVE_PRIVATE_LITTER = "receive_private_litter";
    
    public static void setReceivePrivateLitter(Context context, boolean receive) {
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putBoolean(KEY_RECEIVE_PRIVATE_LITTER, receive).apply();
    }

    public static boolean isReceivePrivateLitter(Context context) {
        return getPrefs(context).getBoolean(KEY_RECEIVE_PRIVATE_LITTER, true);
    }
    
    public static final String KEY_WEIXIN_TOKEN_INFO = "weixin_token_info";

 	public static void setWeixinAccessToken(Context context, WeixinAccessTokenEntity token) {
        
 		ObjectMapper mapper = new ObjectMapper();
 		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
 		// If serialization throws, the empty string is stored instead, and it later reads back as
 		// null.
 		String tokenstr = "";
 		try {
 			tokenstr = mapper.writeValueAsString(token);
 		} catch(Exception e){
 			
 		}
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putString(KEY_WEIXIN_TOKEN_INFO, tokenstr).apply();
    }

    public static WeixinAccessTokenEntity getWeixinAccessToken(Context context) {
    	// With nothing stored this string is empty. Jackson cannot map empty input, so the catch
    	// leaves token null.
    	String tokenstr = getPrefs(context).getString(KEY_WEIXIN_TOKEN_INFO, "");
    	ObjectMapper mapper = new ObjectMapper();
 		// Unknown JSON fields are ignored, so stored text with fields the entity lacks still
 		// loads.
 		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
 		WeixinAccessTokenEntity token = null;
 		try {
 			token = mapper.readValue(tokenstr, WeixinAccessTokenEntity.class);
 		} catch(Exception e){
 			
 		}
 		return token;
    }
    
    public static final String KEY_WEIXIN_USER_INFO = "weixin_user_info";

 	public static void setWeixinUserInfo(Context context, WeixinUserInfoEntity userInfo) {
        
 		ObjectMapper mapper = new ObjectMapper();
 		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
 		String userInfoStr = "";
 		try {
 			userInfoStr = mapper.writeValueAsString(userInfo);
 		} catch(Exception e){
 			
 		}
        SharedPreferences settings = getPrefs(context);
        Editor edit = settings.edit();
        edit.putString(KEY_WEIXIN_USER_INFO, userInfoStr).apply();
    }

    public static WeixinUserInfoEntity getWeixinUserInfo(Context context) {
    	String userInfoStr = getPrefs(context).getString(KEY_WEIXIN_USER_INFO, "");
    	ObjectMapper mapper = new ObjectMapper();
 		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
 		WeixinUserInfoEntity userInfo = null;
 		try {
 			userInfo = mapper.readValue(userInfoStr, WeixinUserInfoEntity.class);
 		} catch(Exception e){
 			
 		}
 		return userInfo;
    }
    
    	public static String getWeixinUserInfoJson(Context context) {
        	// Returns the raw JSON text as stored, or "" when absent, without parsing it into an
        	// entity.
        	return getPrefs(context).getString(KEY_WEIXIN_USER_INFO, "");
        }
    
}
