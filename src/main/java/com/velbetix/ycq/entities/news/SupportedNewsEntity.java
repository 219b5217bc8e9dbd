/*
 * Has the same shape as SupportNewsEntity but without a count. It carries a ts and a nested Data
 * naming the news id, the user id and a supported flag.
 */
package com.velbetix.ycq.entities.news;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class SupportedNewsEntity extends BaseEntity implements Serializable {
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
     * Kept as a separate nested type, so changes to SupportNewsEntity.Data do not reach this
     * class.
     */
    public static class Data implements Serializable {
        private String news_id;
        private boolean supported;
        private String user_id;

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
