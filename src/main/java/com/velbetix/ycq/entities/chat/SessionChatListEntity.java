package com.velbetix.ycq.entities.chat;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * One page of messages of a chat room, used by both the history and the newest-messages requests.
 */
public class SessionChatListEntity extends BaseEntity implements Serializable {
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
     * The messages plus the ids that bound the page and the room they belong to.
     */
    public static class Data implements Serializable {
        private String last_id;
        private String first_id;
        /**
         * room_id comes back with the page, so a reply can be matched to its room without the
         * request.
         */
        private String room_id;
        /**
         * list is null, not empty, when the reply omits it, so guard before iterating. Each item
         * is a Model whose cmdId stays 0.
         */
        private List<Model> list;

        /**
         * The getter and setter names fix the keys last_id, first_id and room_id, so keep those
         * names when renaming.
         */
        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public String getFirst_id() {
            return first_id;
        }

        public void setFirst_id(String first_id) {
            this.first_id = first_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public List<Model> getList() {
            return list;
        }

        public void setList(List<Model> list) {
            this.list = list;
        }
    }
}
