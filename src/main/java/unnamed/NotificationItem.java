/*
 * Data holder for one notification. It holds its id, text content, creation time as a string, an
 * optional extra string, and links to the related Group, Competition and Post. Its handling state
 * is typed by NotificationTimeline's nested Handled and HandleObject classes. Nothing is computed
 * or checked; each getter returns the field as set, or null before that.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.hotline.Competition;
import com.velbetix.ycq.entities.timeline.NotificationTimeline;

/**
 * 通知项
 */
public class NotificationItem extends BaseEntity2 {

    private String notificationId;
    /**
     * Any of group, competition and post may be null, since nothing here requires one to be set.
     */
    private Group group;
    private String content;
    private Competition competition;
    private Post post;
    /**
     * Kept as the text it was set with; no date parsing happens here.
     */
    private String createdAt;
    /**
     * Both handling fields reuse NotificationTimeline's nested types, so their shape depends on
     * that timeline class.
     */
    private NotificationTimeline.Handled handled;
    private NotificationTimeline.HandleObject handleObject;
    private String extra;

    public String getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Competition getCompetition() {
        return competition;
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public NotificationTimeline.Handled getHandled() {
        return handled;
    }

    public void setHandled(NotificationTimeline.Handled handled) {
        this.handled = handled;
    }

    public NotificationTimeline.HandleObject getHandleObject() {
        return handleObject;
    }

    public void setHandleObject(NotificationTimeline.HandleObject handleObject) {
        this.handleObject = handleObject;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
