/*
 * Carries a list of Comment objects plus before_count, which the full constructor parses from a
 * string.
 */
package com.velbetix.ycq.events.news;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class NewsCommentListEvent extends BaseEvent {

    public int before_count;
    public List<Comment> data;

    public NewsCommentListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Comment> data, String before_count) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
        // Null or empty input leaves before_count at 0. "12" gives 12, while "abc" or a value
        // outside int range throws, is caught, and also gives 0.
        if (!TextUtils.isEmpty(before_count)) {
            try {
                this.before_count = Integer.parseInt(before_count);
            } catch (Exception e) {
                this.before_count = 0;
            }
        }
    }

    public NewsCommentListEvent() {
    }

}
