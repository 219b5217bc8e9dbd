/*
 * Data holder for one news item: title, type, short texts, body, source and its URI, logo and
 * image URIs, creator and latest comment, counts of supports and comments, flags for whether the
 * item was commented, supported or collected, and its creation and online times. Each field has a
 * plain getter and setter, so a bean mapper binds JSON by property name. During Jackson
 * deserialization, image_uris goes through StringArrayConverter, so it accepts either one string
 * or an array of strings. The field short_ is exposed as the property short.
 */
package com.velbetix.ycq.entities.base;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbetix.ycq.entities.StringArrayConverter;
import com.velbetix.ycq.entities.group.Latest_Comment;
import com.velbetix.ycq.entities.news.Creator;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the nested Latest_Comment and Creator objects, so those types
 * must be serializable too.
 */
public class News implements Serializable {
    private String create_at;
    private String logo_uri;
    private String online_at_label;
    private String comment_id;
    /**
     * Latest_Comment comes from the group package and Creator from the news package, not from the
     * Comment and User types beside this class.
     */
    private Latest_Comment latest_comment;
    private String online;
    private int support_count;
    /**
     * short is a reserved word in Java, so the field has a trailing underscore, while getShort and
     * setShort keep the bean property name short. short2 below is a separate property.
     */
    private String short_;
    private String title;
    private String type;
    private Creator creator;
    private String source;
    private String source_uri;
    private String body;
    private String short2;
    /**
     * Primitive, so a missing value leaves 0 rather than null; the same holds for support_count
     * and comment_count, and false for the three flags.
     */
    private long create_time;
    private String online_at;
    private int comment_count;
    /**
     * Jackson reads the raw value as Object, and StringArrayConverter then maps it: "x" becomes
     * ["x"], ["x","y"] stays a two-element list, and a number or an object gives an empty list.
     */
    @JsonDeserialize(converter = StringArrayConverter.class)
    private List<String> image_uris;
    private String id;
    private boolean commented;
    private boolean supported;
    private boolean collected;

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getLogo_uri() {
        return logo_uri;
    }

    public void setLogo_uri(String logo_uri) {
        this.logo_uri = logo_uri;
    }

    public String getOnline_at_label() {
        return online_at_label;
    }

    public void setOnline_at_label(String online_at_label) {
        this.online_at_label = online_at_label;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public Latest_Comment getLatest_comment() {
        return latest_comment;
    }

    public void setLatest_comment(Latest_Comment latest_comment) {
        this.latest_comment = latest_comment;
    }

    public String getOnline() {
        return online;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    @Override
    public String toString() {
        return "News{"+
                ", support_count=" + support_count+
                ", title='" + title + '\'' +
                ", type='" + type + '\'' +
                ", creator=" + creator +
                ", online_at='" + online_at + '\'' +
                ", create_time=" + create_time +
                ", source='" + source + '\'' +
                ", source_uri='" + source_uri + '\'' +
                ", comment_count=" + comment_count +
                ", image_uris=" + image_uris +
                ", id='" + id + '\'' +
                ", commented=" + commented +
                ", supported=" + supported +
                ", collected=" + collected +
                '}';
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getShort2() {
        return short2;
    }

    public void setShort2(String short2) {
        this.short2 = short2;
    }

    public String getOnline_at() {
        return online_at;
    }

    public void setOnline_at(String online_at) {
        this.online_at = online_at;
    }

    public String getSource_uri() {
        return source_uri;
    }

    public void setSource_uri(String source_uri) {
        this.source_uri = source_uri;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getSupport_count() {
        return support_count;
    }

    public void setSupport_count(int support_count) {
        this.support_count = support_count;
    }

    public String getShort() {
        return short_;
    }

    public void setShort(String short_) {
        this.short_ = short_;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Creator getCreator() {
        return creator;
    }

    public void setCreator(Creator creator) {
        this.creator = creator;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public List<String> getImage_uris() {
        return image_uris;
    }

    public void setImage_uris(List<String> image_uris) {
        this.image_uris = image_uris;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }
}
