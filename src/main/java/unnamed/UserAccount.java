/*
 * Holds a user's session token, display name, User object, avatar URL and signature. The user and
 * avatar accessors override BaseEntity2's, so code holding a BaseEntity2 reads and writes the
 * fields kept here.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;

/**
 * 账户信息
 */
public class UserAccount extends BaseEntity2 {
    /**
     * Stored as given; nothing here checks or expires it.
     */
    private String sessionToken;
    private String displayName;
    private User user;
    private String avatarUrl;
    private String signature;

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    @Override
    public User getUser() {
        return user;
    }

    @Override
    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
