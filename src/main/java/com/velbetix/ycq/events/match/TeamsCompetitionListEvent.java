/*
 * Carries a list of Competition entries and a word string alongside the inherited request fields.
 */
package com.velbetix.ycq.events.match;

import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class TeamsCompetitionListEvent extends BaseEvent {

	/**
	 * Unlike competitions, this field is private, so only code inside this class can read it.
	 */
	private String word;
	
	/**
	 * Public, so readers access the list directly; it holds the reference passed to the
	 * constructor.
	 */
	public List<Competition> competitions;

	public TeamsCompetitionListEvent(long cmdId, boolean isFromCache,
			boolean isFetchingMore, List<Competition> competitions, String word) {
		super();
		this.cmdId = cmdId;
		this.isFromCache = isFromCache;
		this.isFetchingMore = isFetchingMore;
		this.competitions = competitions;
		this.word = word;
	}


	public TeamsCompetitionListEvent() {
		super();
	}

}
