/*
 * Holds a list of Player items with the inherited cmdId and two boolean flags, all set straight
 * from the constructor.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class HotPlayerListEvent extends BaseEvent {
    public List<Player> data;

    public HotPlayerListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Player> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * data is null here.
     */
    public HotPlayerListEvent() {}
}
