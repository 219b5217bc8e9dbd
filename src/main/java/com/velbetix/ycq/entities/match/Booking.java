/*
 * A plain serializable holder for one booking entry: a list of Event objects plus minute and
 * minute_extra, both kept as strings, each set and read through its own accessor pair.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;
import java.util.List;

public class Booking implements Serializable{
    private List<Event> event;
    private String minute;
    private String minute_extra;

    /**
     * Builds a debug string from all three fields; a null field prints as the word null, and the
     * event list is appended through its own toString.
     */
    @Override
    public String toString() {
        return "Booking{" +
                "event=" + event +
                ", minute='" + minute + '\'' +
                ", minute_extra='" + minute_extra + '\'' +
                '}';
    }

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
}
