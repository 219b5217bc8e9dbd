package com.velbetix.ycq.entities.chat;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response giving the chat room id shared with another user.
 */
public class GetRoomIdEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * data is null when the reply lacks it, so check it before reading room_id.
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
     * room_id is the room to read and send messages in.
     */
    public static class Data implements Serializable {
        /**
         * Bound through getRoom_id and setRoom_id, whose names give the key room_id; it stays null
         * when the reply omits it.
         */
        private String room_id;

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }
    }
}
