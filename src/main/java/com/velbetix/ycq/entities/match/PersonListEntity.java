package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Player;

import java.io.Serializable;
import java.util.List;

/**
 * Player list response, used by the person list and all-person requests.
 */
public class PersonListEntity extends BaseEntity implements Serializable {
    /**
     * Stays null until setData is called, so check it before reading the player list.
     */
    private Data data;
    /**
     * Timestamp kept as a double; this class fixes no unit for it.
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
     * The players; word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        /**
         * Null until set. The getter returns this same list, not a copy, so changes made through
         * it show here.
         */
        private List<Player> list;
        private String word;

        public List<Player> getList() {
            return list;
        }

        public void setList(List<Player> list) {
            this.list = list;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }
}
