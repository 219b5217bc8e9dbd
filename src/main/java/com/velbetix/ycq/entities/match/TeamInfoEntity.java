/*
 * Pairs a BaseEntity with one Team under the data property, which stays null until set or
 * deserialized.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class TeamInfoEntity extends BaseEntity implements Serializable {

    private Team data;

    public Team getData() {
        return data;
    }

    public void setData(Team data) {
        this.data = data;
    }
}
