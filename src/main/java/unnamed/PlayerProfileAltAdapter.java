/*
 * Builds an expandable player profile list. Group 0 is a card inflated from player_profile_info2
 * with no children. Group 1, present only when seasons is non-empty, is a header whose children
 * are one row per CompetitionSeason. Each view carries its holder as a tag keyed by its layout id,
 * so a recycled view from a different layout fails the lookup and is inflated again. The holders
 * read the adapter's player, seasons and locale fields at bind time, so the setters must run
 * before the list redraws.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.CompetitionSeason;
import com.velbetix.ycq.entities.match.SeasonResult;
import com.velbetix.ycq.ui.TeamActivity;

import java.util.List;

public class PlayerProfileAltAdapter extends GroupBaseAdapter {

    private Context context;
    private Player player;
    private ImageLoader imageLoader;
    private List<CompetitionSeason> seasons;
    private String locale;

    public PlayerProfileAltAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
    }


    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setSeasons(List<CompetitionSeason> seasons) {
        this.seasons = seasons;
    }

    @Override
    public int getGroupCount() {
        // Offering group 1 only when seasons has entries is what keeps getChildCount's
        // seasons.size() from running on a null list.
        if (seasons != null && seasons.size() > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getChildCount(int groupPosition) {
        // The card group has no children.
        if (groupPosition == 0) {
            return 0;
        } else {
            // Every group other than 0 reports the season count. This holds only because group 1
            // exists solely when seasons is non-empty.
            return seasons.size();
        }

    }

    @Override
    public View getGroupView(final int groupPosition, View convertView, ViewGroup parent) {
        if (groupPosition == 0) {
            AltPlayerInfoViewHolder holder = null;
            // The holder is fetched inside the condition. A missing convertView, or a view without
            // a holder under this layout's key, causes a fresh inflation.
            if (convertView == null || (holder = (AltPlayerInfoViewHolder) convertView
                    .getTag(R.layout.player_profile_info2)) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.player_profile_info2, null, false);
                holder = new AltPlayerInfoViewHolder(convertView, R.layout.player_profile_info2);
                // The listener is bound only at inflation and reads the player field when clicked,
                // so a recycled card follows the current player.
                holder.clubRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click is ignored until a player has been set.
                        if (player == null) {
                            return;
                        }
                        // TeamActivity is given the team id, club name and match type under the
                        // keys team_id, team_name and ball_type.
                        Intent teamIntent = new Intent(context, TeamActivity.class);
                        teamIntent.putExtra("team_id", player
                                .getTeam_id());
                        teamIntent.putExtra("team_name", player
                                .getClub_name());
                        teamIntent.putExtra("ball_type", player.getMatch_type());
                        context.startActivity(teamIntent);
                    }
                });
            }
            // Runs on both new and reused cards, so changes from setPlayer show on the next
            // redraw.
            holder.bindPlayer(player);
        } else if (groupPosition == 1) {
            // title
            AltHeaderViewHolder holder = null;
            if (convertView == null || (holder = (AltHeaderViewHolder) convertView
                    .getTag(R.layout.team_profile_section_header)) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.team_profile_section_header, null, false);
                // A listener on the header makes it clickable, so a tap is consumed there and does
                // nothing. It is set only on inflation.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder = new AltHeaderViewHolder(convertView, R.layout.team_profile_section_header);
            }
            // The header text is fixed, and the header appears only when there are seasons.
            holder.setTitle("荣誉");
        } else {
            // Group positions other than 0 and 1 produce no view.
            convertView = null;
        }

        return convertView;
    }

    @Override
    public View getChildView(final int childPosition, final int groupPosition, View convertView, ViewGroup parent) {
        // Only group 1 builds a row; children of other groups return null.
        if (groupPosition == 1) {
            //season data
            AltSeasonViewHolder holder = null;
            if (convertView == null || (holder = (AltSeasonViewHolder) convertView
                    .getTag(R.layout.team_profile_row_item)) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.team_profile_row_item, null, false);
                // The no-op listener makes the row clickable, so a tap on a season row is consumed
                // without any action.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder = new AltSeasonViewHolder(convertView, R.layout.team_profile_row_item);

            }
            // childPosition maps one to one onto seasons, since group 1 has seasons.size()
            // children.
            holder.bindSeason(seasons.get(childPosition));
        } else {
            convertView = null;
        }


        return convertView;
    }

    /**
     * Holds the card's child views. There is no name view here; the card shows position and
     * college in its place. The constructor registers the holder on the view under the tag key
     * passed in.
     */
    class AltPlayerInfoViewHolder {

        private ImageView flag;
        private TextView countryText;
        private TextView ageText;
        private TextView clubText;
        private RelativeLayout clubRow;
        private TextView heightText;
        private TextView weightText;
        private TextView positionText;
        private TextView collegeText;
        private LinearLayout clubLayout;

        private View divider;

        public AltPlayerInfoViewHolder(View view, int tag) {
            flag = (ImageView) view.findViewById(R.id.ivFlag);
            countryText = (TextView) view.findViewById(R.id.tvCountry);
            ageText = (TextView) view.findViewById(R.id.tvAge);
            clubText = (TextView) view.findViewById(R.id.tvClub);
            heightText = (TextView) view.findViewById(R.id.tvHeight);
            weightText = (TextView) view.findViewById(R.id.tvWeight);
            positionText = (TextView) view.findViewById(R.id.tvPosition);
            clubLayout = (LinearLayout) view.findViewById(R.id.llClub);
            clubRow = (RelativeLayout) view.findViewById(R.id.rlClub);
            divider = view.findViewById(R.id.dividerAfterClub);
            collegeText = (TextView) view.findViewById(R.id.tvCollege);

            view.setTag(tag, this);
        }

        public void bindPlayer(Player player) {
            // A null player leaves the card as inflated or as last bound, so a reused card can
            // show an earlier player.
            if (player != null) {
                // The flag URL is derived from the nationality id, with the area drawable passed
                // to the loader along with it.
                String url = ImageUrls.areaImageUrl(player.getNationality_id());
                imageLoader.displayImage(url, flag, R.drawable.ic_avatar_area);
                countryText.setText(player.getNationality());
                ageText.setText(player.getAge());
                clubText.setText(player.getClub_name());
                heightText.setText(player.getHeight());
                weightText.setText(player.getWeight());
                positionText.setText(player.getPosition());
                // A "retired" status, matched without case, hides the club block and the divider
                // after it. Any other status makes both visible again, which also undoes a hide on
                // a recycled card.
                if ("retired".equalsIgnoreCase(player.getStatus())) {
                    clubLayout.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    clubLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
                // College text is set after the status check, from the player's university.
                collegeText.setText(player.getUniversity());
            }

        }
    }

    class AltHeaderViewHolder {
        private TextView titleText;

        public AltHeaderViewHolder(View view, int tag) {
            titleText = (TextView) view.findViewById(R.id.list_header_title);
            view.setTag(tag, this);

        }

        public void setTitle(String title) {
            titleText.setText(title);
        }
    }

    /**
     * Caches a season row's logo, name and two count views, and stores itself on the row under the
     * given tag key.
     */
    class AltSeasonViewHolder {
        private ImageView logo;
        private TextView nameText;
        private TextView winsText;
        private TextView runnerUpText;

        public AltSeasonViewHolder(View view, int tag) {
            logo = (ImageView) view.findViewById(R.id.ivFlag);
            nameText = (TextView) view.findViewById(R.id.tvName);
            winsText = (TextView) view.findViewById(R.id.tvNum1);
            runnerUpText = (TextView) view.findViewById(R.id.tvNum2);
            view.setTag(tag, this);
        }

        public void bindSeason(CompetitionSeason season) {
            // The logo URL combines the competition id with the locale field, so setLocale should
            // run before rows bind.
            String url = ImageUrls.competitionImageUrl(season.getCompetition_id(), locale);
            imageLoader.displayImage(url, logo, R.drawable.ic_avatar_league);
            nameText.setText(season.getName());

            // Counts winner and runner-up results without case. For example, the results
            // runner-up, runner-up and other give winCount 0 and runnerUpCount 2. Unrecognised
            // results are skipped.
            int winCount = 0;
            int runnerUpCount = 0;
            List<SeasonResult> seasonResults = season.getSeason();
            // A null result list leaves both counts at zero.
            if (seasonResults != null) {
                for (int i = 0; i < seasonResults.size(); i++) {
                    String result = seasonResults.get(i).getResult();
                    if ("winner".equalsIgnoreCase(result)) {
                        winCount++;
                    } else if ("runner-up".equalsIgnoreCase(result)) {
                        runnerUpCount++;
                    }
                }
            }

            // With both counts non-zero, each goes in its own view. With wins only, the second
            // view is hidden. With runner-up finishes only, the count is written into the first
            // view under the runner-up label: winCount 0 and runnerUpCount 2 give that label
            // followed by x2 in winsText. With neither, both views are hidden.
            if (winCount != 0 && runnerUpCount != 0) {
                winsText.setVisibility(View.VISIBLE);
                winsText.setText("冠军 x" + winCount);
                runnerUpText.setVisibility(View.VISIBLE);
                runnerUpText.setText("亚军 x" + runnerUpCount);
            } else if (winCount != 0) {
                winsText.setVisibility(View.VISIBLE);
                winsText.setText("冠军 x" + winCount);
                runnerUpText.setVisibility(View.GONE);
            } else if (runnerUpCount != 0) {
                winsText.setVisibility(View.VISIBLE);
                winsText.setText("亚军 x" + runnerUpCount);
                runnerUpText.setVisibility(View.GONE);
            } else {
                winsText.setVisibility(View.GONE);
                runnerUpText.setVisibility(View.GONE);
            }

        }
    }
}
