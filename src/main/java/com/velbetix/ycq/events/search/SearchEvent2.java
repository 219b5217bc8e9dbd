/*
 * Carries a list of JoinedGroupModel entries with the inherited command id and cache and
 * fetching-more flags; the constructor stores the list reference as passed.
 */
package com.velbetix.ycq.events.search;

import com.velbetix.ycq.entities.group.JoinedGroupModel;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class SearchEvent2 extends BaseEvent {
    public List<JoinedGroupModel> joinedGroupModels;

    public SearchEvent2(long cmdId, boolean isFromCache, boolean isFetchingMore, List<JoinedGroupModel> joinedGroupModels){
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.joinedGroupModels = joinedGroupModels;
    }

    /**
     * Leaves joinedGroupModels null.
     */
    public SearchEvent2(){}
}
