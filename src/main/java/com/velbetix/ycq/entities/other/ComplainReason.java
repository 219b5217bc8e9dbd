package com.velbetix.ycq.entities.other;

import java.io.Serializable;

/**
 * One reason offered when reporting a post or user; reason is the text sent back with the
 * report.
 */
public class ComplainReason implements Serializable {
    /**
     * Either field is null when its key is missing from the reply.
     */
    private String id;
    private String reason;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
