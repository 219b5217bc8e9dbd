/*
 * Event carrying a list of HomeTimeline items along with the command id and the two flags held in
 * BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class RelatedPostEvent extends BaseEvent {
    public List<HomeTimeline> data ;
    /**
     * Keeps a reference to the caller's list rather than a new list, and accepts null.
     */
    public RelatedPostEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,List<HomeTimeline> data) {
    	this.cmdId = _cmdId;
    	this.isFromCache = _isFromCache;
    	this.isFetchingMore = _isFetchingMore;
    	this.data = data;
    }
    public RelatedPostEvent(){

    }
}
