/*
 * Data holder for one entry on a match timeline: a list of Event objects, the minute and extra
 * minute, a type string and the two goal counts. Two sets of accessors reach the same fields, so a
 * value set through one name is read back through the other.
 */
package unnamed;

import com.velbetix.ycq.entities.match.Event;

import java.util.List;

/**
 * 比赛动态事件项
 */
public class MatchEventItem {
    /**
     * Stored and returned as the same list reference, so a caller that changes the returned list
     * changes this item.
     */
    private List<Event> events;
    private int minute;
    private int minute_extra;
    private String type;
    private int goal_A;
    private int goal_B;

    @Override
    public String toString() {
        // Labels itself MatchEvent and the list as "event", so log output uses those names.
        return "MatchEvent{" +
                "event=" + events +
                ", minute=" + minute +
                ", minute_extra=" + minute_extra +
                ", type='" + type + '\'' +
                ", goal_A=" + goal_A +
                ", goal_B=" + goal_B +
                '}';
    }

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> event) {
        this.events = event;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMinute_extra() {
        return minute_extra;
    }

    public void setMinute_extra(int minute_extra) {
        this.minute_extra = minute_extra;
    }

    public int getGoal_A() {
        return goal_A;
    }

    public void setGoal_A(int goal_A) {
        this.goal_A = goal_A;
    }

    public int getGoal_B() {
        return goal_B;
    }

    public void setGoal_B(int goal_B) {
        this.goal_B = goal_B;
    }

    /**
     * The accessors below are the same fields under the names the match screens use: the extra
     * minute, and the running score of the home (A) and away (B) team.
     */
    public int getMinuteExtra() {
        return minute_extra;
    }

    public void setMinuteExtra(int minuteExtra) {
        this.minute_extra = minuteExtra;
    }

    /**
     * Writes goal_A, which getGoal_A returns; setAwayScore likewise writes goal_B.
     */
    public void setHomeScore(int score) {
        this.goal_A = score;
    }

    public void setAwayScore(int score) {
        this.goal_B = score;
    }
}
