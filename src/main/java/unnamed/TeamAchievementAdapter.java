/*
 * Drives a grouped list of a team's results. Each Competition is a group whose header shows its
 * name plus season and finishing result, and each MatchInfo inside it is a child row. Before the
 * list asks for views, the caller supplies the competitions, the Context used for inflation and
 * colours, and the id of the viewed team through setters. Header and row holders are stored on
 * their views under their layout ids as tag keys, so a recycled view of the other kind carries no
 * matching holder and is re-inflated. Played rows are coloured as a win, draw or loss from this
 * team's side.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.match.MatchInfo;

import java.util.List;

/*
 * 球队战绩
 */
public class TeamAchievementAdapter extends GroupBaseAdapter {
	private List<Competition> competitions;
	private Context context;
    private String teamId;


    public void setCompetitions(List<Competition> competitions) {
        this.competitions = competitions;
    }
    
    public void setContext(Context context) {
        this.context = context;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    /**
     * With no competitions set this returns 0, so no child count or view is requested against the
     * null list.
     */
    @Override
    public int getGroupCount() {
        return competitions != null ? competitions.size() : 0;
    }

    @Override
    public int getChildCount(int groupPosition) {
        List<MatchInfo> match = competitions.get(groupPosition).getMatch();
        return match != null  ? match.size() : 0;
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {

        AchievementHeaderHolder holder = null;

        if (convertView != null) {
            // A recycled view without a header holder under this key is not a header, so it is
            // dropped and a header is inflated instead.
            holder = (AchievementHeaderHolder) convertView.getTag(R.layout.team_achievement_section_header);
            if (holder == null) {
                convertView = null;
            }
        }

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.team_achievement_section_header, parent, false);
            holder = new AchievementHeaderHolder(convertView, R.layout.team_achievement_section_header);
        }

        Competition competition = competitions.get(groupPosition);

        String description = "";

        // Both season parts must be present. Then the subtitle reads "S赛季 R" for season_short S
        // and season_result R, and the arrow is shown; otherwise the subtitle is empty and the
        // arrow is removed.
        if (!TextUtils.isEmpty(competition.getSeason_short()) && !TextUtils.isEmpty(competition.getSeason_result())) {

            description = competition.getSeason_short() + "赛季 " + competition.getSeason_result();

            holder.arrowView.setVisibility(View.VISIBLE);
        } else {

            holder.arrowView.setVisibility(View.GONE);
        }

        holder.bind(competition.getName(), description);


        return convertView;
    }

    @Override
    public View getChildView(int childPosition, int groupPosition, View convertView, ViewGroup parent) {
        AchievementRowHolder holder = null;

        if (convertView != null) {
            holder = (AchievementRowHolder) convertView.getTag(R.layout.team_achievement_row_item);
        }

        if (holder == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.team_achievement_row_item, parent, false);
            holder = new AchievementRowHolder(convertView, R.layout.team_achievement_row_item);
        }

        // Rows alternate white and grey by their index within the competition.
        // The description background is reset here as well, because bind paints it with a win,
        // draw or loss colour for played matches, and a recycled row would otherwise keep that
        // colour.
        if (childPosition % 2 == 0) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white_background));
            holder.descriptionView.setBackgroundColor(context.getResources().getColor(R.color.white_background));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
            holder.descriptionView.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
        }

        // The text is reset to grey for the same reason, because played rows switch it to white in
        // bind.
        holder.descriptionView.setTextColor(context.getResources().getColor(R.color.grey_text));

        // childPosition indexes the match list of the competition at groupPosition, within the
        // count returned by getChildCount.
        MatchInfo matchInfo = competitions.get(groupPosition).getMatch().get(childPosition);

        holder.bind(matchInfo);

        return convertView;
    }

    class AchievementHeaderHolder {

        private TextView titleView;
        private TextView subtitleView;
        private ImageView arrowView;

        public AchievementHeaderHolder(View view, int tag_key) {

            titleView = (TextView) view.findViewById(R.id.tvCompetitionName);
            subtitleView = (TextView) view.findViewById(R.id.tvDescription);
            arrowView = (ImageView) view.findViewById(R.id.ivArrow);

            view.setTag(tag_key, this);
        }

        public void bind(String title, String subtitle) {

            titleView.setText(title);
            subtitleView.setText(subtitle);
        }

    }


    class AchievementRowHolder {

        private TextView teamANameView;
        private TextView teamBNameView;
        private TextView descriptionView;

        public AchievementRowHolder(View view, int tag_key) {

            teamANameView = (TextView) view.findViewById(R.id.tvTeamAName);
            teamBNameView = (TextView) view.findViewById(R.id.tvTeamBName);
            descriptionView = (TextView) view.findViewById(R.id.tvDescription);

            view.setTag(tag_key, this);
        }

        /**
         * Fills both team names, then the description. For played matches this is the score with
         * the local date between, coloured by result; otherwise it is the local date, with the
         * local time appended only when time_utc is present. Any exception is caught, and the row
         * keeps whatever had been set before it.
         */
        public void bind(MatchInfo info) {
            try {
                teamANameView.setText(info.getTeam_A_name());
                teamBNameView.setText(info.getTeam_B_name());

                int[] scores = MatchScoreCalculator.getScores(info);

                String dateLocal = info.getDate_local2();
                if ("played".equalsIgnoreCase(info.getStatus())) {

                    //primary score
                    int scorePrimary = scores[0];
                    int scoreSecondary = scores[1];

                    descriptionView.setText(scorePrimary + " - " + dateLocal + " - " + scoreSecondary);


                    // judge the result from this team's side
                    if (teamId.equals(info.getTeam_B_id())) {
                        // The pair is swapped when the viewed team is team B. For example, scores
                        // {1, 3} with teamId equal to team B's id become primary 3 and secondary
                        // 1, a win, while the text still reads "1 - date - 3". teamId must be set
                        // before played rows bind.
                        int score = scores[0];
                        scorePrimary = scores[1];
                        scoreSecondary = score;
                    }

                    if (scorePrimary > scoreSecondary) {
                        descriptionView.setBackgroundColor(context.getResources().getColor(R.color.win_color));
                    } else if (scorePrimary == scoreSecondary) {
                        descriptionView.setBackgroundColor(context.getResources().getColor(R.color.draw_color));
                    } else if (scorePrimary < scoreSecondary) {
                        descriptionView.setBackgroundColor(context.getResources().getColor(R.color.lost_color));
                    }

                    // White text sits over the result colour; getChildView resets it to grey
                    // before the next bind.
                    descriptionView.setTextColor(context.getResources().getColor(R.color.white_text));

                } else {
                    descriptionView.setText(dateLocal + (TextUtils.isEmpty(info.getTime_utc()) ? "" : " - " + info.getTime_local()));
                }
            } catch (Exception e) {

            }

        }

    }
}
