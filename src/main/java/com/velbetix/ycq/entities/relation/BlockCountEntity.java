/*
 * Maps the blocked-user count reply: data wraps a single int count, and ts sits at the top level.
 */
package com.velbetix.ycq.entities.relation;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply counting the users the current user blocks.
 */
public class BlockCountEntity extends BaseEntity implements Serializable {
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
     * Number of blocked users.
     */
    public static class Data implements Serializable {
        /**
         * count is an int, so a reply without count gives 0, the same as having blocked nobody.
         */
        private int count;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
