/*
 * Holds basketball box scores. data pairs a list of Statistics2 with word, and ts sits beside
 * data. Every accessor stores or returns a reference without checks, so a missing list reads as
 * null and changes to the returned list reach the entity.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Basketball match statistics: one Statistics2 per team.
 */
public class MatchStatisticsEntity2 extends BaseEntity implements Serializable {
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
     * The per-team box scores; word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        /**
         * Holds Statistics2 elements, not the Statistics used by the soccer entity, so the two
         * lists cannot be swapped.
         */
        private List<Statistics2> list;
        private String word;

        public List<Statistics2> getList() {
            return list;
        }

        public void setList(List<Statistics2> list) {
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
