/*
 * Carries one page of hot teams. data pairs the Team list with a last_id string, and ts sits
 * beside data. Getters return what setters stored, with nothing checked, so an unset field reads
 * as null.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Hot team list response.
 */
public class HotTeamListEntity extends BaseEntity implements Serializable {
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
     * One page of teams; last_id is the cursor for the next page.
     */
    public static class Data implements Serializable {
        /**
         * Null when unset. The entity keeps no page count or end flag of its own.
         */
        private String last_id;
        private List<Team> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<Team> getList() {
            return list;
        }

        public void setList(List<Team> list) {
            this.list = list;
        }
    }
}
