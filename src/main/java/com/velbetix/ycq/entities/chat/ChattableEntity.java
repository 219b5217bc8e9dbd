package com.velbetix.ycq.entities.chat;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response telling whether the current user may send messages to another user.
 */
public class ChattableEntity extends BaseEntity implements Serializable {
    /**
     * ts is kept as a double, so a large whole-number value read from the reply may come back with
     * fractional digits.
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
     * status is true when sending is allowed.
     */
    public static class Data implements Serializable {
        /**
         * A reply without this key leaves status false, so sending counts as not allowed.
         */
        private boolean status;

        /**
         * Jackson takes the key name from isStatus, so renaming it changes the key that binds.
         */
        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
