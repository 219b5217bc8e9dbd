/*
 * Holds a list of Player records in data along with the three request values inherited from
 * BaseEvent.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class AllPersonEvent extends BaseEvent {
    public List<Player> data;

    /**
     * Stores the list reference unchanged; a null list stays null.
     */
    public AllPersonEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Player> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    public AllPersonEvent(){}
}
