/*
 * Event carrying a list of HomeTimeline items plus the command id and the cache and fetching-more
 * flags from BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class RelatedGroupEvent extends BaseEvent {
    public List<HomeTimeline> data ;
    /**
     * The list is stored by reference, so later changes to it by the caller show through this
     * event.
     */
    public RelatedGroupEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,List<HomeTimeline> data) {
    	this.cmdId = _cmdId;
    	this.isFromCache = _isFromCache;
    	this.isFetchingMore = _isFetchingMore;
    	this.data = data;
    }
    public RelatedGroupEvent(){

    }
}
