/*
 * Same shape as MatchInfoEntity: extends BaseEntity and carries one MatchInfo in data, which is
 * null until setData is called.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * 比赛基础数据
 */
public class MatchBaseInfoEntity extends BaseEntity implements Serializable {
    private MatchInfo data;

    public MatchInfo getData() {
        return data;
    }

    public void setData(MatchInfo data) {
        this.data = data;
    }
}
