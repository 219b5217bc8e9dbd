/*
 * Wraps the rounds of a cup competition in data, next to a ts value, with plain getters and
 * setters that check nothing. Fields start null (ts at 0.0) and stay so until a setter runs.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Rounds of a cup competition.
 */
public class CompetitionRoundListEntity extends BaseEntity implements Serializable {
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
     * The rounds, in the order they are shown.
     */
    public static class Data implements Serializable {
        private List<Round> list;

        public List<Round> getList() {
            return list;
        }

        /**
         * Stores the caller's list itself, so later edits to that list show through getList.
         */
        public void setList(List<Round> list) {
            this.list = list;
        }
    }
}
