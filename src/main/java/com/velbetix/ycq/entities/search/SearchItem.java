/*
 * Pairs a SearchModel with a model_type string, so the caller can read the type tag before it
 * handles the model.
 */
package com.velbetix.ycq.entities.search;

import java.io.Serializable;

public class SearchItem implements Serializable {
    private String model_type;
    private SearchModel model;

    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public SearchModel getModel() {
        return model;
    }

    public void setModel(SearchModel model) {
        this.model = model;
    }
}
