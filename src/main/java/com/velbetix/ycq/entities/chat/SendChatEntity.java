package com.velbetix.ycq.entities.chat;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response to sending a chat message; data is the message as stored by the server.
 */
public class SendChatEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * Parsed as a Model, so cmdId and failed hold 0 and false unless the reply carries those keys.
     */
    private Model data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Model getData() {
        return data;
    }

    public void setData(Model data) {
        this.data = data;
    }
}
