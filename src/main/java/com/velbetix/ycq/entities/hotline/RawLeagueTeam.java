package com.velbetix.ycq.entities.hotline;

import com.velbetix.ycq.entities.match.Competition;

import java.io.Serializable;
import java.util.List;

/**
 * Bundled league/team table read from res/raw (soccer, basketball) by DataRepository: a list
 * of boards, each holding a list of competitions.
 */
public class RawLeagueTeam implements Serializable {
    /**
     * Two levels of lists: each board is a Data that holds its own competitions.
     */
    private List<Data> list;

    public List<Data> getList() {
        return list;
    }

    public void setList(List<Data> list) {
        this.list = list;
    }

    /**
     * One board of competitions.
     */
    public static class Data implements Serializable {
        /**
         * This is the same Competition type the competition list responses use.
         */
        private List<Competition> list;

        public List<Competition> getList() {
            return list;
        }

        public void setList(List<Competition> list) {
            this.list = list;
        }
    }
}
