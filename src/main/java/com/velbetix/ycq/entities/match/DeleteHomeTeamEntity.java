/*
 * Extends BaseEntity with a single double, ts, which stays 0.0 until setTs stores another value.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class DeleteHomeTeamEntity extends BaseEntity implements Serializable {
    private double ts;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

}
