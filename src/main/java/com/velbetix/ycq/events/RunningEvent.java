/*
 * Builds a BaseEvent with only cmdId set; the other fields keep their defaults of false, null and
 * 0.
 */
package com.velbetix.ycq.events;

public class RunningEvent extends BaseEvent {

    public RunningEvent(long cmdId) {
        this.cmdId = cmdId;
    }

}
