/*
 * Describes one match entry in a competition timeline. It holds its ids, the two teams, s_A and
 * s_B, UTC date and time strings, status, winner, update time, event type and competition id.
 * Every field is a String, and nothing here parses or checks any of them.
 */
package com.velbetix.ycq.entities.timeline;

import java.io.Serializable;

public class CompetitionTimeline implements Serializable {
    private String model_type;
    private String match_id;
    private String team_A_id;
    private String team_A_name;
    private String team_B_id;
    private String team_B_name;
    /**
     * s_A and s_B are kept as raw strings, the same as every other field, so any arithmetic on
     * them needs the caller to parse them first.
     */
    private String s_A;
    private String s_B;
    /**
     * time_utc and date_utc are separate strings, so a caller that needs one instant must join and
     * parse them itself.
     */
    private String time_utc;
    private String date_utc;
    private String status;

    /**
     * winner, update_at, event_type and competition_id sit apart from the fields above and are
     * left out of toString.
     */
    private String winner;
    private String update_at;
    private String event_type;
    private String competition_id;

    /**
     * Only the fields from model_type through date_utc appear; status, winner, update_at,
     * event_type and competition_id are not printed.
     */
    @Override
    public String toString() {
        return "CompetitionTimeline{" +
                "model_type='" + model_type + '\'' +
                ", match_id='" + match_id + '\'' +
                ", team_A_id='" + team_A_id + '\'' +
                ", team_A_name='" + team_A_name + '\'' +
                ", team_B_id='" + team_B_id + '\'' +
                ", team_B_name='" + team_B_name + '\'' +
                ", s_A='" + s_A + '\'' +
                ", s_B='" + s_B + '\'' +
                ", time_utc='" + time_utc + '\'' +
                ", date_utc='" + date_utc + '\'' +
                '}';
    }

    public String getWinner() {
        return winner;
    }

    public void setWinner(String winner) {
        this.winner = winner;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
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

    public String getModel_type() {
        return model_type;
    }

    public void setModel_type(String model_type) {
        this.model_type = model_type;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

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

    public String getTime_utc() {
        return time_utc;
    }

    public void setTime_utc(String time_utc) {
        this.time_utc = time_utc;
    }

    public String getDate_utc() {
        return date_utc;
    }

    public void setDate_utc(String date_utc) {
        this.date_utc = date_utc;
    }
}
