package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.match.MatchInfo;

/**
 * The final score of a match, by the rule the match lists use: an extra-time score (non-empty
 * and not "0") replaces the full-time score, then any penalty score is added. A value that does
 * not parse counts as 0.
 */
public class MatchScoreCalculator {

    /** {team A score, team B score}. */
    public static int[] getScores(MatchInfo info) {
        return new int[]{
                finalScore(info.getFs_A(), info.getEts_A(), info.getPs_A()),
                finalScore(info.getFs_B(), info.getEts_B(), info.getPs_B())};
    }

    /**
     * Gives the same result as getScores.
     */
    public static int[] calculateScores(MatchInfo info) {
        return getScores(info);
    }

    private static int finalScore(String fullTime, String extraTime, String penalties) {
        int score = parse(fullTime);
        // An extra-time value of "0" counts as not played, so the full-time score stays. Example:
        // full time "1", extra time "0", penalties "4" gives 5.
        if (!TextUtils.isEmpty(extraTime) && !"0".equals(extraTime)) {
            score = parse(extraTime);
        }
        if (!TextUtils.isEmpty(penalties)) {
            score += parse(penalties);
        }
        return score;
    }

    private static int parse(String value) {
        try {
            // Null, blank or non-numeric text throws here and counts as 0.
            return Integer.parseInt(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
