package com.velbetix.ycq.entities.visitor;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.User;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the group discussion summary shown to visitors: how many people discuss and some of them.
 */
public class GroupDiscussEntity extends BaseEntity implements Serializable {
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
     * uv is the number of people discussing; user_list some of them.
     */
    public static class Data implements Serializable {
        /**
         * uv is the full count and can exceed the size of user_list, which holds only some of the
         * users.
         */
        private int uv;
        /**
         * user_list stays null if the reply omits it, so check it before iterating.
         */
        private List<User> user_list;

        public int getUv() {
            return uv;
        }

        public void setUv(int uv) {
            this.uv = uv;
        }

        public List<User> getUser_list() {
            return user_list;
        }

        public void setUser_list(List<User> user_list) {
            this.user_list = user_list;
        }
    }
}
