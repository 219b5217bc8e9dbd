/*
 * Holds one News item under data, with a numeric ts beside it, on top of the BaseEntity envelope.
 * The fields are filled through the setters and read back through the getters.
 */
package com.velbetix.ycq.entities.news;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.News;

import java.io.Serializable;

public class NewsDetailEntity extends BaseEntity implements Serializable {

    private double ts;
    private News data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public News getData() {
        return data;
    }

    public void setData(News data) {
        this.data = data;
    }

    /**
     * The text includes data but not ts.
     */
    @Override
    public String toString() {
        return "NewsDetailEntity{" +
                ", data=" + data +
                '}';
    }
}
