/*
 * Plain data holder for one match entry. It holds the match, competition and team ids, the two
 * team names, the s_A and s_B values, time and date strings, an int total, an event type, an
 * update value, a note and a boolean flag. Every field except total and flag is a String, so ids
 * and times keep whatever text they were set with, and nothing here parses or validates them. Each
 * getter returns the field as set; strings stay null, total stays 0 and flag stays false until
 * set.
 */
package unnamed;

public class HomeMatchInfo {

    /**
     * Free text; no values are checked here.
     */
    private String status;
    private String first_id;
    private String match_id;
    private String competition_id;
    private String team_A_id;
    private String team_B_id;
    private String team_A_name;
    private String team_B_name;
    private String s_A;
    private String s_B;
    /**
     * time_utc and date_utc are separate strings, and nothing here combines or converts them.
     */
    private String time_utc;
    private String date_utc;
    /**
     * The only numeric field, so callers read it as an int without conversion.
     */
    private int total;
    private String event_type;
    private String update_at;
    private String note;
    /**
     * Read through isFlag, so its getter follows the boolean naming pattern.
     */
    private boolean flag;

    @Override
    public String toString() {
        // Lists every field except note and flag, so logging an instance does not show those two;
        // unset strings print as null.
        return "HomeMatchInfo{" +
                "status='" + status + '\'' +
                ", first_id='" + first_id + '\'' +
                ", match_id='" + match_id + '\'' +
                ", competition_id='" + competition_id + '\'' +
                ", team_A_id='" + team_A_id + '\'' +
                ", team_B_id='" + team_B_id + '\'' +
                ", team_A_name='" + team_A_name + '\'' +
                ", team_B_name='" + team_B_name + '\'' +
                ", s_A='" + s_A + '\'' +
                ", s_B='" + s_B + '\'' +
                ", time_utc='" + time_utc + '\'' +
                ", date_utc='" + date_utc + '\'' +
                ", total=" + total +
                ", event_type='" + event_type + '\'' +
                ", update_at='" + update_at + '\'' +
                '}';
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFirst_id() {
        return first_id;
    }

    public void setFirst_id(String first_id) {
        this.first_id = first_id;
    }

    public String getMatch_id() {
        return match_id;
    }

    public void setMatch_id(String match_id) {
        this.match_id = match_id;
    }

    public String getCompetition_id() {
        return competition_id;
    }

    public void setCompetition_id(String competition_id) {
        this.competition_id = competition_id;
    }

    public String getTeam_A_id() {
        return team_A_id;
    }

    public void setTeam_A_id(String team_A_id) {
        this.team_A_id = team_A_id;
    }

    public String getTeam_B_id() {
        return team_B_id;
    }

    public void setTeam_B_id(String team_B_id) {
        this.team_B_id = team_B_id;
    }

    public String getTeam_A_name() {
        return team_A_name;
    }

    public void setTeam_A_name(String team_A_name) {
        this.team_A_name = team_A_name;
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

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getEvent_type() {
        return event_type;
    }

    public void setEvent_type(String event_type) {
        this.event_type = event_type;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

}
