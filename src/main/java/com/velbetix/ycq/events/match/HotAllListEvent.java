/*
 * Carries a list of the outer Model type from the hotline entity package, with the inherited cmdId
 * and flags.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class HotAllListEvent extends BaseEvent {
    public List<Model> data;

    public HotAllListEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, List<Model> data) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }

    /**
     * Leaves data null.
     */
    public HotAllListEvent(){}
}
