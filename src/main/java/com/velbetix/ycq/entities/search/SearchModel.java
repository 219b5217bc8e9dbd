package com.velbetix.ycq.entities.search;

import java.io.Serializable;

/**
 * The object of a SearchItem hit; its fields depend on the hit's model_type.
 */
public class SearchModel implements Serializable {
    /**
     * Only id and name are held here, whatever the hit's model_type.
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
