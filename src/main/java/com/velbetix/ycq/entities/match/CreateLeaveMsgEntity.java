/*
 * A response wrapper that extends BaseEntity and carries one LeaveMsg in data. LeaveMsg is a
 * nested serializable record of a single message: an id, creator_id and uri, two creation-time
 * strings, the text, the creating User, image uris, and a support count with a supported flag.
 * Nothing here keeps these fields consistent with each other, so readers get whatever was last
 * stored.
 */
package com.velbetix.ycq.entities.match;

import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.base.User;

import java.io.Serializable;
import java.util.List;

/**
 * 创建讨论对象
 */
public class CreateLeaveMsgEntity extends BaseEntity implements Serializable {
    /**
     * This is null until setData is called, so callers reading the message must handle that case.
     */
    private LeaveMsg data;

    public LeaveMsg getData() {
        return data;
    }

    public void setData(LeaveMsg data) {
        this.data = data;
    }

    /**
     * Because the class is static, a LeaveMsg can be built without an outer CreateLeaveMsgEntity
     * instance.
     */
    public static class LeaveMsg implements Serializable {
        private String id;
        private String creator_id;
        private String uri;
        /**
         * This is kept beside create_at as a separate string, and neither value is derived from
         * the other here.
         */
        private String create_at_label;
        private String create_at;
        private String text;
        /**
         * The creator_id field is stored separately and is never checked against this User.
         */
        private User creator;
        /**
         * This is null rather than empty when nothing has been set, and the getter hands back the
         * same list reference.
         */
        private List<String> image_uris;
        /**
         * On a new instance this is 0 and supported is false, as Java defaults primitive fields.
         */
        private int support_count;
        private boolean supported;

        public boolean isSupported() {
            return supported;
        }

        public void setSupported(boolean supported) {
            this.supported = supported;
        }

        public int getSupport_count() {
            return support_count;
        }

        public void setSupport_count(int support_count) {
            this.support_count = support_count;
        }

        public List<String> getImage_uris() {
            return image_uris;
        }

        public void setImage_uris(List<String> image_uris) {
            this.image_uris = image_uris;
        }

        public String getCreator_id() {
            return creator_id;
        }

        public void setCreator_id(String creator_id) {
            this.creator_id = creator_id;
        }

        public String getUri() {
            return uri;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        public String getCreate_at_label() {
            return create_at_label;
        }

        public void setCreate_at_label(String create_at_label) {
            this.create_at_label = create_at_label;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public User getCreator() {
            return creator;
        }

        public void setCreator(User creator) {
            this.creator = creator;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }


    }


}
