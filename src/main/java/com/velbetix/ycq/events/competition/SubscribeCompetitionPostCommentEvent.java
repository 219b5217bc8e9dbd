/*
 * Event carrying a SubscribePostCommentEntity.Data payload plus the command id and the cache and
 * fetching-more flags stored on BaseEvent fields.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.SubscribePostCommentEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SubscribeCompetitionPostCommentEvent  extends BaseEvent {
   public SubscribePostCommentEntity.Data data ;
   public SubscribeCompetitionPostCommentEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,SubscribePostCommentEntity.Data data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   /**
    * With this constructor data stays null, so any reader must check it before use.
    */
   public SubscribeCompetitionPostCommentEvent(){
   
   }
}
