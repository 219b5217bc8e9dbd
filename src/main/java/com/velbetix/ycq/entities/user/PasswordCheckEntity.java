/*
 * Holds one reply as plain fields: a numeric ts and a nested Data whose required flag callers read
 * through getData().isRequired(). Both classes implement Serializable, so a reply can travel as a
 * serialized extra.
 */
package com.velbetix.ycq.entities.user;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply telling whether the account has an e-mail and a password, so that a third-party account
 * may be unbound.
 */
public class PasswordCheckEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * Null until it is set; callers must check it before reading required.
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
     * required is true when the account has an e-mail and a password, so a third-party account
     * may be unbound.
     */
    public static class Data implements Serializable {
        private boolean required;

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }
    }
}
