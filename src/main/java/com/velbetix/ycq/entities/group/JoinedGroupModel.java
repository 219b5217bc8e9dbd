package com.velbetix.ycq.entities.group;

import java.io.Serializable;

/**
 * One item of the joined-group lists: a model plus its model_type ("group.group", "team",
 * "team_member", "competition.home_team"...), which tells how the model is to be read.
 */
public class JoinedGroupModel implements Serializable {
    /**
     * Refers to the nested Model below, not the hotline Model.
     */
    private Model model;
    /**
     * Kept as a String, so an unknown type still deserializes and readers must handle it.
     */
    private String model_type;

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    /**
     * The joined group, team or player. It is the timeline model with a uri added, so callers can
     * also hand it to the EntityMapper methods that take a hotline Model.
     */
    public static class Model extends com.velbetix.ycq.entities.hotline.Model {
        /**
         * The only field the subclass adds; everything else comes from the hotline Model.
         */
        private String uri;

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }
    }
}
