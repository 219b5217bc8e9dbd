/*
 * Event carrying a list of User objects plus the command id and the cache and fetching-more flags
 * set on BaseEvent fields.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamOrPlayerFansListEvent  extends BaseEvent {
    public List<User> data;
    /**
     * The list reference is kept as given, so null or later caller edits pass straight to readers.
     */
    public TeamOrPlayerFansListEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,List<User> data) {
                this.cmdId = _cmdId;
                this.isFromCache = _isFromCache;
                this.isFetchingMore = _isFetchingMore;
                this.data = data;
            }
            
	public TeamOrPlayerFansListEvent(){
	
	}
}
