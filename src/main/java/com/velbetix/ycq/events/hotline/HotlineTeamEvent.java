/*
 * Holds teams as a Competition list with no BaseEvent fields; the no-argument constructor leaves
 * teams null.
 */
package com.velbetix.ycq.events.hotline;

import com.velbetix.ycq.entities.match.Competition;

import java.util.List;

public class HotlineTeamEvent {
    public List<Competition> teams;

    public HotlineTeamEvent(List<Competition> teams) {
        this.teams = teams;
    }

    public HotlineTeamEvent(){}
}
