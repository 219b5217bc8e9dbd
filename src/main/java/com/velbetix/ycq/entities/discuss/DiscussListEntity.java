package com.velbetix.ycq.entities.discuss;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.StringArrayConverter;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.match.Event;
import com.velbetix.ycq.entities.match.MatchInfo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the messages of a competition room: user messages, live text and match status
 * items.
 */
public class DiscussListEntity extends BaseEntity implements Serializable {
    private double ts;
    private Data data;

    public double getTs() {
        return ts;
    }

    public void setTs(double ts) {
        this.ts = ts;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The messages, the ids bounding the page and the competition they belong to.
     */
    public static class Data implements Serializable {
        /**
         * The underscore getter and setter names bind these to the keys last_id, first_id and
         * competition_id; each stays null when absent.
         */
        private String last_id;
        private String first_id;
        private String competition_id;
        /**
         * list is null when the reply omits it. All three kinds of item share Discuss, so fields a
         * kind does not send stay null, 0 or false.
         */
        private List<Discuss> list;

        public String getLast_id() {
            return last_id;
        }

        public void setLast_id(String last_id) {
            this.last_id = last_id;
        }

        public String getFirst_id() {
            return first_id;
        }

        public void setFirst_id(String first_id) {
            this.first_id = first_id;
        }

        public String getCompetition_id() {
            return competition_id;
        }

        public void setCompetition_id(String competition_id) {
            this.competition_id = competition_id;
        }

        public List<Discuss> getList() {
            return list;
        }

        public void setList(List<Discuss> list) {
            this.list = list;
        }
    }

    /**
     * One room message. model_type tells its kind ("competition.room.user", "competition.room.live"
     * or "competition.room.status"); status items carry the match event in event.
     */
    public static class Discuss implements Serializable {
        private String id;
        /**
         * model_type is a plain string. Compare it with the exact values listed above, because
         * nothing here maps it to a type.
         */
        private String model_type;
        private String text;
        private String create_at;
        private User creator;
        /**
         * The server may send image_uris as one string or as an array.
         */
        @JsonDeserialize(converter = StringArrayConverter.class)
        private List<String> image_uris;
        /**
         * support_count and supported default to 0 and false when the keys are absent.
         */
        private int support_count;
        private boolean supported;
        /**
         * event stays null when the key is absent, so check it before reading minute, match or
         * person_event.
         */
        private StatusEvent event;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getModel_type() {
            return model_type;
        }

        public void setModel_type(String model_type) {
            this.model_type = model_type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public User getCreator() {
            return creator;
        }

        public void setCreator(User creator) {
            this.creator = creator;
        }

        public List<String> getImage_uris() {
            return image_uris;
        }

        public void setImage_uris(List<String> image_uris) {
            this.image_uris = image_uris;
        }

        public int getSupport_count() {
            return support_count;
        }

        public void setSupport_count(int support_count) {
            this.support_count = support_count;
        }

        public boolean isSupported() {
            return supported;
        }

        public void setSupported(boolean supported) {
            this.supported = supported;
        }

        public StatusEvent getEvent() {
            return event;
        }

        public void setEvent(StatusEvent event) {
            this.event = event;
        }
    }

    /**
     * Match event of a status item: its type ("goal", "substitutions", "bookings", "match_end",
     * "p1"...), the minute, the match score and the players involved.
     */
    public static class StatusEvent implements Serializable {
        /**
         * event_type is a free string, so a type not in the list above still parses without error.
         */
        private String event_type;
        /**
         * minute and minute_extra are kept as the strings sent. Nothing here parses them into
         * numbers, so a blank or non-numeric value still parses.
         */
        private String minute;
        private String minute_extra;
        private String text;
        /**
         * This uses the same converter as Discuss.image_uris, so a single string or an array both
         * end up as a list.
         */
        @JsonDeserialize(converter = StringArrayConverter.class)
        private List<String> image_uris;
        /**
         * match and person_event stay null when the reply omits them.
         */
        private MatchInfo match;
        private PersonEvent person_event;

        public String getEvent_type() {
            return event_type;
        }

        public void setEvent_type(String event_type) {
            this.event_type = event_type;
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

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public List<String> getImage_uris() {
            return image_uris;
        }

        public void setImage_uris(List<String> image_uris) {
            this.image_uris = image_uris;
        }

        public MatchInfo getMatch() {
            return match;
        }

        public void setMatch(MatchInfo match) {
            this.match = match;
        }

        public PersonEvent getPerson_event() {
            return person_event;
        }

        public void setPerson_event(PersonEvent person_event) {
            this.person_event = person_event;
        }
    }

    /**
     * Players of a status event, keyed by event code: SI/SO substitution in and out, G goal,
     * AS assist, RC red card, YC yellow card, Y2C second yellow, PM and PS penalty events (the
     * room list hides status items that carry them). The fields are public and upper case,
     * matching the response keys; absent ones stay null.
     */
    public static class PersonEvent implements Serializable {
        /**
         * These public fields have no accessors, so Jackson binds them by field name. Its default
         * matching is case-sensitive, so a key such as "si" would not bind to SI.
         */
        public Event SI;
        public Event SO;
        public Event G;
        public Event AS;
        public Event RC;
        public Event YC;
        public Event Y2C;
        public Event PM;
        public Event PS;
    }
}
