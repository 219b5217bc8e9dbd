package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response wrapper of the stick, unstick and stick-status calls on a post.
 */
public class StickEntity extends BaseEntity implements Serializable {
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
     * Whether the post is stuck to the top of its group.
     */
    public static class Data implements Serializable {
        /**
         * A missing key reads as false, the same as not stuck.
         */
        private boolean stickied;

        public boolean isStickied() {
            return stickied;
        }

        public void setStickied(boolean stickied) {
            this.stickied = stickied;
        }
    }
}
