/*
 * Wraps one Venue in the shared BaseEntity envelope so the whole response can be serialized and
 * passed around as a single object.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class VenueInfoEntity extends BaseEntity implements Serializable {
    private Venue data;

    public Venue getData() {
        return data;
    }

    public void setData(Venue data) {
        this.data = data;
    }
}
