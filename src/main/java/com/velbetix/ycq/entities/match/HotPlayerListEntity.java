/*
 * A BaseEntity wrapper whose nested Data holds a list of Player objects plus a last_id string,
 * next to a double ts on the outer object.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Player;

import java.io.Serializable;
import java.util.List;

/**
 * 球员数据
 */
public class HotPlayerListEntity extends BaseEntity implements Serializable {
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

    public static class Data implements Serializable {
        /**
         * The value is stored as given and returned unchanged, and nothing in this class reads it.
         */
        private String last_id;
        /**
         * This is null until setList runs; the getter returns the stored list itself, so changes
         * made through it show up in this object.
         */
        private List<Player> list;
        public List<Player> getList() {
            return list;
        }
        public void setList(List<Player> list) {
            this.list = list;
        }
        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }
    }

}
