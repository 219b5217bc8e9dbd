/*
 * Event carrying a UserXCountEntity.Data payload together with the command id and the cache and
 * fetching-more flags inherited from BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.BaseEvent;

public class TeamOrPlayerFansCountEvent  extends BaseEvent {
    public UserXCountEntity.Data data;
    public TeamOrPlayerFansCountEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,UserXCountEntity.Data data) {
                this.cmdId = _cmdId;
                this.isFromCache = _isFromCache;
                this.isFetchingMore = _isFetchingMore;
                this.data = data;
            }
            
	/**
	 * Leaves data null; readers of a count from this event must check for that first.
	 */
	public TeamOrPlayerFansCountEvent(){
	
	}
}
