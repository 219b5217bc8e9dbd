/*
 * Maps one page of a user's followed competitions and teams. data holds the CompetitionTeamModel
 * list, the paging cursor last_id and user_id, with ts alongside at the top level. Values go in
 * through the setters and come back through the getters with no checks.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Competitions and teams a user follows (both followed-list requests parse this shape).
 */
public class UserFollowedCompetitionTeamListEntity extends BaseEntity implements Serializable {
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
     * One page for one user; user_id is passed on as the request's ext1.
     */
    public static class Data implements Serializable {
        /**
         * last_id is kept as a String and is null when the reply omits it.
         */
        private String last_id;
        private List<CompetitionTeamModel> list;
        private String user_id;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<CompetitionTeamModel> getList() {
            return list;
        }

        public void setList(List<CompetitionTeamModel> list) {
            this.list = list;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
