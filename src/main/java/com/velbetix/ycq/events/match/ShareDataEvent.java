/*
 * Wraps one Model from the hotline entity package with the inherited request fields.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.events.BaseEvent;

public class ShareDataEvent extends BaseEvent {

	/**
	 * Holds the passed Model reference; the no-argument constructor leaves it null.
	 */
	public Model data;

	public ShareDataEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, Model data) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.data = data;
	}

	public ShareDataEvent() {
	}

}
