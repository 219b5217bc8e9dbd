package com.velbetix.ycq.entities.chat;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response to deleting one message of a chat session; data names the deleted message.
 */
public class DeleteSessionChatEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * data is null when the reply has no data object, so check it before reading message_id.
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
     * message_id is the id of the deleted message.
     */
    public static class Data implements Serializable {
        private String message_id;

        /**
         * The getter and setter names give the JSON key message_id, so renaming either stops the
         * binding.
         */
        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }
    }
}
