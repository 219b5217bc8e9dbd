/*
 * Carries a list of MatchInfo entries with the inherited request fields; the shape is identical to
 * the future-only and played-only events.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamFutureOrPlayedMatchListEvent extends BaseEvent {

    public List<MatchInfo> matchInfoList;

    /**
     * The assignment order has no effect, since each line sets an independent field.
     */
    public TeamFutureOrPlayedMatchListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<MatchInfo> matchInfoList) {
        this.isFromCache = isFromCache;
        this.cmdId = cmdId;
        this.isFetchingMore = isFetchingMore;
        this.matchInfoList = matchInfoList;
    }

}
