/*
 * Carries a list of User objects with the inherited request fields.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamFanListEvent extends BaseEvent {

	public List<User> userList;

	/**
	 * This is the only constructor, so every instance gets all four values at creation.
	 */
	public TeamFanListEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, List<User> userList) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.userList = userList;
	}
}
