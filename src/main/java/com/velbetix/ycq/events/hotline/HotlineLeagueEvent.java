/*
 * Wraps only a list of Competition leagues; it does not extend BaseEvent, so it carries no cmdId
 * or flags.
 */
package com.velbetix.ycq.events.hotline;

import com.velbetix.ycq.entities.match.Competition;

import java.util.List;

public class HotlineLeagueEvent {
    public List<Competition> leagues;

    public HotlineLeagueEvent(List<Competition> leagues) {
        this.leagues = leagues;
    }

    public HotlineLeagueEvent(){}
}
