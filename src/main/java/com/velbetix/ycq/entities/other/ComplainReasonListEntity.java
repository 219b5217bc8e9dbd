/*
 * Maps the report-reason reply. ts sits at the top level, and data wraps a list of ComplainReason
 * together with the last_id cursor; every level implements Serializable.
 */
package com.velbetix.ycq.entities.other;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the list of report reasons.
 */
public class ComplainReasonListEntity extends BaseEntity implements Serializable {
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
     * One page of ComplainReason items; last_id is the cursor for the next page.
     */
    public static class Data implements Serializable {
        private String last_id;
        /**
         * This stays null when the reply has no list. The getter returns this same instance, not a
         * copy.
         */
        private List<ComplainReason> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<ComplainReason> getList() {
            return list;
        }

        public void setList(List<ComplainReason> list) {
            this.list = list;
        }
    }
}
