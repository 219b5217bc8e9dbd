/*
 * Holds one team's row in a ranking table. Four win and loss counters are ints, and rank, rates,
 * differences, ball counts, game counts and points are Strings. No value is computed from another:
 * setting matches_won and matches_total does not update matches_won_rate or matches_won_diff.
 * Missing int keys read as 0, and missing string keys read as null.
 */
package com.velbetix.ycq.entities.match;

import java.io.Serializable;

public class TeamRank2 implements Serializable {
    /**
     * matches_won, matches_total and matches_lost are plain ints; nothing here enforces won plus
     * lost equal to total. For example, 6 won and 3 lost with 10 total is stored as given.
     */
    private int matches_won;
    private int matches_total;
    private int matches_lost;
    /**
     * Text as supplied; for 6 wins in 10 matches it is not recalculated here, so callers needing a
     * number must parse it.
     */
    private String matches_won_rate;
    private String matches_won_diff;
    private String team_id;
    /**
     * A String, so sorting by rank compares text unless parsed; "10" sorts before "2" as text.
     */
    private String rank;
    private String club_name;
    /**
     * An int like the counters above; 0 when the key is absent.
     */
    private int matches_won_max;
    /**
     * The w_, l_ and d_ count fields are independent strings; no total across them is kept.
     */
    private String w_ball_count;
    private String w_game_count;
    private String l_game_count;
    private String d_game_count;
    private String word;
    /**
     * A String, unlike the int counters, so summing points requires parsing.
     */
    private String points;
    private String l_ball_count;

    public int getMatches_won() {
        return matches_won;
    }

    public void setMatches_won(int matches_won) {
        this.matches_won = matches_won;
    }

    public int getMatches_total() {
        return matches_total;
    }

    public void setMatches_total(int matches_total) {
        this.matches_total = matches_total;
    }

    public int getMatches_lost() {
        return matches_lost;
    }

    public void setMatches_lost(int matches_lost) {
        this.matches_lost = matches_lost;
    }

    public String getMatches_won_rate() {
        return matches_won_rate;
    }

    public void setMatches_won_rate(String matches_won_rate) {
        this.matches_won_rate = matches_won_rate;
    }

    public String getMatches_won_diff() {
        return matches_won_diff;
    }

    public void setMatches_won_diff(String matches_won_diff) {
        this.matches_won_diff = matches_won_diff;
    }

    public int getMatches_won_max() {
        return matches_won_max;
    }

    public void setMatches_won_max(int matches_won_max) {
        this.matches_won_max = matches_won_max;
    }

    public String getW_ball_count() {
        return w_ball_count;
    }

    public void setW_ball_count(String w_ball_count) {
        this.w_ball_count = w_ball_count;
    }

    public String getL_ball_count() {
        return l_ball_count;
    }

    public void setL_ball_count(String l_ball_count) {
        this.l_ball_count = l_ball_count;
    }

    public String getW_game_count() {
        return w_game_count;
    }

    public void setW_game_count(String w_game_count) {
        this.w_game_count = w_game_count;
    }

    public String getL_game_count() {
        return l_game_count;
    }

    public void setL_game_count(String l_game_count) {
        this.l_game_count = l_game_count;
    }

    public String getD_game_count() {
        return d_game_count;
    }

    public void setD_game_count(String d_game_count) {
        this.d_game_count = d_game_count;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getClub_name() {
        return club_name;
    }

    public void setClub_name(String club_name) {
        this.club_name = club_name;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }
}
