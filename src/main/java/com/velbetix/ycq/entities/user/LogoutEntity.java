package com.velbetix.ycq.entities.user;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

/**
 * Reply of a log-out: the token to use from now on.
 */
public class LogoutEntity extends BaseEntity implements Serializable {
    private double ts;
    /**
     * Unlike most replies, the token sits at top level, not inside a data object.
     */
    private String token;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
