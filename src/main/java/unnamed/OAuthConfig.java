package unnamed;

/**
 * OAuth 配置文件
 */
public interface OAuthConfig {
	// 应用程序的访问密钥,请妥善保存
	String APP_KEY = "YOUR_APP_KEY";
	
	// OAuth 的 scope 权限
	String SCOPES = "email,direct_messages_read,direct_messages_write,"
	                  + "friendships_groups_read,friendships_groups_write,"
	                  + "statuses_to_me_read,follow_app_official_microblog,"
	                  + "invitation_write";
	
	// OAuth 授权回调地址
	String OAUTH_ADD_URL="http://api.fieldapp.example/oauth2/add/";
}
