/*
 * Bundles a list of MatchResult entries and a string named word with the inherited request fields.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.MatchResult;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamRecordEvent extends BaseEvent {

	public List<MatchResult> data;
	/**
	 * Public and assigned only by the five-argument constructor; it stays null when the
	 * no-argument constructor is used.
	 */
	public String word;

	public TeamRecordEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, List<MatchResult> data, String word) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.data = data;
		this.word = word;
	}

	public TeamRecordEvent() {
	}

}
