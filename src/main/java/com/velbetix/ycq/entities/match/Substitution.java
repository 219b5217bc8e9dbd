/*
 * Holds one substitution moment: the minute, an extra-minute value and the list of events at that
 * time. All values are raw payload values: minute fields are strings and event may be null or
 * empty.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;
import java.util.List;

public class Substitution implements Serializable {
    private String minute;
    private String minute_extra;
    /**
     * May hold several events for one minute; the list is stored as given, without copying or
     * ordering.
     */
    private List<Event> event;

    public List<Event> getEvent() {
        return event;
    }

    public void setEvent(List<Event> event) {
        this.event = event;
    }

    public String getMinute() {
        return minute;
    }

    public void setMinute(String minute) {
        this.minute = minute;
    }

    public String getMinute_extra() {
        return minute_extra;
    }

    public void setMinute_extra(String minute_extra) {
        this.minute_extra = minute_extra;
    }

    @Override
    public String toString() {
        // Prints event first through List.toString, which calls each Event's own toString; null
        // fields appear as the text null.
        return "Substitution{" +
                "event=" + event +
                ", minute='" + minute + '\'' +
                ", minute_extra='" + minute_extra + '\'' +
                '}';
    }
}
