/*
 * Event carrying a list of Team objects plus the command id and the cache and fetching-more flags
 * inherited from BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserLikedTeamListEvent extends BaseEvent {
   public List<Team> data;

   public UserLikedTeamListEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore, List<Team> data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }

   /**
    * Leaves data null, so readers must check before iterating.
    */
   public UserLikedTeamListEvent() {

   }
}
