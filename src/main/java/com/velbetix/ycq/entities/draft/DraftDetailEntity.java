/*
 * Holds a single Draft payload plus a double ts on a BaseEntity subclass; both pass through
 * unchanged, and ts reads 0.0 until set.
 */
package com.velbetix.ycq.entities.draft;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Draft;

import java.io.Serializable;

public class DraftDetailEntity extends BaseEntity implements Serializable {
    private Draft data;
    private double ts;


    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Draft getData() {
        return data;
    }

    public void setData(Draft data) {
        this.data = data;
    }
}
