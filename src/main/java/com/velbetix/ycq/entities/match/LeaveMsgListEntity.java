package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Messages left on a competition, team or match.
 */
public class LeaveMsgListEntity extends BaseEntity implements Serializable {
    private Data data;
    /**
     * Primitive double: it reads 0 when absent.
     */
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
     * One page of messages; uri names the object they were left on and is passed on as ext1.
     */
    public static class Data implements Serializable {
        private String last_id;
        /**
         * The elements use the same type as the create response, so a newly created message can go
         * into this list without conversion.
         */
        private List<CreateLeaveMsgEntity.LeaveMsg> list;
        private String uri;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public List<CreateLeaveMsgEntity.LeaveMsg> getList() {
            return list;
        }

        public void setList(List<CreateLeaveMsgEntity.LeaveMsg> list) {
            this.list = list;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
