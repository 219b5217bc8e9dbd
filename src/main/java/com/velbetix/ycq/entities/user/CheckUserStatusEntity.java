package com.velbetix.ycq.entities.user;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply of checking a user's account status.
 */
public class CheckUserStatusEntity extends BaseEntity implements Serializable {
    /**
     * A double keeps any fractional part of the timestamp the reply sends.
     */
    private double ts;
    /**
     * data stays null if the reply has no data object; check it before reading status.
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
     * status is the account status as the server reports it.
     */
    public static class Data implements Serializable {
        /**
         * A raw string, so callers compare it against the server's values themselves.
         */
        private String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
