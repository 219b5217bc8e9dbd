/*
 * Event carrying a list of CompetitionTeamModel items along with the command id and the two
 * boolean flags assigned to inherited BaseEvent fields.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.CompetitionTeamModel;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserFollowedCompetitionTeamListEvent  extends BaseEvent {
   public List<CompetitionTeamModel> data ;
   /**
    * The list is held by reference, so changes the caller makes afterwards are visible to anyone
    * reading this event.
    */
   public UserFollowedCompetitionTeamListEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,List<CompetitionTeamModel> data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   public UserFollowedCompetitionTeamListEvent(){
   
   }
}
