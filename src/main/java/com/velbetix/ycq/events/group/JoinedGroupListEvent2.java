/*
 * Holds JoinedGroupModel items rather than plain Group objects, and otherwise matches the
 * Group-based joined-group event: the constructor copies the command id and both flags into
 * inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.group;

import com.velbetix.ycq.entities.group.JoinedGroupModel;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class JoinedGroupListEvent2 extends BaseEvent {
    public List<JoinedGroupModel> joinedGroupModels;

    public JoinedGroupListEvent2(long cmdId, boolean isFromCache, boolean isFetchingMore, List<JoinedGroupModel> joinedGroupModels) {
        super.cmdId = cmdId;
        super.isFromCache = isFromCache;
        super.isFetchingMore = isFetchingMore;
        this.joinedGroupModels = joinedGroupModels;
    }

    /**
     * joinedGroupModels stays null here.
     */
    public JoinedGroupListEvent2() {
    }
}
