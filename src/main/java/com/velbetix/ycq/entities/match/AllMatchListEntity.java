package com.velbetix.ycq.entities.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * All-match list response; its payload is passed on whole.
 */
public class AllMatchListEntity extends BaseEntity implements Serializable {
    /**
     * Data declares no members; ignoreUnknown keeps its keys from failing deserialization.
     */
    private Data data;
    /**
     * A primitive, so a missing ts reads as 0.0.
     */
    private double ts;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    /**
     * Payload of the all-match list. No caller reads its fields yet.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Serializable {
    }
}
