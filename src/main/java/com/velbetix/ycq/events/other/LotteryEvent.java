/*
 * A standalone flag holder that does not extend BaseEvent. The no-argument constructor leaves
 * showLottery false.
 */
package com.velbetix.ycq.events.other;

public class LotteryEvent {

    public boolean showLottery;

    public LotteryEvent(boolean showLottery) {
        this.showLottery = showLottery;
    }

    public LotteryEvent() {
    }

}
