/*
 * Wraps a paged team record: data holds one page of MatchResult rows, a last_id and word, and the
 * entity holds ts. No totals are derived here; any tally must be computed from the rows.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Match record of a team.
 */
public class TeamRecordEntity extends BaseEntity implements Serializable {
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
     * One page of results; word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        private String last_id;
        /**
         * Null if the response lacks the key, so a reader must check before iterating; an empty
         * list means a page with no results.
         */
        private List<MatchResult> list;
        private String word;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<MatchResult> getList() {
            return list;
        }

        public void setList(List<MatchResult> list) {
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
