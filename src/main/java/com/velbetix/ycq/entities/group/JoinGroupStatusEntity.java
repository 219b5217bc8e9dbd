package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response wrapper of the join, leave, delete-member and join-status calls of a group.
 */
public class JoinGroupStatusEntity extends BaseEntity implements Serializable {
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
     * Membership state of one group for the current user.
     */
    public static class Data implements Serializable {
        private String group_id;
        /**
         * A primitive: a missing joined key reads as false, the same as not joined.
         */
        private boolean joined;

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public boolean isJoined() {
            return joined;
        }

        public void setJoined(boolean joined) {
            this.joined = joined;
        }
    }
}
