package com.velbetix.ycq.entities.base;

import java.io.Serializable;
import java.util.List;

/**
 * A post draft kept on the device (DraftStore), never sent to the server as such. type is
 * the post kind; data holds what the compose screen had: the target id and name, title,
 * body and picked images.
 */
public class Draft implements Serializable {
    /**
     * The draft's own id; data.id below is the target's, not this one.
     */
    private String id;
    private String type;
    private String post_id;
    /**
     * Both times are strings as stored; nothing here checks their format or order.
     */
    private String create_at;
    private String update_at;
    /**
     * Java serialization of a draft writes data too, so every field type added to Data must be
     * Serializable as well.
     */
    private Data data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Draft content. id and name refer to the post's target (group, competition...).
     */
    public static class Data implements Serializable {
        private String id;
        private String name;
        private String title;
        private String body;
        /**
         * Kept by reference, not copied, so changing the list afterwards changes the draft.
         */
        private List<String> image_uris;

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

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public List<String> getImage_uris() {
            return image_uris;
        }

        public void setImage_uris(List<String> image_uris) {
            this.image_uris = image_uris;
        }
    }
}
