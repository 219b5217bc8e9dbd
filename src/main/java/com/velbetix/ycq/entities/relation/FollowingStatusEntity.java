package com.velbetix.ycq.entities.relation;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply of the follow relation between the current user and another.
 */
public class FollowingStatusEntity extends BaseEntity implements Serializable {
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
     * following: the current user follows the other; followed: the other follows the current user.
     */
    public static class Data implements Serializable {
        /**
         * Both flags true means the two users follow each other. Each defaults to false when its
         * key is missing, so an absent value reads as not following.
         */
        private boolean following;
        private boolean followed;

        public boolean isFollowing() {
            return following;
        }

        public void setFollowing(boolean following) {
            this.following = following;
        }

        public boolean isFollowed() {
            return followed;
        }

        public void setFollowed(boolean followed) {
            this.followed = followed;
        }
    }
}
