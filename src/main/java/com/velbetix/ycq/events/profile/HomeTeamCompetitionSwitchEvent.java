/*
 * Bundles a UserHomeTeamCompetitionSwitchEntity.Data payload with the inherited cmdId, isFromCache
 * and isFetchingMore fields into one event object.
 */
package com.velbetix.ycq.events.profile;

import com.velbetix.ycq.entities.user.UserHomeTeamCompetitionSwitchEntity;
import com.velbetix.ycq.events.BaseEvent;

public class HomeTeamCompetitionSwitchEvent extends BaseEvent {
    public UserHomeTeamCompetitionSwitchEntity.Data data;

    /**
     * Sole constructor, so every instance needs all four values; null data is accepted unchecked.
     */
    public HomeTeamCompetitionSwitchEvent(long cmdId, boolean isFromCache, boolean isFetchingMore,
                                  UserHomeTeamCompetitionSwitchEntity.Data data){
        super();
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.data = data;
    }
}
