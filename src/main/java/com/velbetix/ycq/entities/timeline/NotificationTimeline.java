/*
 * Holds one notification as a mutable bean. A single flat class covers every kind, with model_type
 * deciding which of the optional fields mean something, while the others stay null. HandleObject
 * gives the title of the handled item. Handled is an empty type that binds any JSON object,
 * because its unknown properties are ignored. The getters and setters only read and write the
 * fields, with no checks or copies.
 */
package com.velbetix.ycq.entities.timeline;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.hotline.Model;

import java.io.Serializable;

/**
 * One notification (reply, like, mention, follow, removal, group invite...). model_type
 * says which kind it is and so which of the other fields are filled.
 */
public class NotificationTimeline implements Serializable {
    /**
     * id, create_at and competition_id are kept as strings exactly as received; nothing here
     * parses or validates them.
     */
    private String id;
    private String model_type;
    private String create_at;
    /**
     * creator and follower are both User; which one is set, or whether both are, depends on
     * model_type, and nothing in this class enforces it.
     */
    private User creator;
    private User follower;
    private Post post;
    private Comment comment;
    private News news;
    /**
     * model uses the same hotline Model type that HomeTimeline holds, so a notification can refer
     * to the same kind of content object a feed item carries.
     */
    private Model model;
    private Group group;
    private String competition_id;
    private String name;
    private String logo_uri;
    private String data_uri;
    private String title;
    private String text;
    private String reason;
    /**
     * object keeps only a title, through HandleObject, and it stays null for notification kinds
     * that do not fill it.
     */
    private HandleObject object;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Under Jackson's default bean naming this getter and its setter map to the JSON property
     * model_type, so renaming them would change the property name that is read and written.
     */
    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public User getFollower() {
        return follower;
    }

    public void setFollower(User follower) {
        this.follower = follower;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public News getNews() {
        return news;
    }

    public void setNews(News news) {
        this.news = news;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo_uri() {
        return logo_uri;
    }

    public void setLogo_uri(String logo_uri) {
        this.logo_uri = logo_uri;
    }

    public String getData_uri() {
        return data_uri;
    }

    public void setData_uri(String data_uri) {
        this.data_uri = data_uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public HandleObject getObject() {
        return object;
    }

    public void setObject(HandleObject object) {
        this.object = object;
    }

    /**
     * The object a removal notice is about.
     */
    public static class HandleObject implements Serializable {
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Marker type for a handled notification (NotificationItem); it carries no data.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Handled implements Serializable {
    }
}
