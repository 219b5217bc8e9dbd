/*
 * Event carrying a PostShareEntity.Data payload with the command id and the cache and
 * fetching-more flags inherited from BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.PostShareEntity;
import com.velbetix.ycq.events.BaseEvent;

public class ShareCompetitionPostEvent extends BaseEvent{
      public PostShareEntity.Data data;
      public ShareCompetitionPostEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,PostShareEntity.Data data) {
        this.cmdId = _cmdId;
		this.isFromCache = _isFromCache;
		this.isFetchingMore = _isFetchingMore;
		this.data = data;
      }
      /**
       * Leaves data null; readers must handle a missing share payload.
       */
      public ShareCompetitionPostEvent(){

      }
}
