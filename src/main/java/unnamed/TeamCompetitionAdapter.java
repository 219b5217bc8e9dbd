/*
 * Lists a team's matches beneath two fixed rows. Position 0 shows the team's competition with its
 * logo and season result and opens CompetitionActivity when tapped. Position 1 shows a column
 * header, or an empty message when there are no matches, and every later position binds one match.
 * The match list, team and ball type come from setters: the team feeds the first row, and the ball
 * type is used for team logos and passed on when a match row is tapped. Each match holder keeps
 * its bound match, so its click listener opens MatchDetailActivity for the match the row currently
 * shows.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;

import java.util.List;

public class TeamCompetitionAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    private List<MatchInfo> matches;
    private Team team;
    private String ballType;

    public TeamCompetitionAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
    }

    public void setMatches(List<MatchInfo> matches) {
        this.matches = matches;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    // two fixed rows (competition rank and list header) precede the matches
    @Override
    public int getCount() {
        // With 3 matches the count is 5, and positions 2 to 4 map to match indexes 0 to 2. With no
        // match list the count stays 2.
        return null == matches ? 2 : matches.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The two fixed rows are inflated fresh on every call, whatever convertView holds.
        if(position == 0) {
            convertView = inflater.inflate(R.layout.item_team_competition_rank, parent, false);

            ImageView icon = (ImageView)convertView.findViewById(R.id.iv_competition_flag);
            TextView nameView = (TextView)convertView.findViewById(R.id.tv_competition_name);
            TextView rankView = (TextView)convertView.findViewById(R.id.tv_rank);

            // Without a team the row keeps the layout's default contents, and the click listener
            // below also does nothing.
            if(null != team) {
                String logoUrl = ImageUrls.competitionImageUrl(team.getCompetition_id(), team.getRealMatchType());
                imageLoader.displayImage(logoUrl, icon, R.drawable.ic_avatar_league);
                nameView.setText(team.getCompetition_name());
                rankView.setText(team.getSeason_result());
            }

            convertView.setOnClickListener(itemClickListener);

        }else if(position == 1) {
            // A null or empty match list shows the empty message with a fixed text in place of the
            // header.
            if(null != matches && matches.size() > 0) {
                convertView = inflater.inflate(R.layout.item_team_competition_header, parent, false);
            }else {
                convertView = inflater.inflate(R.layout.leave_msg_empty, null);
                TextView emptyView = (TextView)convertView.findViewById(R.id.tvEmpty);
                emptyView.setText("暂没有任何赛事");
            }
        }else{
            int index = position - 2;

            CompetitionMatchHolder holder = null;
            if (null != convertView) {
                holder = (CompetitionMatchHolder) convertView.getTag();
                if (null == holder) {
                    convertView = null;
                }
            }

            if (null == convertView) {
                convertView = inflater.inflate(R.layout.item_share_competition2, parent, false);
                holder = new CompetitionMatchHolder(convertView, R.layout.item_share_competition2);
            }

            // index is position - 2, which skips the fixed rows. matches is non-null here because
            // getCount gives only 2 rows when it is null.
            holder.bind(matches.get(index));
        }

        return convertView;
    }

    /**
     * team is read at click time, so the competition opened is that of the current team. The
     * intent carries its id, its name, the team's match type as ball_type, and index 1.
     */
    final View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if(null != team) {
                Intent intent = new Intent(context, CompetitionActivity.class);
                intent.putExtra(AppConstants.competitionIdKey, team.getCompetition_id());
                intent.putExtra(AppConstants.competitionNameKey, team.getCompetition_name());
                intent.putExtra("ball_type", team.getRealMatchType());
                intent.putExtra("index", 1);
                context.startActivity(intent);
            }
        }
    };

    class CompetitionMatchHolder {
        public MatchInfo match;
        public ImageView flagAView, flagBView;
        public TextView teamANameView, teamBNameView, totalView, timeView,
                        dateView;
        public ImageView teamAWinView, teamBWinView;

        /**
         * The tag is unboxed to the int key used by setTag. The click listener reads match and
         * ballType when tapped, not when created, so a recycled row opens the match bound last
         * with the adapter's current ball type.
         */
        public CompetitionMatchHolder(View v, Integer tag) {
            flagAView = (ImageView) v.findViewById(R.id.ivAflag);
            teamANameView = (TextView) v.findViewById(R.id.tvAname);
            teamAWinView = (ImageView) v.findViewById(R.id.ivAwin);
            timeView = (TextView) v.findViewById(R.id.tvTime);
            dateView = (TextView) v.findViewById(R.id.tvDate);
            flagBView = (ImageView) v.findViewById(R.id.ivBflag);
            teamBNameView = (TextView) v.findViewById(R.id.tvBname);
            teamBWinView = (ImageView) v.findViewById(R.id.ivBwin);
            totalView = (TextView) v.findViewById(R.id.message_total);
            v.setTag(tag, this);

            v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, MatchDetailActivity.class);
					intent.putExtra("matchinfo", match);
					intent.putExtra("ball_type", ballType);
					context.startActivity(intent);
				}
			});
        }

        public void bind(MatchInfo match) {
            this.match = match;

            String date = DateUtils.toFullDate(match.getDate_utc(), match.getTime_utc());

            String time = DateUtils.extractTime(match.getDate_utc(), match.getTime_utc());

            // A played match shows S_A - S_B in the time view. Otherwise an empty time_utc shows
            // "---" and a non-empty extracted time is shown; in the remaining case the view is
            // left as it was.
            if ("played".equalsIgnoreCase(match.getStatus())) {
                timeView.setText(match.getS_A() + " - " + match.getS_B());
            } else {
                if (TextUtils.isEmpty(match.getTime_utc())) {
                    timeView.setText("---");
                } else if(!TextUtils.isEmpty(time)) {
                    timeView.setText(time);
                }
            }

            // The date is only written when DateUtils returns a non-empty string.
            if (!TextUtils.isEmpty(date)) {
                dateView.setText(date);
            }

            if(!TextUtils.isEmpty(match.getMatch_title())) {

                totalView.setText(match.getMatch_title());
                totalView.setTextColor(context.getResources().getColor(R.color.grey_text));
                // Resource 0 clears any background, so the title shows as plain grey text.
                totalView.setBackgroundResource(0);
                totalView.setVisibility(View.VISIBLE);
            }else{

                totalView.setVisibility(View.GONE);
            }

            teamANameView.setText(match.getTeam_A_name());
            teamBNameView.setText(match.getTeam_B_name());

            // Each branch sets both marks, so a recycled row never keeps a mark from an earlier
            // match. A or B shows only that side's mark, and D or any other value hides both.
            if ("A".equalsIgnoreCase(match.getWinner())) {
                teamAWinView.setVisibility(View.VISIBLE);
                teamBWinView.setVisibility(View.GONE);
            } else if ("B".equalsIgnoreCase(match.getWinner())) {
                teamBWinView.setVisibility(View.VISIBLE);
                teamAWinView.setVisibility(View.GONE);
            } else if ("D".equalsIgnoreCase(match.getWinner())) {
                teamBWinView.setVisibility(View.GONE);
                teamAWinView.setVisibility(View.GONE);
            }else{
                teamBWinView.setVisibility(View.GONE);
                teamAWinView.setVisibility(View.GONE);
            }

            // Logos are built from the adapter's ballType, not from the team's match type used in
            // the first row.
            String url1 = ImageUrls.teamImageUrl(match.getTeam_A_id(), ballType);
            imageLoader.displayImage(url1, flagAView, R.drawable.ic_avatar_team_small);

            String url2 = ImageUrls.teamImageUrl(match.getTeam_B_id(), ballType);
            imageLoader.displayImage(url2, flagBView, R.drawable.ic_avatar_team_small);
        }
    }
}
