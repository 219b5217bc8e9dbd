/*
 * Data holder for one comment: ids of its creator, news item, context and post, the text and image
 * URIs, support state, and the creation time in three forms (create_at, create_at_label and
 * create_time). Nested Entitled, Post and User objects carry related data. Each field is private
 * with a plain getter and setter named after it, so a bean-based mapper such as Jackson binds
 * properties by those snake_case names.
 */
package com.velbetix.ycq.entities.base;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of a Comment also writes its Entitled, Post and User objects, so those types
 * must be serializable as well.
 */
public class Comment implements Serializable {
    private String creator_id;
    private String news_id;
    private String context_id;
    /**
     * Primitive, so it is false when never set; support_count and create_time are likewise 0
     * rather than null.
     */
    private boolean supported;
    private int support_count;
    /**
     * Bound as-is, unlike News.image_uris, which passes through StringArrayConverter.
     */
    private List<String> image_uris;
    private Entitled entitled;
    private Post post;
    private String create_at_label;
    private User creator;
    private String text;
    private String id;
    private String create_at;
    private String post_id;
    private long create_time;

    @Override
    public String toString() {
        return "Comment{" +
                "create_at_label='" + create_at_label + '\'' +
                ", creator=" + creator +
                ", text='" + text + '\'' +
                ", id='" + id + '\'' +
                ", create_at='" + create_at + '\'' +
                ", post_id='" + post_id + '\'' +
                ", post=" + post +
                '}';
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getContext_id() {
        return context_id;
    }

    public void setContext_id(String context_id) {
        this.context_id = context_id;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public int getSupport_count() {
        return support_count;
    }

    public void setSupport_count(int support_count) {
        this.support_count = support_count;
    }

    public List<String> getImage_uris() {
        return image_uris;
    }

    public void setImage_uris(List<String> image_uris) {
        this.image_uris = image_uris;
    }

    public Entitled getEntitled() {
        return entitled;
    }

    public void setEntitled(Entitled entitled) {
        this.entitled = entitled;
    }

    public Post getPost() {
        return post;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public String getCreate_at_label() {
        return create_at_label;
    }

    public void setCreate_at_label(String create_at_label) {
        this.create_at_label = create_at_label;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }
}
