/*
 * Extends BaseEntity to carry one MatchInfo in data, which stays null until setData assigns it.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class MatchInfoEntity extends BaseEntity implements Serializable {
    private MatchInfo data;

    public MatchInfo getData() {
        return data;
    }

    public void setData(MatchInfo data) {
        this.data = data;
    }


}
