package com.velbetix.ycq.entities.hotline;

import java.io.Serializable;

/**
 * A media attachment of a post: type (e.g. image or video) and its uri.
 */
public class Resource implements Serializable {
    /**
     * Kept as a plain String, so an unexpected type value still deserializes.
     */
    private String type;
    private String uri;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
