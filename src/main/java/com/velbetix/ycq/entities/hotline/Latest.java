package com.velbetix.ycq.entities.hotline;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The latest post of a user or group, as shown under its name in recommendation lists.
 */
public class Latest implements Serializable {
    private String title;
    private String body;
    /**
     * Declared as ArrayList rather than List, so the setter accepts only that type; null when the
     * key is missing.
     */
    private ArrayList<String> image_uris;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public ArrayList<String> getImage_uris() {
        return image_uris;
    }

    public void setImage_uris(ArrayList<String> image_uris) {
        this.image_uris = image_uris;
    }
}
