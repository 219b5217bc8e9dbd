package com.velbetix.ycq.entities.match;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Past competitions of a cup.
 */
public class HistoryCupEntity extends BaseEntity implements Serializable {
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
     * The past competitions; word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        /**
         * Competition here resolves to the nested class of this file, not this package's
         * Competition. Each element therefore holds no data.
         */
        private List<Competition> list;
        private String word;

        public List<Competition> getList() {
            return list;
        }

        public void setList(List<Competition> list) {
            this.list = list;
        }

        public String getWord() {
            return word;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    /**
     * One past competition. No caller reads its fields yet, so it binds nothing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Competition implements Serializable {
    }
}
