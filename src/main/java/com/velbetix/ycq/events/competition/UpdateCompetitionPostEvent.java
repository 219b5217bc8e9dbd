/*
 * Event carrying a single Post plus the command id and the two boolean flags kept in BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

public class UpdateCompetitionPostEvent extends BaseEvent{
        
    public Post post;
	/**
	 * The parameter named data is stored in the field post; this class has no data field.
	 */
	public UpdateCompetitionPostEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,Post data) {
		this.cmdId = _cmdId;
		this.isFromCache = _isFromCache;
		this.isFetchingMore = _isFetchingMore;
		this.post = data;
	}
	
	public UpdateCompetitionPostEvent(){

	}
}
