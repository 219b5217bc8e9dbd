/*
 * A serializable model of one match. It holds ids and names for sides A and B, many per-side score
 * strings, UTC and local dates and times, competition details, and lists of substitutions, goals,
 * bookings, other events and statistics. Most members are plain accessors. The logic lives in
 * getRealMatchType, which picks match_type over sport_type, and in three date getters that build
 * local values from date_utc and time_utc through DateUtils when none was set. getDate_local and
 * getTime_local store what they build, so the first call fixes the result; later changes to the
 * UTC fields are not picked up unless the local field is cleared.
 */
package com.velbetix.ycq.entities.match;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

import unnamed.DateUtils;

/**
 * Team data appears twice, as the flat team_A_id and team_A_name style fields and as nested TeamA
 * and TeamB objects. The setters never copy between the two forms, so callers must read the form
 * that was filled.
 */
public class MatchInfo implements Serializable{
    private String match_id;
    private Venue venue;
    private String team_A_id;
    private String team_A_name;
    private String team_B_id;
    private String team_B_name;
    /**
     * Per-side score strings come in A and B pairs and are never parsed here. A missing value
     * stays null, so display code must handle null as well as empty.
     */
    private String hts_A;
    private String hts_B;
    private String fs_A;
    private String fs_B;
    private String ets_A;
    private String ets_B;
    private String ps_A;
    private String ps_B;
    private String s_A;
    private String s_B;
    /**
     * The time_utc field is used only together with date_utc; the local getters skip conversion
     * whenever date_utc is empty, even if time_utc is set.
     */
    private String time_utc;
    private String date_utc;
    private String gameweek;
    private String status;
    private String winner;
    /**
     * These are four numbered A and B pairs; like the other scores, they are stored and returned
     * untouched.
     */
    private String p1s_A;
    private String p1s_B;
    private String p2s_A;
    private String p2s_B;
    private String p3s_A;
    private String p3s_B;
    private String p4s_A;
    private String p4s_B;
    private String competition_name;
    private String competition_id;
    private String competition_format;
    /**
     * List fields start null, not empty. The getters return the stored list itself, so edits made
     * through a returned list change this object.
     */
    private List<Substitution> substitutions;
    private List<Goal> goals;
    private List<Booking> bookings;
    private List<OtherEvent> other_events;
    /**
     * This holds Statistics2.StatisticsData2 items; only its accessors touch it, and toString
     * leaves it out.
     */
    private List<Statistics2.StatisticsData2> matchstatistics;
    private String sport_type;
    private String eps_A;
    private String eps_B;
    /**
     * This is false on a new instance, and only setFollowed changes it.
     */
    private boolean followed;

    private TeamA team_A; //主队
    private TeamB team_B; //客队

    /**
     * These fields are filled lazily: getDate_local and getTime_local write into them when they
     * are empty and date_utc is not.
     */
    private String date_local; //本地日期
    private String time_local; //本地时间

    private String competition_short;//简称

    private String match_title;
    private String team_A_short;
    private String team_B_short;
    /**
     * total, count and total_all are separate ints that stay 0 until set; none of them is computed
     * from the lists in this class.
     */
    private int total;
    private String competition_type;
    private String match_type;
    private int count;
    private String venue_id;   //球场 id
    private String time_cn;
    private String sw_last_updated;
    private int total_all;

    public String getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(String venue_id) {
        this.venue_id = venue_id;
    }

    public int getTotal_all() {
        return total_all;
    }

    public void setTotal_all(int total_all) {
        this.total_all = total_all;
    }

    public String getSw_last_updated() {
        return sw_last_updated;
    }

    public void setSw_last_updated(String sw_last_updated) {
        this.sw_last_updated = sw_last_updated;
    }

    public String getTime_cn() {
        return time_cn;
    }

    public void setTime_cn(String time_cn) {
        this.time_cn = time_cn;
    }

    public String getCompetition_short() {
        return competition_short;
    }

