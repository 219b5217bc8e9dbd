/*
 * Wraps one MatchInfo object in data, the same payload type as MatchInfoEvent, plus the inherited
 * cmdId, isFromCache and isFetchingMore values.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

public class MatchBaseInfoEvent extends BaseEvent {
    public MatchInfo data;

    public MatchBaseInfoEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, MatchInfo data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public MatchBaseInfoEvent(){}
}
