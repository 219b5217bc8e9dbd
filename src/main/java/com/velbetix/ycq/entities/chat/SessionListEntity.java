/*
 * Holds one page of the user's chat sessions as parsed from a reply. The outer object carries ts
 * and data. data.list holds Session items, and data.last_id is the cursor to send for the
 * following page. Every member is a plain getter or setter, with no checks or defaults.
 */
package com.velbetix.ycq.entities.chat;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's chat sessions.
 */
public class SessionListEntity extends BaseEntity implements Serializable {
    /**
     * A double, so the reply's timestamp is kept as a floating value; nothing here converts or
     * rounds it.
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
     * The sessions plus last_id, the value to pass for the next page.
     */
    public static class Data implements Serializable {
        private String last_id;
        /**
         * Stays null if the reply never sets it, because no initial value is given.
         */
        private List<Session> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<Session> getList() {
            return list;
        }

        public void setList(List<Session> list) {
            this.list = list;
        }
    }
}
