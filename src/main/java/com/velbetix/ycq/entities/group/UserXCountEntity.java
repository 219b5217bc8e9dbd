package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response wrapper shared by the many per-user and unread count requests; data holds the
 * count and, for some of them, a uri.
 */
public class UserXCountEntity extends BaseEntity implements Serializable {
    /**
     * A primitive, so a missing ts reads as 0.0.
     */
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
     * Count payload; uri is only filled by the requests that return one.
     */
    public static class Data implements Serializable {
        /**
         * A primitive: a missing count reads as 0, the same as a real zero.
         */
        private int count;
        /**
         * Null for the count requests that return no uri.
         */
        private String uri;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
