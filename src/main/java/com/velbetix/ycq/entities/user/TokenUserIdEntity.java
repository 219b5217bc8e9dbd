package com.velbetix.ycq.entities.user;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply of checking a token: the user it belongs to.
 */
public class TokenUserIdEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * data stays null if the reply has no data object; check it before reading user_id.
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
     * The user id the token belongs to.
     */
    public static class Data implements Serializable {
        /**
         * A string, like the other ids in these entities.
         */
        private String user_id;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
