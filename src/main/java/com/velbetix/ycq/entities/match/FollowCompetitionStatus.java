package com.velbetix.ycq.entities.match;

import java.io.Serializable;

/**
 * Follow state returned by the follow, unfollow and like endpoints; uri identifies the followed
 * object.
 */
public class FollowCompetitionStatus implements Serializable {
    private String uri;
    /**
     * Primitive boolean: a response without this key reads as not followed.
     */
    private boolean followed;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }
}
