/*
 * Wraps a paged fan list: the entity holds data and ts, and data holds one page of User records
 * with its last_id. Accessors only store and return references, so the page's list is shared with
 * every caller that gets it.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.User;

import java.io.Serializable;
import java.util.List;

/**
 * Fans of a team.
 */
public class TeamFanListEntity extends BaseEntity implements Serializable {
    private Data data;
    private double ts;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    /**
     * One page of users; last_id is the cursor for the next page.
     */
    public static class Data implements Serializable {
        /**
         * Null when the server sends no cursor; it is never parsed here, so its format is whatever
         * the server sends.
         */
        private String last_id;
        private List<User> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<User> getList() {
            return list;
        }

        public void setList(List<User> list) {
            this.list = list;
        }
    }
}
