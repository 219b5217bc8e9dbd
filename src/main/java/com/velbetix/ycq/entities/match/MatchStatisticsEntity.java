/*
 * Holds soccer match statistics. data pairs a list of Statistics with word, and ts sits beside
 * data. The accessors only store and return references, so the list handed out is the entity's
 * own, and it stays null if never set.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Soccer match statistics: one Statistics per team.
 */
public class MatchStatisticsEntity extends BaseEntity implements Serializable {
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
     * The per-team statistics; word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        /**
         * Holds Statistics elements. The basketball entity uses Statistics2 instead, so the two
         * lists are not interchangeable.
         */
        private List<Statistics> list;
        private String word;

        public List<Statistics> getList() {
            return list;
        }

        public void setList(List<Statistics> list) {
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
