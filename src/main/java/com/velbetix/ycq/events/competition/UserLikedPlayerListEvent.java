/*
 * Event carrying a list of Player objects together with the command id and the two flags held in
 * BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserLikedPlayerListEvent  extends BaseEvent {
    public List<Player> data ;
    public UserLikedPlayerListEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,List<Player> data) {
	this.cmdId = _cmdId;
		this.isFromCache = _isFromCache;
		this.isFetchingMore = _isFetchingMore;
		this.data = data;
    }
    /**
     * Leaves data null; readers must check before iterating.
     */
    public UserLikedPlayerListEvent(){

    }
}
