/*
 * Event carrying a list of Post objects together with the command id and the cache and
 * fetching-more flags inherited from BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserCompetitionPostListEvent  extends BaseEvent {
    public List<Post> data;
    /**
     * Stores the caller's list reference as given, so null or later edits to it reach every
     * reader.
     */
    public UserCompetitionPostListEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,List<Post> data) {
                this.cmdId = _cmdId;
                this.isFromCache = _isFromCache;
                this.isFetchingMore = _isFetchingMore;
                this.data = data;
            }
            
	public UserCompetitionPostListEvent(){
	
	}
}
