package com.velbetix.ycq.entities.timeline;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.hotline.Model;

import java.io.Serializable;

/**
 * One timeline item (feeds, hot lists, search, collections): model_type says what model
 * holds; from says which user action brought it into the feed, when there is one.
 */
public class HomeTimeline implements Serializable {
    /**
     * model_type is kept as a raw string; nothing here checks that it matches the type of model.
     */
    private String model_type;
    private Model model;
    /**
     * from stays null when no user action brought the item in, so check it before reading source
     * or user.
     */
    private From from;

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

    public From getFrom() {
        return from;
    }

    public void setFrom(From from) {
        this.from = from;
    }

    /**
     * The action behind a feed item: source (e.g. "support") and the acting user.
     */
    public static class From implements Serializable {
        /**
         * source is a raw string, so a new source value needs no change to this class.
         */
        private String source;
        private User user;

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }
    }
}
