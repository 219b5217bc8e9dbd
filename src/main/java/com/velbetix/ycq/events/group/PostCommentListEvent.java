/*
 * Carries a list of Comment objects plus an integer before_count parsed from a string, with the
 * command id and flags stored in BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class PostCommentListEvent extends BaseEvent {
    public List<Comment> comments;

    public int before_count;

    public PostCommentListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Comment> comments, String count) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.comments = comments;
        // A null or empty count skips parsing, so before_count keeps Java's default of 0.
        if(!TextUtils.isEmpty(count)) {
            try {
                before_count = Integer.parseInt(count);
            }catch (Exception e) {
                // Non-numeric text such as "12a" falls back to 0, while "12" yields 12.
                before_count = 0;
            }
        }
    }

    public PostCommentListEvent() {
    }
}
