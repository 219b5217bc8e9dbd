/*
 * Wraps one page of a group's users and serves both the member list and the manager list.
 * data.list holds User items, and data.last_id is the next-page cursor. data.group_id names the
 * group the page belongs to. Every member is a getter or setter, and nothing here checks group_id
 * against the requested group.
 */
package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.User;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper of the member and manager list requests of a group.
 */
public class GroupMemberListEntity extends BaseEntity implements Serializable {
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
     * One page of users of the group named by group_id.
     */
    public static class Data implements Serializable {
        private String last_id;
        /**
         * Carried with the page so a handler can match the page to its group; this class never
         * compares it with anything.
         */
        private String group_id;
        /**
         * Stays null unless the setter is called, since no empty list is created here.
         */
        private List<User> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public List<User> getList() {
            return list;
        }

        public void setList(List<User> list) {
            this.list = list;
        }
    }
}
