/*
 * Bundles a list of competition seasons and a string named word with the inherited request fields
 * into one event.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.CompetitionSeason;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamCupRecordEvent extends BaseEvent {
	public List<CompetitionSeason> list;
	/**
	 * Both this and list stay null under the no-argument constructor; only the five-argument
	 * constructor assigns them.
	 */
	public String word;

	public TeamCupRecordEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, List<CompetitionSeason> list,
			String word) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.list=list;
		this.word=word;
	}

	public TeamCupRecordEvent() {
	}
}
