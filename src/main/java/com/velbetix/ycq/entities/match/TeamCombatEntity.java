package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Head-to-head matches of two teams. The request's getDataClass() names Data as the record
 * type and ABMatchEvent expects MatchInfo records, so Data is a MatchInfo and the page holder
 * is CombatList.
 */
public class TeamCombatEntity extends BaseEntity implements Serializable {
    /**
     * The holder type is CombatList, not Data. Typing this field as Data would bind the page's
     * list and word onto a MatchInfo.
     */
    private CombatList data;
    /**
     * Timestamp held as a double.
     */
    private double ts;

    public CombatList getData() {
        return data;
    }

    public void setData(CombatList data) {
        this.data = data;
    }

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    /**
     * The matches; word is passed on as the request's ext1.
     */
    public static class CombatList implements Serializable {
        /**
         * Each element is a Data, which is a MatchInfo subclass, so it can go anywhere a MatchInfo
         * is expected.
         */
        private List<Data> list;
        private String word;

        public List<Data> getList() {
            return list;
        }

        public void setList(List<Data> list) {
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
     * One head-to-head match.
     */
    public static class Data extends MatchInfo implements Serializable {
    }
}
