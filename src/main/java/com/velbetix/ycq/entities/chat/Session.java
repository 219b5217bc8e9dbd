/*
 * Pairs a Model object with a model_type string, each exposed through its own getter and setter.
 * The two fields are independent, and neither one is set or checked by this class.
 */
package com.velbetix.ycq.entities.chat;

import java.io.Serializable;

public class Session implements Serializable {

    private Model model;
    private String model_type;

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
