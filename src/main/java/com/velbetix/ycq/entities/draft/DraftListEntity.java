/*
 * Wraps the draft list reply: ts plus data, whose list holds Draft items. Unlike the paged list
 * replies there is no last_id here, so a caller has no cursor to ask for a following page.
 */
package com.velbetix.ycq.entities.draft;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Draft;

import java.io.Serializable;
import java.util.List;

/**
 * The user's drafts as returned by the server.
 */
public class DraftListEntity extends BaseEntity implements Serializable {
    private double ts;
    private Data data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The list of drafts.
     */
    public static class Data implements Serializable {
        /**
         * Stays null unless the setter is called, because nothing initialises it.
         */
        private List<Draft> list;

        public List<Draft> getList() {
            return list;
        }

        public void setList(List<Draft> list) {
            this.list = list;
        }
    }
}
