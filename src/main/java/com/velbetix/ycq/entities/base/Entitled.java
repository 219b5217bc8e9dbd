package com.velbetix.ycq.entities.base;

import java.io.Serializable;

/**
 * Rights the current user holds on a post or comment. A right is present (non-null) when
 * granted; its role says through which role (e.g. "post_creator").
 */
public class Entitled implements Serializable {
    /**
     * null means not granted, so test for null before reading role. The same holds for manage.
     */
    private Permission remove;
    private Permission manage;

    public Permission getRemove() {
        return remove;
    }

    public void setRemove(Permission remove) {
        this.remove = remove;
    }

    public Permission getManage() {
        return manage;
    }

    public void setManage(Permission manage) {
        this.manage = manage;
    }

    /**
     * One granted right and the role it comes from.
     */
    public static class Permission implements Serializable {
        private String role;

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }
    }
}
