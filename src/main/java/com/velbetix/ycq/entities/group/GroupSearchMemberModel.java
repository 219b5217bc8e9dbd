package com.velbetix.ycq.entities.group;

import java.io.Serializable;

/**
 * One hit of the member search inside a group: the found user wrapped under the "model" key.
 */
public class GroupSearchMemberModel implements Serializable {
    /**
     * Model resolves to this package's Model class, since none is imported.
     */
    private Model model;

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }
}
