/*
 * Holds one live list as plain mutable fields: data wraps the entries and ts sits beside it. Every
 * getter hands back exactly what its setter last stored, with nothing checked or copied.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.hotline.Model;

import java.io.Serializable;
import java.util.List;

/**
 * Live entries of one competition.
 */
public class CompetitionLiveListEntity extends BaseEntity implements Serializable {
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
     * The live entries; the response has no paging cursor.
     */
    public static class Data implements Serializable {
        /**
         * The element type is CompetitionLive nested in the hotline Model imported above. It stays
         * null until set, so check it before looping.
         */
        private List<Model.CompetitionLive> list;

        public List<Model.CompetitionLive> getList() {
            return list;
        }

        public void setList(List<Model.CompetitionLive> list) {
            this.list = list;
        }
    }
}
