/*
 * Backs an expandable list for a player profile. Group 0 is an info card with no children. Group 1
 * exists only when seasons is non-empty; it is a section header whose children are one row per
 * CompetitionSeason. Each row keeps a view holder on its view through setTag keyed by its layout
 * id, so a recycled view from another layout fails the lookup and is inflated again. The bind
 * methods read the player, seasons and locale fields at bind time, so those setters should run
 * before the list is refreshed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.CompetitionSeason;
import com.velbetix.ycq.entities.match.SeasonResult;
import com.velbetix.ycq.ui.TeamActivity;

import java.util.List;

public class PlayerProfileAdapter extends GroupBaseAdapter {

    private Context context;
    private Player player;
    private ImageLoader imageLoader;
    private List<CompetitionSeason> seasons;
    private String locale;

    public PlayerProfileAdapter(Context context, ImageLoader imageLoader) {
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
        // Group 1 is offered only when at least one season exists. This is what lets getChildCount
        // call seasons.size() without a null check.
        if (seasons != null && seasons.size() > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getChildCount(int groupPosition) {
        // The info card never expands.
        if (groupPosition == 0) {
            return 0;
        } else {
            // Every group other than 0 counts seasons. This relies on getGroupCount never offering
            // group 1 while seasons is null or empty.
            return seasons.size();
        }

    }

    @Override
    public View getGroupView(final int groupPosition, View convertView, ViewGroup parent) {
        if (groupPosition == 0) {
            PlayerInfoViewHolder holder = null;
            // The assignment inside the condition both tests and fetches the holder. A null
            // convertView, or one tagged for another layout, leads to a fresh inflation; otherwise
            // the existing holder is reused.
            if (convertView == null || (holder = (PlayerInfoViewHolder) convertView
                    .getTag(R.layout.player_profile_info)) == null) {
                // Inflated with a null parent, so the list applies its own layout params to the
                // root.
                convertView = LayoutInflater.from(context).inflate(R.layout.player_profile_info, null, false);
                holder = new PlayerInfoViewHolder(convertView, R.layout.player_profile_info);
                // The listener is attached only when the card is inflated. It reads the player
                // field when clicked, so a reused card opens the team of whichever player is
                // current.
                holder.clubRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no player there is no team to open, so the click does nothing.
                        if (player == null) {
                            return;
                        }
                        // TeamActivity receives the player's team id, club name and match type
                        // under the extra keys team_id, team_name and ball_type.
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
            // Binding runs on every call, including reuse, so the card always reflects the latest
            // setPlayer.
            holder.bindPlayer(player);
        } else if (groupPosition == 1) {
            // title
            HeaderViewHolder holder = null;
            if (convertView == null || (holder = (HeaderViewHolder) convertView
                    .getTag(R.layout.team_profile_section_header)) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.team_profile_section_header, null, false);
                holder = new HeaderViewHolder(convertView, R.layout.team_profile_section_header);
            }
            // The header text is fixed. Only group 1 reaches this point, and that happens only
            // when there are seasons.
            holder.setTitle("荣誉");
        } else {
            // Any other group position yields no view.
            convertView = null;
        }

        return convertView;
    }

    @Override
    public View getChildView(final int childPosition, final int groupPosition, View convertView, ViewGroup parent) {
        // Only group 1 gets a row; a child of any other group returns null.
        if (groupPosition == 1) {
            //season data
            SeasonViewHolder holder = null;
            if (convertView == null || (holder = (SeasonViewHolder) convertView
                    .getTag(R.layout.team_profile_row_item)) == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.team_profile_row_item, null, false);
                // Setting a listener makes the row clickable, so a tap is consumed by the row and
                // does nothing. The listener is set only when the row is inflated.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder = new SeasonViewHolder(convertView, R.layout.team_profile_row_item);

            }
            // childPosition indexes seasons directly, because group 1 has exactly seasons.size()
            // children.
            holder.bindSeason(seasons.get(childPosition));
        } else {
            convertView = null;
        }


        return convertView;
    }

    /**
     * Caches the info card's child views. The constructor stores itself on the view under the
     * given tag key, and getGroupView reads it back under that same key to decide whether to reuse
     * the view.
     */
    class PlayerInfoViewHolder {
        private TextView nameText;
        private ImageView flag;
        private TextView countryText;
        private TextView ageText;
        private TextView clubText;
        private View clubRow;
        private TextView heightText;
        private TextView weightText;
        private TextView footText;
        private LinearLayout clubLayout;
        private View divider;

        public PlayerInfoViewHolder(View view, int tag) {
            nameText = (TextView) view.findViewById(R.id.tvName);
            flag = (ImageView) view.findViewById(R.id.ivFlag);
            countryText = (TextView) view.findViewById(R.id.tvCountry);
            ageText = (TextView) view.findViewById(R.id.tvAge);
            clubText = (TextView) view.findViewById(R.id.tvClub);
            clubRow = view.findViewById(R.id.rlClub);
            heightText = (TextView) view.findViewById(R.id.tvHeight);
            weightText = (TextView) view.findViewById(R.id.tvWeight);
            footText = (TextView) view.findViewById(R.id.tvFoot);
            clubLayout = (LinearLayout) view.findViewById(R.id.llClub);
            divider = view.findViewById(R.id.dividerAfterClub);
            view.setTag(tag, this);
        }

        public void bindPlayer(Player player) {
            // A null player leaves every view as inflated or as last bound, so a reused card can
            // still show data from an earlier bind.
            if (player != null) {
                nameText.setText(player.getName_en());
                // The flag URL is built from the nationality id. The area drawable is passed to
                // the image loader along with it.
                String url = ImageUrls.areaImageUrl(player.getNationality_id());
                imageLoader.displayImage(url, flag, R.drawable.ic_avatar_area);
                countryText.setText(player.getNationality());
                ageText.setText(player.getAge());
                clubText.setText(player.getClub_name());
                heightText.setText(player.getHeight());
                weightText.setText(player.getWeight());
                footText.setText(player.getFoot());
                // A status of "retired", matched without case, hides the club block and its
                // divider. Any other status shows both, which also undoes a hide left over on a
                // recycled card.
                if ("retired".equalsIgnoreCase(player.getStatus())) {
                    clubLayout.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                } else {
                    clubLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    class HeaderViewHolder {
        private TextView titleText;

        public HeaderViewHolder(View view, int tag) {
            titleText = (TextView) view.findViewById(R.id.list_header_title);
            view.setTag(tag, this);

        }

        public void setTitle(String title) {
            titleText.setText(title);
        }
    }

    class SeasonViewHolder {
        private ImageView logo;
        private TextView nameText;
        private TextView winsText;
        private TextView runnerUpText;

        public SeasonViewHolder(View view, int tag) {
            logo = (ImageView) view.findViewById(R.id.ivFlag);
            nameText = (TextView) view.findViewById(R.id.tvName);
            winsText = (TextView) view.findViewById(R.id.tvNum1);
            runnerUpText = (TextView) view.findViewById(R.id.tvNum2);
            view.setTag(tag, this);
        }

        public void bindSeason(CompetitionSeason season) {
            // The logo URL depends on both the competition id and the adapter's locale field, so
            // setLocale should be called before seasons are bound.
            String url = ImageUrls.competitionImageUrl(season.getCompetition_id(), locale);
            imageLoader.displayImage(url, logo, R.drawable.ic_avatar_league);
            nameText.setText(season.getName());

            // Tallies the season results. For example, results of winner, runner-up and winner
            // give winCount 2 and runnerUpCount 1. Any other result string is not counted.
            int winCount = 0;
            int runnerUpCount = 0;
            List<SeasonResult> seasonResults = season.getSeason();
            // A null result list counts as zero of each.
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

            // There are four cases. If both counts are non-zero, each shows in its own view. If
            // only wins are counted, the second view is hidden. If only runner-up finishes are
            // counted, that count moves into the first view under the label used for
            // runnerUpCount, and the second view is hidden; for example, 0 wins and 3 runner-ups
            // puts the runner-up label followed by x3 in winsText. If neither is counted, both
            // views are hidden.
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
