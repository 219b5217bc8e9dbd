/*
 * Mutable holder of one post's support and comment state, with a getter and setter for each field.
 * It does not extend BaseEvent, so it carries no cmdId or cache flags.
 */
package com.velbetix.ycq.events.other;

public class PostStatusEvent_ {

    private String post_id;        // 帖子

    private int support_count;    // 帖子当前的支持数
    private boolean supported;    // 你是否已经对这篇帖子做过支持
    private int comment_count;    // 帖子当前的评论数
    private boolean commented;    // 你是否已经对这篇帖子做过评论

    /**
     * Values are stored exactly as given. The counts are not range-checked, so a negative count
     * passes through, and post_id may be null.
     */
    public PostStatusEvent_(String post_id, int support_count, boolean supported, int comment_count, boolean commented) {
        this.post_id = post_id;
        this.support_count = support_count;
        this.supported = supported;
        this.comment_count = comment_count;
        this.commented = commented;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public int getSupport_count() {
        return support_count;
    }

    /**
     * This setter and setSupported are independent, so changing the count does not change
     * supported. Keeping the two consistent is left to the caller.
     */
    public void setSupport_count(int support_count) {
        this.support_count = support_count;
    }

    public boolean isSupported() {
        return supported;
    }

    public void setSupported(boolean supported) {
        this.supported = supported;
    }

    public int getComment_count() {
        return comment_count;
    }

    public void setComment_count(int comment_count) {
        this.comment_count = comment_count;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

}
