package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;

import java.io.Serializable;
import java.util.List;

/**
 * Posts related to a competition, team or match, as timeline items.
 */
public class RelatedPostEntity extends BaseEntity implements Serializable {
    /**
     * Null until setData is called, so test it before reading items or the cursor.
     */
    private Data data;
    /**
     * Timestamp stored as a double.
     */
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
     * One page of timeline items; last_id is the cursor for the next page.
     */
    public static class Data implements Serializable {
        /**
         * Sent back to fetch the following page; null until set.
         */
        private String last_id;
        /**
         * The getter returns this list itself, so appending a page through it changes this object.
         */
        private List<HomeTimeline> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<HomeTimeline> getList() {
            return list;
        }

        public void setList(List<HomeTimeline> list) {
            this.list = list;
        }
    }
}
