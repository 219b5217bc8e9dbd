package com.velbetix.ycq.entities.chat;

import com.velbetix.ycq.entities.base.User;

import java.io.Serializable;
import java.util.List;

/**
 * One chat message, also used as a session summary in the session list. Field names match the
 * response keys; cmdId and failed are local only and mark a message composed on this device.
 */
public class Model implements Serializable {
    /**
     * Field names mirror response keys because Jackson binds through the getter and setter names;
     * for example, getCreate_at maps to create_at.
     */
    private String id;
    private String text;
    private String create_at;
    private User creator;
    /**
     * Session members, shown in the session list.
     */
    private List<User> members;
    /**
     * Unread message count of a session; above 0 shows the new-message icon.
     */
    private int count;
    /**
     * replied stays false when the key is absent.
     */
    private boolean replied;

    /**
     * Local key of a message sent from this device; 0 for messages from the server.
     */
    private long cmdId;
    /**
     * Set locally when sending failed, so a tap offers a resend.
     */
    private boolean failed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public User getCreator() {
        return creator;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public List<User> getMembers() {
        return members;
    }

    public void setMembers(List<User> members) {
        this.members = members;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isReplied() {
        return replied;
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    /**
     * cmdId and failed have a getter and setter like the server fields, so Jackson treats them as
     * properties too when writing or reading.
     */
    public long getCmdId() {
        return cmdId;
    }

    public void setCmdId(long cmdId) {
        this.cmdId = cmdId;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }
}
