/*
 * Holds one post as a mutable bean whose private fields are read and written only through public
 * getters and setters, none of which checks or changes the value it is given. Fields left unset
 * stay null, 0 or false. Nothing in the class keeps one field consistent with another; it only
 * stores and returns what callers put in. The image_uris field is filled by Jackson through
 * StringArrayConverter rather than read directly as a list. toString builds a one-line summary
 * that nests the text of the referenced Group, Competition, User and other objects. Because the
 * class is Serializable, any non-null object reachable from its fields must also be Serializable
 * for Java serialization to succeed.
 */
package com.velbetix.ycq.entities.base;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbetix.ycq.entities.StringArrayConverter;
import com.velbetix.ycq.entities.group.Latest_Comment;
import com.velbetix.ycq.entities.hotline.Competition;
import com.velbetix.ycq.entities.hotline.Resource;
import com.velbetix.ycq.entities.match.ShareDataEntity.ShareData;

import java.io.Serializable;
import java.util.List;

public class Post implements Serializable{
    private String body;
    /**
     * group_id and group, like competition_id and competition, are stored independently, so
     * setting one never updates the other; a post can carry an id with a null object or the
     * reverse.
     */
    private String group_id;
    private String competition_id;
    private Group group;
    private Competition competition;
    /**
     * Creation time is kept three ways, as create_at_label, create_at and create_time, and update
     * time two ways. None is derived from another, so each must be set on its own.
     */
    private String create_at_label;
    private String create_at;
    private String update_at;
    /**
     * As primitive longs these default to 0 when never set, so 0 rather than null marks a missing
     * create_time or update_time.
     */
    private long create_time;
    private long update_time;
    private String title;
    private User creator;
    private boolean joined;
    /**
     * short is a Java keyword, so the field takes a trailing underscore. Its accessors are
     * getShort and setShort, which makes the bean property short, while short2's accessors match
     * its field name.
     */
    private String short_;
    private String short2;
    private List<Resource> resources;
    private Entitled entitled;
    /**
     * Jackson first reads this property as StringArrayConverter's input type and then runs that
     * converter to produce the List. Jackson merges this field annotation with the image_uris
     * getter and setter because they share the same property name.
     */
    @JsonDeserialize(converter = StringArrayConverter.class) private List<String> image_uris;
    /**
     * The counters are plain ints with no bounds check and are not tied to commented or supported,
     * so flipping a flag does not adjust its count.
     */
    private int comment_count;
    private int support_count;
    private boolean commented;
    private boolean supported;
    private String id;
    private boolean editable;
    private boolean collected;
    private boolean stickied;
    private String type;
    private boolean subscribed;
    /**
     * sports_data and share_data have the same ShareData type but are separate references that are
     * set and read independently.
     */
    private ShareData sports_data;
    private ShareData share_data;
    private Latest_Comment latest_comment;
    private String model_uri;
    private String model_type;


    /**
     * Only some fields are printed: short_, stickied, subscribed, sports_data, share_data,
     * latest_comment, model_uri and model_type are left out. Nested objects print through their
     * own toString, so creator adds the full User text, and null references print as null without
     * throwing.
     */
    @Override
    public String toString() {
        return "Post{" +
                "body='" + body + '\'' +
                ", group_id='" + group_id + '\'' +
                ", competition_id='" + competition_id + '\'' +
                ", group=" + group +
                ", competition=" + competition +
                ", create_at_label='" + create_at_label + '\'' +
                ", create_at='" + create_at + '\'' +
                ", update_at='" + update_at + '\'' +
                ", create_time=" + create_time +
                ", update_time=" + update_time +
                ", title='" + title + '\'' +
                ", creator=" + creator +
                ", joined=" + joined +
                ", short2='" + short2 + '\'' +
                ", resources=" + resources +
                ", entitled=" + entitled +
                ", image_uris=" + image_uris +
                ", comment_count=" + comment_count +
                ", support_count=" + support_count +
                ", commented=" + commented +
                ", supported=" + supported +
                ", id='" + id + '\'' +
                ", editable=" + editable +
                ", collected=" + collected +
                ", type='" + type + '\'' +
                '}';
    }

    public ShareData getSports_data() {
        return sports_data;
    }

    public void setSports_data(ShareData sports_data) {
        this.sports_data = sports_data;
    }

    public String getModel_uri() {
        return model_uri;
    }

    public void setModel_uri(String model_uri) {
        this.model_uri = model_uri;
    }

    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public boolean isStickied() {
        return stickied;
    }

    public void setStickied(boolean stickied) {
        this.stickied = stickied;
    }


    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public Competition getCompetition() {
        return competition;
    }

    public void setCompetition(Competition competition) {
        this.competition = competition;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getCreate_at_label() {
        return create_at_label;
    }

    public void setCreate_at_label(String create_at_label) {
        this.create_at_label = create_at_label;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    /**
     * Returns the stored list itself, so edits through the returned list change this post;
     * setImage_uris keeps the argument the same way, without copying.
     */
    public List<String> getImage_uris() {
        return image_uris;
    }

    public void setImage_uris(List<String> image_uris) {
        this.image_uris = image_uris;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public int getSupport_count() {
        return support_count;
    }

    public void setSupport_count(int support_count) {
        this.support_count = support_count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShort() {
        return short_;
    }

    public void setShort(String short_) {
        this.short_ = short_;
    }

    public String getShort2() {
        return short2;
    }

    public void setShort2(String short2) {
        this.short2 = short2;
    }

    /**
     * Like image_uris, the resources list is handed out and taken in as the same reference, not a
     * copy.
     */
    public List<Resource> getResources() {
        return resources;
    }

    public void setResources(List<Resource> resources) {
        this.resources = resources;
    }

    public Entitled getEntitled() {
        return entitled;
    }

    public void setEntitled(Entitled entitled) {
        this.entitled = entitled;
    }


    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public ShareData getShare_data() {
        return share_data;
    }

    public void setShare_data(ShareData share_data) {
        this.share_data = share_data;
    }

    public Latest_Comment getLatest_comment() {
        return latest_comment;
    }

    public void setLatest_comment(Latest_Comment latest_comment) {
        this.latest_comment = latest_comment;
    }
}
