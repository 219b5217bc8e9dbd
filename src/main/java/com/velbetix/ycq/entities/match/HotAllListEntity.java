/*
 * Holds a mixed hot list. data pairs a list of the hotline Model with word, and ts sits beside
 * data. All elements share that one Model type, and every accessor simply stores or returns, so an
 * unset list reads as null.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.hotline.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Hot list mixing several kinds of models.
 */
public class HotAllListEntity extends BaseEntity implements Serializable {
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
     * The models; word is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        /**
         * Model here is the hotline Model imported above, because a single-type import shadows
         * this package's own Model class, which extends it.
         */
        private List<Model> list;
        private String word;

        public List<Model> getList() {
            return list;
        }

        public void setList(List<Model> list) {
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
