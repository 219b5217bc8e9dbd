/*
 * Wraps a reply whose data holds a list of MatchInfo, with ts kept next to it at the top level.
 * Every level implements Serializable, so the whole object graph can be written with Java
 * serialization.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Recent soccer matches of a team.
 */
public class TeamThisWeekSoccerMatchEntity extends BaseEntity implements Serializable {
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
     * The matches.
     */
    public static class Data implements Serializable {
        /**
         * This is null when the reply has no list. Each MatchInfo element must itself be
         * serializable, or writing this entity fails with NotSerializableException.
         */
        private List<MatchInfo> list;

        public List<MatchInfo> getList() {
            return list;
        }

        public void setList(List<MatchInfo> list) {
            this.list = list;
        }
    }
}
