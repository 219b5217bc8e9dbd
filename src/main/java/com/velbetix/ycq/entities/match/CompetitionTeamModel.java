/*
 * Pairs a Model object with a model_type string; both start null, change only through the setters,
 * and nothing checks that they agree.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;

public class CompetitionTeamModel implements Serializable {
    private String model_type;
    private Model model;

    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }
}
