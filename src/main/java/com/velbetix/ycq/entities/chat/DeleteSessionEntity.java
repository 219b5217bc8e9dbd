package com.velbetix.ycq.entities.chat;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response to deleting a whole chat session; callers only look at the result code.
 */
public class DeleteSessionEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * Any keys the server puts under data are dropped, because Data declares no fields and ignores
     * unknown ones.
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
     * Payload of the delete reply; no member of it is read.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Serializable {
    }
}
