/*
 * Event carrying a list of MatchInfo items plus the command id and the cache and fetching-more
 * flags from BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.BaseEvent;

import java.util.List;

public class UserFollowedMatchListEvent  extends BaseEvent {
   public List<MatchInfo> data ;
   /**
    * Stores the caller's list reference directly; a null argument leaves data null.
    */
   public UserFollowedMatchListEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,List<MatchInfo> data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   public UserFollowedMatchListEvent(){
   
   }
}
