/*
 * Has the same layout as UserProfileEntity, with one User plus a ts. Because it is a separate
 * class, code that handles one of them does not accept the other.
 */
package com.velbetix.ycq.entities.user;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.User;

import java.io.Serializable;

public class UserPubInfoEntity extends BaseEntity implements Serializable {
    private double ts;
    private User data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
