package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response wrapper of the calls that subscribe to the comments of a post or news item.
 */
public class SubscribePostCommentEntity extends BaseEntity implements Serializable {
    /**
     * A primitive, so a missing ts reads as 0.0.
     */
    private double ts;
    /**
     * Null when the response has no data key.
     */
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
     * Whether the current user is subscribed to the comments.
     */
    public static class Data implements Serializable {
        /**
         * A missing key reads as false, the same as unsubscribed.
         */
        private boolean subscribed;

        public boolean isSubscribed() {
            return subscribed;
        }

        public void setSubscribed(boolean subscribed) {
            this.subscribed = subscribed;
        }
    }
}
