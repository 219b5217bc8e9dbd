/*
 * Holds the outcome of a post support call as a ts value plus a Data pair of user id and supported
 * flag. The nested class is Serializable so the wrapper can be serialized whole.
 */
package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response wrapper of the support, cancel-support and support-status calls on a post.
 */
public class SupportPostStatusEntity extends BaseEntity implements Serializable {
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
     * Support state of a post for one user.
     */
    public static class Data implements Serializable {
        private String user_id;
        /**
         * This is a primitive boolean, so when the key is absent it stays false, which reads the
         * same as not supported.
         */
        private boolean supported;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public boolean isSupported() {
            return supported;
        }

        public void setSupported(boolean supported) {
            this.supported = supported;
        }
    }
}
