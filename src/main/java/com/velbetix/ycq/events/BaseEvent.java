/*
 * Carries the common fields of an event: a command id, fetch-more and from-cache flags, the entity
 * received and an int result.
 */
package com.velbetix.ycq.events;

import com.velbetix.ycq.entities.BaseEntity;

public class BaseEvent {
    public long cmdId;
    public boolean isFetchingMore;
    public boolean isFromCache;
    public BaseEntity entity;
    /**
     * Starts at 0. ExceptionEventHandler shows nothing for 0.
     */
    public int result = 0;
}
