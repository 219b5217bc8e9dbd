/*
 * Carries the result of a support call on a comment: a ts value and a Data payload naming the
 * comment, its new support count and whether it is now supported. Data is a static nested class
 * and is Serializable, so the outer wrapper can be Java-serialized together with its payload.
 */
package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response wrapper of the support (like) calls on a comment.
 */
public class SupportPostCommentEntity extends BaseEntity implements Serializable {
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
     * Support state of one comment after the call.
     */
    public static class Data implements Serializable {
        private String comment_id;
        /**
         * This is a primitive int, so a response without this key leaves it at 0 rather than null.
         */
        private int support_count;
        private boolean supported;

        public String getComment_id() {
            return comment_id;
        }

        public void setComment_id(String comment_id) {
            this.comment_id = comment_id;
        }

        public int getSupport_count() {
            return support_count;
        }

        public void setSupport_count(int support_count) {
            this.support_count = support_count;
        }

        public boolean isSupported() {
            return supported;
        }

        public void setSupported(boolean supported) {
            this.supported = supported;
        }
    }
}
