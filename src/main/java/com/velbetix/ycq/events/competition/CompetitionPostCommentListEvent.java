/*
 * Carries a list of Comment items and a before_count parsed from text, alongside the inherited
 * cmdId and flags.
 */
package com.velbetix.ycq.events.competition;

import android.text.TextUtils;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class CompetitionPostCommentListEvent extends BaseEvent {
    public List<Comment> data;
    public int before_count;

    public CompetitionPostCommentListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Comment> data, String beforeCountText) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
        // Null or empty text skips parsing and leaves before_count at 0; "12" gives 12, while
        // "abc" or " 12" makes parseInt throw, which is caught and also gives 0.
        if (!TextUtils.isEmpty(beforeCountText)) {
            try {
                this.before_count = Integer.parseInt(beforeCountText);
            } catch (Exception e) {
                this.before_count = 0;
            }
        }
    }

    public CompetitionPostCommentListEvent() {}
}
