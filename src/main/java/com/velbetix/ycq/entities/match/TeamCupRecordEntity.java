package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Trophy record of a team or a player (both requests parse this shape).
 */
public class TeamCupRecordEntity extends BaseEntity implements Serializable {
    /**
     * Null until setData is called, so check it before reading the record.
     */
    private Data data;
    /**
     * Timestamp stored as a double.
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
     * The competitions with their season results; word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        /**
         * Each CompetitionSeason carries its own season results. The getter returns this list, not
         * a copy.
         */
        private List<CompetitionSeason> list;
        /**
         * Null when absent, and passed on as is.
         */
        private String word;

        public List<CompetitionSeason> getList() {
            return list;
        }

        public void setList(List<CompetitionSeason> list) {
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
