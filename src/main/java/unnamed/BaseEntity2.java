package unnamed;

import com.velbetix.ycq.entities.base.User;

import java.io.Serializable;

/**
 * Serializable base of small local records (wrappers, links, account info); it may carry a user
 * and an avatar URL.
 */
public class BaseEntity2 implements Serializable {
    /**
     * Both fields start null and are stored as given; nothing here checks them.
     */
    private User user;
    private String avatarUrl;

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
