/*
 * Extends BaseEntity with a double ts and a FollowCompetitionStatus payload in data; data stays
 * null and ts stays 0.0 until their setters run.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class FollowMatchEntity extends BaseEntity implements Serializable {

    private double ts;
    private FollowCompetitionStatus data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public FollowCompetitionStatus getData() {
        return data;
    }

    public void setData(FollowCompetitionStatus data) {
        this.data = data;
    }
}
