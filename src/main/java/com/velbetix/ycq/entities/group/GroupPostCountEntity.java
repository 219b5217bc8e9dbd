package com.velbetix.ycq.entities.group;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response wrapper shared by the count requests (group posts, new posts, members, post
 * supporters); data holds the count.
 */
public class GroupPostCountEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * Four different counts share this wrapper, so what count means depends on which request was
     * made.
     */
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
     * Count payload.
     */
    public static class Data implements Serializable {
        /**
         * A missing count key leaves count at 0, which reads the same as a real count of zero.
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
