package com.velbetix.ycq.entities.other;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply of binding or unbinding a third-party (Weibo, WeChat) account.
 */
public class BindThirdAccountEntity extends BaseEntity implements Serializable {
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
     * The account type and social id the server bound; callers only look at the result code.
     */
    public static class Data implements Serializable {
        /**
         * A missing type key leaves this at 0, which cannot be told apart from a real 0.
         */
        private int type;
        /**
         * This is bound through getSocial_id and setSocial_id, so the underscore in those names
         * fixes the JSON key social_id.
         */
        private String social_id;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSocial_id() {
            return social_id;
        }

        public void setSocial_id(String social_id) {
            this.social_id = social_id;
        }
    }
}
