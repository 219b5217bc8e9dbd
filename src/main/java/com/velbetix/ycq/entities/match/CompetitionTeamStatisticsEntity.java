package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Team statistics of a competition or a season (both requests parse this shape).
 */
public class CompetitionTeamStatisticsEntity extends BaseEntity implements Serializable {
    private Data data;
    /**
     * Primitive double: it defaults to 0.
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
     * The team rows; word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        /**
         * Both the competition request and the season request bind here, so any field change
         * affects both.
         */
        private List<TeamRecord> list;
        private String word;

        public List<TeamRecord> getList() {
            return list;
        }

        public void setList(List<TeamRecord> list) {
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
