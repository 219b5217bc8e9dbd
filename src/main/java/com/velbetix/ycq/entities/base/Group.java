/*
 * Carries one discussion group as received from the server: identity, display data, creator,
 * counts, whether the current user has joined, the latest activity and its tags. It is a plain
 * Serializable data holder with no logic, so its values are only what the mapper or deserialiser
 * sets.
 */
package com.velbetix.ycq.entities.base;

import com.velbetix.ycq.entities.hotline.Latest;
import com.velbetix.ycq.entities.hotline.Tag;

import java.io.Serializable;
import java.util.List;

/**
 * A discussion group as the group endpoints return it; EntityMapper also fills it from
 * hotline.Model.
 */
public class Group implements Serializable {
    private String id;
    private String name;
    private String description;
    private String logo_uri;
    private String background_picture;
    private String create_at;
    private String creator_id;
    /**
     * The creator's profile beside creator_id; either may be filled without the other.
     */
    private User creator;
    /**
     * The three counts are primitives, so they read 0 when the reply leaves them out.
     */
    private int population;
    private int post_count;
    private int discuss_count;
    /**
     * False when never set, which cannot be told apart from a user who has not joined.
     */
    private boolean joined;
    /**
     * Java serialisation of a Group also writes this object, the creator and each tag, so their
     * classes must be Serializable when they are non-null or writing throws
     * NotSerializableException.
     */
    private Latest latest;
    /**
     * Null, not an empty list, when no tags were set.
     */
    private List<Tag> tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo_uri() {
        return logo_uri;
    }

    public void setLogo_uri(String logo_uri) {
        this.logo_uri = logo_uri;
    }

    public String getBackground_picture() {
        return background_picture;
    }

    public void setBackground_picture(String background_picture) {
        this.background_picture = background_picture;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(String creator_id) {
        this.creator_id = creator_id;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public int getPopulation() {
        return population;
    }

    public void setPopulation(int population) {
        this.population = population;
    }

    public int getPost_count() {
        return post_count;
    }

    public void setPost_count(int post_count) {
        this.post_count = post_count;
    }

    public int getDiscuss_count() {
        return discuss_count;
    }

    public void setDiscuss_count(int discuss_count) {
        this.discuss_count = discuss_count;
    }

    public boolean isJoined() {
        return joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public Latest getLatest() {
        return latest;
    }

    public void setLatest(Latest latest) {
        this.latest = latest;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }
}