    public void setCompetition_short(String competition_short) {
        this.competition_short = competition_short;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getCompetition_type() {
        return competition_type;
    }

    public void setCompetition_type(String competition_type) {
        this.competition_type = competition_type;
    }

    public String getMatch_title() {
        return match_title;
    }

    public void setMatch_title(String match_title) {
        this.match_title = match_title;
    }

    public String getTeam_A_short() {
        return team_A_short;
    }

    public void setTeam_A_short(String team_A_short) {
        this.team_A_short = team_A_short;
    }

    public String getTeam_B_short() {
        return team_B_short;
    }

    public void setTeam_B_short(String team_B_short) {
        this.team_B_short = team_B_short;
    }

    public List<OtherEvent> getOther_events() {
        return other_events;
    }

    public void setOther_events(List<OtherEvent> other_events) {
        this.other_events = other_events;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getMatch_type() {
        return match_type;
    }

    public void setMatch_type(String match_type) {
        this.match_type = match_type;
    }

    /**
     * TeamB and TeamA are static nested holders with their own id and name fields, separate from
     * the flat team_B_id and team_B_name on the outer object.
     */
    public static class TeamB implements Serializable {
        private String team_B_id;
        private String team_B_name;

        public String getTeam_B_id() {
            return team_B_id;
        }

        public void setTeam_B_id(String team_B_id) {
            this.team_B_id = team_B_id;
        }

        public String getTeam_B_name() {
            return team_B_name;
        }

        public void setTeam_B_name(String team_B_name) {
            this.team_B_name = team_B_name;
        }
    }

    /**
     * This mirrors TeamB for side A; filling it leaves the outer team_A_id and team_A_name as they
     * were.
     */
    public static class TeamA implements Serializable {
        private String team_A_id;
        private String team_A_name;

        public String getTeam_A_id() {
            return team_A_id;
        }

        public void setTeam_A_id(String team_A_id) {
            this.team_A_id = team_A_id;
        }

        public String getTeam_A_name() {
            return team_A_name;
        }

        public void setTeam_A_name(String team_A_name) {
            this.team_A_name = team_A_name;
        }
    }

    /**
     * Returns the first non-empty value of match_type and sport_type, or else an empty string, so
     * the result is never null. For example, match_type null and sport_type "a" gives "a", while a
     * match_type of "b" wins whatever sport_type holds.
     */
    public String getRealMatchType() {
        // TextUtils.isEmpty treats null and "" alike, so a blank but non-empty value such as " "
        // still counts as set.
        if (!TextUtils.isEmpty(match_type)) {
            return match_type;
        } else if (!TextUtils.isEmpty(sport_type)) {
            return sport_type;
        } else {
            return "";
        }
    }

    /**
     * 获取比赛的本地日期
     */
    public String getDate_local2() {
        // A date_local already set, whether given or cached by the full-date getter, wins over the
        // UTC fields.
        if (!TextUtils.isEmpty(date_local)) {
            return date_local;
        }
        // Unlike getDate_local, this branch returns the toShortDate result without storing it, so
        // each call recomputes it and date_local stays empty.
        if (!TextUtils.isEmpty(date_utc)) {
            return DateUtils.toShortDate(date_utc, time_utc);
        }
        // This is reached only when both date_local and date_utc are empty, and it returns
        // date_local as it is, null or empty.
        return this.date_local;
    }

    /**
     * 获取比赛的本地日期
     */
    public String getDate_local() {
        //未给出时从utc时间构造
        if (!TextUtils.isEmpty(date_local)) {
            return date_local;
        }

        // Stores the toFullDate result in date_local, so the early return above answers every
        // later call. Changing date_utc or time_utc afterwards has no effect until setDate_local
        // clears the field.
        if (!TextUtils.isEmpty(date_utc)) {
            this.date_local = DateUtils.toFullDate(date_utc, time_utc);
        }
        // With date_utc empty, this returns date_local unchanged, which is null or empty at that
        // point.
        return this.date_local;
    }

    /**
     * Setting null or "" turns derivation from date_utc back on for the next getDate_local or
     * getDate_local2 call.
     */
    public void setDate_local(String date_local) {
        this.date_local = date_local;
    }

    /**
     * Follows the same lazy pattern as getDate_local: a non-empty time_local is returned as it is;
     * otherwise the extractTime result for date_utc and time_utc is stored and returned.
     */
    public String getTime_local() {
        if (!TextUtils.isEmpty(time_local)) {
            return time_local;
        }

        // The guard checks date_utc, not time_utc, so an empty time_utc with a set date_utc still
        // calls extractTime.
        if (!TextUtils.isEmpty(date_utc)) {
            this.time_local = DateUtils.extractTime(date_utc, time_utc);
        }
        return this.time_local;
    }

    /**
     * Passing null or "" lets the next getTime_local call rebuild the value from the UTC fields.
     */
    public void setTime_local(String time_local) {
        this.time_local = time_local;
    }

    /**
     * Covers match_id through bookings and leaves out the p1s to p4s and eps pairs, the
     * competition fields, other_events, the statistics, the nested teams and the local date and
     * time. It reads fields directly rather than through getters, so calling it changes no state.
     */
    @Override
    public String toString() {
        return "MatchInfo{" +
                "match_id='" + match_id + '\'' +
                ", venue=" + venue +
                ", team_A_id='" + team_A_id + '\'' +
                ", team_A_name='" + team_A_name + '\'' +
                ", team_B_id='" + team_B_id + '\'' +
                ", team_B_name='" + team_B_name + '\'' +
                ", hts_A='" + hts_A + '\'' +
                ", hts_B='" + hts_B + '\'' +
                ", fs_A='" + fs_A + '\'' +
                ", fs_B='" + fs_B + '\'' +
                ", ets_A='" + ets_A + '\'' +
                ", ets_B='" + ets_B + '\'' +
                ", ps_A='" + ps_A + '\'' +
                ", ps_B='" + ps_B + '\'' +
                ", s_A='" + s_A + '\'' +
                ", s_B='" + s_B + '\'' +
                ", time_utc='" + time_utc + '\'' +
                ", date_utc='" + date_utc + '\'' +
                ", gameweek='" + gameweek + '\'' +
                ", status='" + status + '\'' +
                ", winner='" + winner + '\'' +
                ", substitutions=" + substitutions +
                ", goals=" + goals +
                ", bookings=" + bookings +
                '}';
    }

    public String getSport_type() {
        return sport_type;
    }

    public void setSport_type(String sport_type) {
        this.sport_type = sport_type;
    }

    public String getCompetition_format() {
        return competition_format;
    }

    public void setCompetition_format(String competition_format) {
        this.competition_format = competition_format;
    }

    public List<Statistics2.StatisticsData2> getMatchstatistics() {
        return matchstatistics;
    }

    public void setMatchstatistics(List<Statistics2.StatisticsData2> matchstatistics) {
        this.matchstatistics = matchstatistics;
    }

    public String getP1s_A() {
        return p1s_A;
    }

    public void setP1s_A(String p1s_A) {
        this.p1s_A = p1s_A;
    }

    public String getP1s_B() {
        return p1s_B;
    }

    public void setP1s_B(String p1s_B) {
        this.p1s_B = p1s_B;
    }

    public String getP2s_A() {
        return p2s_A;
    }

    public void setP2s_A(String p2s_A) {
        this.p2s_A = p2s_A;
    }

    public String getP2s_B() {
        return p2s_B;
    }

    public void setP2s_B(String p2s_B) {
        this.p2s_B = p2s_B;
    }

    public String getP3s_A() {
        return p3s_A;
    }

    public void setP3s_A(String p3s_A) {
        this.p3s_A = p3s_A;
    }

    public String getP3s_B() {
        return p3s_B;
    }

    public void setP3s_B(String p3s_B) {
        this.p3s_B = p3s_B;
    }

    public String getP4s_A() {
        return p4s_A;
    }

    public void setP4s_A(String p4s_A) {
        this.p4s_A = p4s_A;
    }

    public String getP4s_B() {
        return p4s_B;
    }

    public void setP4s_B(String p4s_B) {
        this.p4s_B = p4s_B;
    }

    public String getEps_A() {
        return eps_A;
    }

    public void setEps_A(String eps_A) {
        this.eps_A = eps_A;
    }

    public String getEps_B() {
        return eps_B;
    }

    public void setEps_B(String eps_B) {
        this.eps_B = eps_B;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getCompetition_name() {
        return competition_name;
    }

    public void setCompetition_name(String competition_name) {
        this.competition_name = competition_name;
    }

    /**
     * Returns the nested TeamA, which is null unless setTeam_A was called.
     */
    public TeamA getTeam_A() {
        return team_A;
    }

    public void setTeam_A(TeamA team_A) {
        this.team_A = team_A;
    }

    public TeamB getTeam_B() {
        return team_B;
    }

    public void setTeam_B(TeamB team_B) {
        this.team_B = team_B;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getS_A() {
        return s_A;
    }

    public void setS_A(String s_A) {
        this.s_A = s_A;
    }

    public String getS_B() {
        return s_B;
    }

    public void setS_B(String s_B) {
        this.s_B = s_B;
    }

    /**
     * The value is stored as received; no method here compares it with the score strings.
     */
    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    /**
     * This is the flat side-A id; getTeam_A().getTeam_A_id() is a separate value that may differ
     * or be null.
     */
    public String getTeam_A_id() {
        return team_A_id;
    }

    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
    }

    public String getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getTeam_B_name() {
        return team_B_name;
    }

    public void setTeam_B_name(String team_B_name) {
        this.team_B_name = team_B_name;
    }

    public String getHts_A() {
        return hts_A;
    }

    public void setHts_A(String hts_A) {
        this.hts_A = hts_A;
    }

    public String getHts_B() {
        return hts_B;
    }

    public void setHts_B(String hts_B) {
        this.hts_B = hts_B;
    }

    public String getFs_A() {
        return fs_A;
    }

    public void setFs_A(String fs_A) {
        this.fs_A = fs_A;
    }

    public String getFs_B() {
        return fs_B;
    }

    public void setFs_B(String fs_B) {
        this.fs_B = fs_B;
    }

    public String getEts_A() {
        return ets_A;
    }

    public void setEts_A(String ets_A) {
        this.ets_A = ets_A;
    }

    public String getEts_B() {
        return ets_B;
    }

    public void setEts_B(String ets_B) {
        this.ets_B = ets_B;
    }

    public String getPs_A() {
        return ps_A;
    }

    public void setPs_A(String ps_A) {
        this.ps_A = ps_A;
    }

    public String getPs_B() {
        return ps_B;
    }

    public void setPs_B(String ps_B) {
        this.ps_B = ps_B;
    }

    public String getTime_utc() {
        return time_utc;
    }

    /**
     * Like setDate_utc, this leaves any local date or time value already stored by the getters in
     * place.
     */
    public void setTime_utc(String time_utc) {
        this.time_utc = time_utc;
    }

    /**
     * Reading date_utc here bypasses local conversion, and setDate_utc does not refresh a
     * date_local or time_local the getters have already stored.
     */
    public String getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }

    public String getGameweek() {
        return gameweek;
    }

    public void setGameweek(String gameweek) {
        this.gameweek = gameweek;
    }

    /**
     * venue_id is a separate string and is never synced with this Venue object.
     */
    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    public List<Substitution> getSubstitutions() {
        return substitutions;
    }

    public void setSubstitutions(List<Substitution> substitutions) {
        this.substitutions = substitutions;
    }

    public List<Goal> getGoals() {
        return goals;
    }

    public void setGoals(List<Goal> goals) {
        this.goals = goals;
    }

    public List<Booking> getBookings() {
        return bookings;
    }

    public void setBookings(List<Booking> bookings) {
        this.bookings = bookings;
    }

    /**
     * OtherEvent repeats the Booking and Goal shape, an Event list with minute and minute_extra
     * strings, but it is a distinct nested type, so its instances cannot be passed where a Booking
     * or Goal is expected.
     */
    public static class OtherEvent implements Serializable {
        private List<Event> event;
        private String minute;
        private String minute_extra;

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

}
