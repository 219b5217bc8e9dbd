/*
 * Plain mutable bean pairing a verification type with its description; both are free strings that
 * stay null until set, with no checks here.
 */
package com.velbetix.ycq.entities.user;

import java.io.Serializable;

/**
 * A user's verification badge, when the account is verified.
 */
public class Authentication implements Serializable {
    private String type;
    private String description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
