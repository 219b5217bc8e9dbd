/*
 * Holds one competition's descriptive strings: type, creation time, logo URI, id and name. Each is
 * a String read and written directly by its accessor pair, with no parsing or validation, so id
 * and create_at stay exactly as given and every field reads null until set.
 */
package com.velbetix.ycq.entities.hotline;

import java.io.Serializable;

public class Competition implements Serializable {
    private String competition_type;
    private String create_at;
    private String logo_uri;
    private String id;
    private String name;

    public String getCompetition_type() {
        return competition_type;
    }

    public void setCompetition_type(String competition_type) {
        this.competition_type = competition_type;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getLogo_uri() {
        return logo_uri;
    }

    public void setLogo_uri(String logo_uri) {
        this.logo_uri = logo_uri;
    }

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
