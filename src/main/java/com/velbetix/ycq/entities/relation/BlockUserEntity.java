package com.velbetix.ycq.entities.relation;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply of blocking, unblocking or checking a block on a user.
 */
public class BlockUserEntity extends BaseEntity implements Serializable {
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
     * blocked is true while the user is blocked.
     */
    public static class Data implements Serializable {
        /**
         * Defaults to false when the key is missing, so such a reply reads as not blocked. This
         * holds for checks as well as block and unblock replies.
         */
        private boolean blocked;

        public boolean isBlocked() {
            return blocked;
        }

        public void setBlocked(boolean blocked) {
            this.blocked = blocked;
        }
    }
}
