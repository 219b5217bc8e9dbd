/*
 * Keeps the switch state inside data, next to ts; the state is a primitive boolean read through
 * isStatus().
 */
package com.velbetix.ycq.entities.user;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply of the switch for home-team competition notices.
 */
public class UserHomeTeamCompetitionSwitchEntity extends BaseEntity implements Serializable {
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
     * status is true while the switch is on.
     */
    public static class Data implements Serializable {
        /**
         * As a primitive, status defaults to false, so a Data built without a value reads as off,
         * and off cannot be told apart from missing.
         */
        private boolean status;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
