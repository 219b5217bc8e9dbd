/*
 * Wraps one DiscussListEntity.Discuss payload in a BaseEntity subclass, stored and returned by a
 * plain setter and getter.
 */
package com.velbetix.ycq.entities.discuss;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class DiscussEntity extends BaseEntity implements Serializable{
    
    private DiscussListEntity.Discuss data;

    public DiscussListEntity.Discuss getData() {
        return data;
    }

    public void setData(DiscussListEntity.Discuss data) {
        this.data = data;
    }
}
