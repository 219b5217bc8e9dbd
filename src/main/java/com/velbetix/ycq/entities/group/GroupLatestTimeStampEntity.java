package com.velbetix.ycq.entities.group;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Response wrapper of the latest-timestamp status of a group.
 */
public class GroupLatestTimeStampEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * Data has no members, so this reply carries nothing beyond ts and what BaseEntity holds. data
     * is null when the key is absent.
     */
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
     * Latest-timestamp payload.
     * No caller reads a member of this payload, so it declares none. The class annotation
     * lets Jackson write it as {} when the request caches it (a bean with no properties
     * and no Jackson annotation cannot be serialized).
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Data implements Serializable {
    }
}
