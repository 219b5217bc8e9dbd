/*
 * Wraps a hotline Model under the data property of a BaseEntity response. The nested ShareData
 * type, which pairs a model_type string with a Model, is a separate holder; the outer data
 * property is typed as Model itself.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;

import java.io.Serializable;

public class ShareDataEntity extends BaseEntity implements Serializable {

    private com.velbetix.ycq.entities.hotline.Model data;

    public com.velbetix.ycq.entities.hotline.Model getData() {
        return data;
    }

    public void setData(com.velbetix.ycq.entities.hotline.Model data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be built or deserialized without an outer ShareDataEntity instance.
     */
    public static class ShareData implements Serializable {
        private String model_type;
        private com.velbetix.ycq.entities.hotline.Model model;

        public String getModel_type() {
            return model_type;
        }

        public void setModel_type(String model_type) {
            this.model_type = model_type;
        }

        public com.velbetix.ycq.entities.hotline.Model getModel() {
            return model;
        }

        public void setModel(com.velbetix.ycq.entities.hotline.Model model) {
            this.model = model;
        }
    }
}
