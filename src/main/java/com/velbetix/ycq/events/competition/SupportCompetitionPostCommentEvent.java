/*
 * Event carrying a SupportPostCommentEntity.Data payload together with the command id and the two
 * boolean flags kept in BaseEvent.
 */
package com.velbetix.ycq.events.competition;

import com.velbetix.ycq.entities.group.SupportPostCommentEntity;
import com.velbetix.ycq.events.BaseEvent;

public class SupportCompetitionPostCommentEvent  extends BaseEvent {
   public SupportPostCommentEntity.Data data ;
   public SupportCompetitionPostCommentEvent(long _cmdId, boolean _isFromCache, boolean _isFetchingMore,SupportPostCommentEntity.Data data) {
      this.cmdId = _cmdId;
      this.isFromCache = _isFromCache;
      this.isFetchingMore = _isFetchingMore;
      this.data = data;
   }
   
   /**
    * Leaves data null; it can be set afterwards because the field is public and not final.
    */
   public SupportCompetitionPostCommentEvent(){
   
   }
}
