/*
 * Carries the outcome of a support action on a news item: the envelope's ts plus a nested Data.
 * Data holds the item id, the user id, whether it is supported and a count.
 */
package com.velbetix.ycq.entities.news;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class SupportNewsEntity extends BaseEntity implements Serializable {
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
     * Nested so the response's data object maps to its own serializable type; it has a no-argument
     * constructor and setters for each field.
     */
    public static class Data implements Serializable {
        /**
         * Stored as an int, so a count above Integer.MAX_VALUE cannot be held here.
         */
        private int support_count;
        private String news_id;
        private boolean supported;
        private String user_id;

        public int getSupport_count() {
            return support_count;
        }

        public void setSupport_count(int support_count) {
            this.support_count = support_count;
        }

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public boolean isSupported() {
            return supported;
        }

        public void setSupported(boolean supported) {
            this.supported = supported;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }

}
