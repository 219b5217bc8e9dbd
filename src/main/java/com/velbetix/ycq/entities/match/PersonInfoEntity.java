/*
 * Pairs a BaseEntity with one Player under the data property; data stays null until it is set or
 * deserialized.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.Player;

import java.io.Serializable;

public class PersonInfoEntity extends BaseEntity implements Serializable {

    private Player data;

    public Player getData() {
        return data;
    }

    public void setData(Player data) {
        this.data = data;
    }
}
