/*
 * Carries one User, held in userPubInfo, with the inherited command id and cache and fetching-more
 * flags set by the four-argument constructor.
 */
package com.velbetix.ycq.events.user;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.BaseEvent;

public class UserPubInfoEvent extends BaseEvent {
    public User userPubInfo;

    public UserPubInfoEvent(long cmdId, boolean isFromCache, boolean isFetchingMore, User userPubInfo) {
        this.cmdId = cmdId;
        this.isFromCache = isFromCache;
        this.isFetchingMore = isFetchingMore;
        this.userPubInfo = userPubInfo;
    }

    public UserPubInfoEvent() {}
}
