/*
 * Holds one banner slide as three plain String fields, each read and written through a matching
 * getter and setter with no checks.
 */
package com.velbetix.ycq.entities.other;

import java.io.Serializable;

/**
 * One banner slide: picture, title and the link opened on tap.
 */
public class Banner implements Serializable {
    private String title;
    private String logo_uri;
    private String link;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLogo_uri() {
        return logo_uri;
    }

    public void setLogo_uri(String logo_uri) {
        this.logo_uri = logo_uri;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
