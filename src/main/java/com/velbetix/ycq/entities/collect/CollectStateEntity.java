package com.velbetix.ycq.entities.collect;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply telling whether the current user has collected an item.
 */
public class CollectStateEntity extends BaseEntity implements Serializable {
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
     * favorited is true when the item is in the user's collection.
     */
    public static class Data implements Serializable {
        /**
         * A missing key leaves favorited false, which shows as not collected.
         */
        private boolean favorited;

        /**
         * isFavorited makes Jackson expect the key favorited, so a rename changes the key.
         */
        public boolean isFavorited() {
            return favorited;
        }

        public void setFavorited(boolean favorited) {
            this.favorited = favorited;
        }
    }
}
