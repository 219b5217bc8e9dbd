/*
 * Holds a competition's team list. data pairs the Team objects with the word string, and ts sits
 * beside data at the top level. The accessors do no work beyond storing and returning, so a field
 * missing from the input stays null, or 0.0 for ts.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Teams of one competition.
 */
public class CompetitionTeamListEntity extends BaseEntity implements Serializable {
    private Data data;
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
     * The teams; word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        /**
         * Null, not empty, when no list was set. Code that loops over it must check first.
         */
        private List<Team> list;
        private String word;

        public List<Team> getList() {
            return list;
        }

        public void setList(List<Team> list) {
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
