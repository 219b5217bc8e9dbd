package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Group;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper of the list of groups the current user is managing.
 */
public class ManagingGroupEntity extends BaseEntity implements Serializable {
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
     * One page of results; last_id is the value to pass when fetching the next page.
     */
    public static class Data implements Serializable {
        /**
         * Handed back unchanged to fetch the next page.
         */
        private String last_id;
        /**
         * Group is the base entity type; the list stays null when the key is missing.
         */
        private List<Group> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<Group> getList() {
            return list;
        }

        public void setList(List<Group> list) {
            this.list = list;
        }
    }
}
