/*
 * Models one team membership record: a set of Jackson-bound string fields plus a list of
 * per-competition statistics. Every scalar field is a String with plain accessors, and only
 * statistics gets special handling. During deserialization Jackson first reads the statistics
 * value as an untyped Object, which is a Map for a JSON object and a List for an array. It then
 * calls StatisticsListConverter.convert, which maps each entry to PersonStatistics through the
 * converter's own ObjectMapper, so getStatistics sees a list either way.
 */
package com.velbetix.ycq.entities.match;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.databind.util.Converter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Membership implements Serializable {
    private String end_date;
    private String club_name;
    private String team_id;
    private String team_people_id;
    private String role;
    private String active;
    private String ow_team_id;
    private String start_date;
    private String team_type;
    /**
     * Jackson reads this property as a plain Object and hands it to StatisticsListConverter, so the
     * JSON may hold one statistics object or an array of them.
     */
    @JsonDeserialize(converter = StatisticsListConverter.class)
    private List<PersonStatistics> statistics;

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getTeam_people_id() {
        return team_people_id;
    }

    public void setTeam_people_id(String team_people_id) {
        this.team_people_id = team_people_id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getOw_team_id() {
        return ow_team_id;
    }

    public void setOw_team_id(String ow_team_id) {
        this.ow_team_id = ow_team_id;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getTeam_type() {
        return team_type;
    }

    public void setTeam_type(String team_type) {
        this.team_type = team_type;
    }

    public List<PersonStatistics> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<PersonStatistics> statistics) {
        this.statistics = statistics;
    }

    // Accepts either a single statistics object or a list of them and always yields a list.
    public static class StatisticsListConverter implements Converter<Object, List<PersonStatistics>> {

        /**
         * Static and shared by every conversion; an ObjectMapper can be used from several threads
         * once configured. With FAIL_ON_UNKNOWN_PROPERTIES off, a key that PersonStatistics has no
         * property for is skipped instead of making the conversion throw.
         */
        private static final ObjectMapper MAPPER = new ObjectMapper()
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        /**
         * Returns the same instance when the item is already a PersonStatistics; otherwise
         * convertValue binds a Map's keys to matching properties, so {"goals":"3"} yields goals
         * "3" and every other field null. An element that cannot be bound, such as a bare number
         * inside the array, makes convertValue throw IllegalArgumentException.
         */
        private static PersonStatistics toStatistics(Object item) {
            return item instanceof PersonStatistics
                    ? (PersonStatistics) item
                    : MAPPER.convertValue(item, PersonStatistics.class);
        }

        @Override
        public List<PersonStatistics> convert(Object value) {
            // Input that matches no branch, such as null, a string or a number, falls through and
            // yields an empty list, never null.
            List<PersonStatistics> result = new ArrayList<>();
            if (value instanceof PersonStatistics) {
                result.add((PersonStatistics) value);
            } else if (value instanceof Map<?, ?>) {
                result.add(toStatistics(value));
            } else if (value instanceof List<?>) {
                // Each element is converted to PersonStatistics here, before it is added.
                for (Object item : (List<?>) value) {
                    result.add(toStatistics(item));
                }
            }
            return result;
        }

        @Override
        public JavaType getInputType(TypeFactory typeFactory) {
            // Declaring Object as the input type makes Jackson read the JSON untyped first, which
            // is what lets convert receive a Map or a List.
            return typeFactory.constructType(Object.class);
        }

        @Override
        public JavaType getOutputType(TypeFactory typeFactory) {
            // Reports List<PersonStatistics> so Jackson can check the converted value against the
            // statistics field's declared type.
            return typeFactory.constructCollectionLikeType(List.class, PersonStatistics.class);
        }
    }
}
