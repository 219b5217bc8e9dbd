/*
 * Unlike the replies that use a nested Data class, data here is the User itself, so callers read
 * the user straight from getData().
 */
package com.velbetix.ycq.entities.user;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.User;

import java.io.Serializable;

/**
 * Reply of a log-in: the logged-in user, token included.
 */
public class LoginEntity extends BaseEntity implements Serializable {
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
