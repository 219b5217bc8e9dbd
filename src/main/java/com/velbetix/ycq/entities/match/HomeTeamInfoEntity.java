/*
 * Extends BaseEntity with a double ts and a Team in data; both are plain stored values, 0.0 and
 * null until set, with no derived logic.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class HomeTeamInfoEntity extends BaseEntity implements Serializable {
    private double ts;
    private Team data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Team getData() {
        return data;
    }

    public void setData(Team data) {
        this.data = data;
    }
}
