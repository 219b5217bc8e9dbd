/*
 * Maps the follow or unfollow reply, with ts at the top level and data holding one String,
 * followed_id.
 */
package com.velbetix.ycq.entities.relation;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply of following or unfollowing a user.
 */
public class FollowUserEntity extends BaseEntity implements Serializable {
    private double ts;
    private Data data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * followed_id is the user the request acted on.
     */
    public static class Data implements Serializable {
        /**
         * No field here records whether the call followed or unfollowed. The id is a String and is
         * null when omitted.
         */
        private String followed_id;

        public String getFollowed_id() {
            return followed_id;
        }

        public void setFollowed_id(String followed_id) {
            this.followed_id = followed_id;
        }
    }
}
