/*
 * Event carrying a list of CompetitionTeamModel items plus the command id and the cache and
 * fetching-more flags stored on BaseEvent fields.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.CompetitionTeamModel;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserFollowedCompetitionListEvent  extends BaseEvent {
   public List<CompetitionTeamModel> data ;
   /**
    * Keeps the given list by reference rather than making a new one, and accepts null.
    */
   public UserFollowedCompetitionListEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,List<CompetitionTeamModel> data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   public UserFollowedCompetitionListEvent(){
   
   }
}
