package com.velbetix.ycq.entities.user;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply telling whether the user must set a password.
 */
public class PasswordCheckEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * data stays null if the reply omits it; check it rather than assume no password is required.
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
     * required is true when the account has no password yet.
     */
    public static class Data implements Serializable {
        /**
         * A primitive, so an absent required field reads as false.
         */
        private boolean required;

        public boolean isRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }
    }
}
