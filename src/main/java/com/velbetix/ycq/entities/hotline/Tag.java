package com.velbetix.ycq.entities.hotline;

import java.io.Serializable;

/**
 * A group tag (the server's tag list and the tags of a group).
 */
public class Tag implements Serializable {
    /**
     * One type serves both the server's tag list and a group's tags, so a change here affects
     * both.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
