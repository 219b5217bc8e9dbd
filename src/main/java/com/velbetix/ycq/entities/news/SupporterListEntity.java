/*
 * Maps one page of a news item's supporters. data holds the User list, news_id naming the item and
 * last_id as the paging cursor, while ts stays at the top level.
 */
package com.velbetix.ycq.entities.news;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.User;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the users who supported a news item.
 */
public class SupporterListEntity extends BaseEntity implements Serializable {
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
     * The supporters, the news item they belong to and last_id for the next page.
     */
    public static class Data implements Serializable {
        private String last_id;
        /**
         * news_id is kept as a String, so the id is not parsed into a number; it is null when the
         * reply omits it.
         */
        private String news_id;
        /**
         * User elements come from entities.base, and getList returns this list reference as is.
         */
        private List<User> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public List<User> getList() {
            return list;
        }

        public void setList(List<User> list) {
            this.list = list;
        }
    }
}
