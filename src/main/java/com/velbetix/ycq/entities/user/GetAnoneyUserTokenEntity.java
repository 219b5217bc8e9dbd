/*
 * Wraps a single token string in the reply envelope, with ts beside data; the token is reached
 * through getData().getToken().
 */
package com.velbetix.ycq.entities.user;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply carrying a new anonymous (not logged in) token.
 */
public class GetAnoneyUserTokenEntity extends BaseEntity implements Serializable {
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
     * The anonymous token.
     */
    public static class Data implements Serializable {
        /**
         * Callers must check data for null before reading the token, since a data field that was
         * never set is null.
         */
        private String token;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
