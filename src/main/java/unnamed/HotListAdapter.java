/*
 * Feeds a grouped list view with a sectioned page: a leading clickable "more" group, then an
 * optional section of matches, then sections of competitions, teams and players, each non-match
 * section packed four items per row. getGroupCount, getChildCount and getRowType all branch on
 * whether matches is empty, so every later section shifts down one group when matches arrive, and
 * the three methods must keep agreeing. Child views come from the build*Row methods, which reuse a
 * recycled view only when the tag stored under their own key holds the matching holder type. Every
 * tile, row and header link starts another screen on click and passes the current ballType.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.ui.CompetitionScheduleActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.ui.SelectCompetitionActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.ui.UserPlayerListActivity;
import com.velbetix.ycq.ui.UserTeamListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Group positions map to sections as follows: with matches empty, 1 is competitions, 2 teams and 3
 * players; otherwise 1 is matches, 2 competitions, 3 teams and 4 players. Group 0 is always the
 * "more" view and has no children.
 */
public class HotListAdapter extends GroupBaseAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private Context context;

    /**
     * Layout ids double as keys for View.setTag(int, Object), which accepts only resource ids.
     * Each kind of header or row is stored under its own key, so a recycled view of another kind
     * is detected and replaced instead of being bound with the wrong holder.
     */
    private final int layoutHeader = R.layout.item_match_header;
    private final int layoutMore = R.layout.item_match_more;
    private final int layoutMatch = R.layout.item_data_combat;
    /**
     * These two are used only as tag keys. Team and competition rows inflate the same layout but
     * keep their holders under different keys, so a recycled team row is not reused for a
     * competition row; it is inflated anew.
     */
    private final int idHotMatch = R.id.item_hot_match;
    private final int idHotTeam = R.id.item_hot_team;
    private final int layoutHotPlayer = R.layout.item_hot_player;

    /**
     * Being final and initialized with literals, these are constant expressions, which the case
     * labels in getChildView require.
     */
    private final int typeMatch = 0;
    private final int typeLeague = 1;
    private final int typeTeam = 2;
    private final int typePlayer = 3;

    /**
     * Read at bind time and at click time, so a change shows on tiles bound or clicked afterwards.
     * It goes into every started screen's extras and every image URL.
     */
    private String ballType = "soccer";

    /**
     * Held by reference from the setters and never null unless a setter passes null; the counts
     * call size() and isEmpty() on them directly.
     */
    private List<MatchInfo> matches;
    private List<Competition> competitions;
    private List<Team> teams;
    private List<Player> players;

    /**
     * Shared by every team tile. The clicked container's plain tag must be the Team that
     * buildTeamRow put there, or the cast fails. The club name is sent as team_name even when the
     * tile shows the short name.
     */
    View.OnClickListener teamClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Team team = (Team) v.getTag();
            String teamId = team.getTeam_id();
            String teamName = team.getClub_name();
            Intent intent = new Intent(context, TeamActivity.class);
            intent.putExtra("team_id", teamId);
            intent.putExtra("team_name", teamName);
            intent.putExtra("ball_type", ballType);
            context.startActivity(intent);
        }
    };
    /**
     * Shared by every player tile; reads the Player from the tile's plain tag and sends the full
     * name as person_name, even when the tile shows the short name.
     */
    View.OnClickListener playerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Player player = (Player) v.getTag();
            String playerId = player.getPerson_id();
            String playerName = player.getName();
            Intent intent = new Intent(context, PlayerActivity.class);
            intent.putExtra("person_id", playerId);
            intent.putExtra("person_name", playerName);
            intent.putExtra("ball_type", ballType);
            context.startActivity(intent);
        }
    };
    /**
     * Shared by every competition tile; sends id, name and format under the AppConstants keys,
     * together with the ball type.
     */
    View.OnClickListener competitionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Competition competition = (Competition) v.getTag();
            String competitionId = competition.getCompetition_id();
            String competitionName = competition.getName();
            String competitionFormat = competition.getFormat();
            Intent intent = new Intent(context, CompetitionActivity.class);
            intent.putExtra(AppConstants.competitionIdKey, competitionId);
            intent.putExtra(AppConstants.competitionNameKey, competitionName);
            intent.putExtra(AppConstants.competitionFormatKey, competitionFormat);
            intent.putExtra("ball_type", ballType);
            context.startActivity(intent);
        }
    };

    /**
     * Lists start empty so the counts are valid before any setter runs: four groups, none with
     * children.
     */
    public HotListAdapter(Context context, ImageLoader loader) {

        matches = new ArrayList<MatchInfo>();
        competitions = new ArrayList<Competition>();
        teams = new ArrayList<Team>();
        players = new ArrayList<Player>();

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        imageLoader = loader;
    }

    public void setBallType(String t) {
        this.ballType = t;
    }

    /**
     * The setters swap the list reference without copying, so later changes to the caller's list
     * show at the next bind; nothing here triggers a redraw. Going from empty to non-empty matches
     * adds a group and moves every other section down one position.
     */
    public void setMatches(List<MatchInfo> m) {
        this.matches = m;
    }

    public void setTeams(List<Team> t) {
        this.teams = t;
    }

    public void setCompetitions(List<Competition> m) {
        this.competitions = m;
    }

    public void setPlayers(List<Player> p) {
        this.players = p;
    }

    @Override
    public int getGroupCount() {

        // Group 0 is the "more" view; the match section exists only when matches holds at least
        // one item, giving five groups instead of four.
        return this.matches.size() == 0 ? 4 : 5;
    }

    // number of rows needed to show the items four per row
    private int locatePosition(int personCount) {
        // Example: 9 items give 9 / 4 = 2 plus 1 for the remainder, so 3 rows; 8 give exactly 2; 0
        // gives 0, which leaves the section header with no rows beneath it.
        return personCount / 4 + (personCount % 4 == 0 ? 0 : 1);
    }

    @Override
    public int getChildCount(int groupPosition) {
        int count = 0;
        // Group 0 and any other unmatched position keep 0 children. Example with 3 matches, 6
        // competitions, 5 teams and no players: group 1 has 3 rows, group 2 has 2, group 3 has 2
        // and group 4 has 0. With no matches, case 4 is not reached, since getGroupCount then
        // returns 4.
        switch (groupPosition) {
            case 1:
                count = matches.isEmpty() ? locatePosition(competitions.size()) : matches.size();
                break;
            case 2:
                count = matches.isEmpty() ? locatePosition(teams.size()) : locatePosition(competitions.size());
                break;
            case 3:
                count = matches.isEmpty() ? locatePosition(players.size()) : locatePosition(teams.size());
                break;
            case 4:
                count = matches.isEmpty() ? 0 : locatePosition(players.size());
                break;
        }
        return count;
    }

    /**
     * The childPosition argument is not read; the type depends only on the group and on whether
     * matches is empty. It must map each group to the same list getChildCount counted, or a row
     * builder indexes past the end of another list.
     */
    public int getRowType(int childPosition, int groupPosition) {
        int rowType = typeMatch;
        if (groupPosition == 1) {
            rowType = matches.isEmpty() ? typeLeague : typeMatch;
        } else if (groupPosition == 2) {
            rowType = matches.isEmpty() ? typeTeam : typeLeague;
        } else {
            rowType = typePlayer;
            if (groupPosition == 3 && !matches.isEmpty()) {
                rowType = typeTeam;
            }
        }
        return rowType;
    }

    @Override
    public View getGroupView(int groupPosition, View view, ViewGroup parent) {

        // Group 0 is a plain clickable row. Its empty MoreHolder only marks the view as this kind,
        // and the listener is attached once at inflation because there is nothing to rebind.
        if (groupPosition == 0) {
            if (view == null || ((MoreHolder) view.getTag(layoutMore)) == null) {
                MoreHolder holder = new MoreHolder();
                view = inflater.inflate(layoutMore, null);
                view.setTag(layoutMore, holder);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, SelectCompetitionActivity.class);
                        intent.putExtra("ball_type", ballType);
                        context.startActivity(intent);
                    }
                });
            }
            return view;
        }

        HeaderHolder holder = null;
        // The assignment inside the condition fetches the holder in the same test. A view from
        // group 0 has no HeaderHolder under this key, so it is replaced by a fresh header.
        if (view == null || (holder = (HeaderHolder) view.getTag(layoutHeader)) == null) {
            holder = new HeaderHolder();
            view = inflater.inflate(layoutHeader, null);
            holder.titleView = (TextView) view.findViewById(R.id.match_title);
            holder.moreView = (TextView) view.findViewById(R.id.match_more);
            view.setTag(layoutHeader, holder);
        }
        // -1 is passed because getRowType ignores the child position. The moreView listener is set
        // anew on each bind, so a recycled header always opens the screen for its current section.
        int rowType = getRowType(-1, groupPosition);
        if (rowType == typeMatch) {
            holder.titleView.setText("今日赛程");
            holder.moreView.setVisibility(View.VISIBLE);
            holder.moreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, CompetitionScheduleActivity.class);
                    intent.putExtra("ball_type", ballType);
                    context.startActivity(intent);
                    // The report log is saved after the schedule screen is started; its message
                    // joins the formatted current time, the device id and a fixed word, separated
                    // by spaces.
                    DataRepository.getInstance()
                            .saveReportLog(
                                    0L,
                                    "event",
                                    String.format("%s %s %s", DateUtils.formatDateWithPattern(
                                            System.currentTimeMillis(), "dd/MM/yy:hh:mm:ss"),
                                            DeviceIdentity.getDeviceUuid(), "competition"));
                }
            });
        } else if (rowType == typeLeague) {
            holder.titleView.setText("热门联赛");
            // This header's link opens the same competition picker as group 0.
            holder.moreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, SelectCompetitionActivity.class);
                    intent.putExtra("ball_type", ballType);
                    context.startActivity(intent);
                }
            });
        } else if (rowType == typeTeam) {
            holder.titleView.setText("热门球队");
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Team and player header links both send type 2 and a title extra equal to
                    // their own header text.
                    Intent intent = new Intent(context, UserTeamListActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("ball_type", ballType);
                    intent.putExtra(AppConstants.titleKey, "热门球队");
                    context.startActivity(intent);
                }
            });
        } else if (rowType == typePlayer) {
            holder.titleView.setText("热门球员");
            holder.moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, UserPlayerListActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra("ball_type", ballType);
                    intent.putExtra(AppConstants.titleKey, "热门球员");
                    context.startActivity(intent);
                }
            });
        }

        return view;
    }

    @Override
    public View getChildView(int childPosition, int groupPosition, View view, ViewGroup parent) {

        // The kind of row depends on the group (section) index, which getRowType reads.
        int rowType = getRowType(childPosition, groupPosition);

        // Each builder returns either the recycled view or a newly inflated one, so the result
        // must be taken from its return value, not from the view argument.
        switch (rowType) { // 重复利用view
            case typePlayer:
                view = buildPlayerRow(childPosition, groupPosition, view, parent);
                break;
            case typeMatch:
                view = buildMatchRow(childPosition, groupPosition, view, parent);
                // The click tag and buildMatchRow both take the match by childPosition, so they
                // point at the same match.
                view.setTag(this.matches.get(childPosition));
                // This plain tag is separate from the keyed MatchHolder tag, so it does not
                // disturb view reuse. The listener is replaced on each bind, and v is the row
                // itself, so the cast reads the match just tagged.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MatchInfo info = (MatchInfo) v.getTag();
                        String matchid = info.getMatch_id();
                        // A match with an empty or null id is ignored on click and opens no detail
                        // screen.
                        if (!TextUtils.isEmpty(matchid)) {
                            Intent intent = new Intent(context, MatchDetailActivity.class);
                            intent.putExtra("matchinfo", info);
                            intent.putExtra(AppConstants.matchIdKey, matchid);
                            intent.putExtra("ball_type", ballType);
                            context.startActivity(intent);
                        }
                    }
                });
                break;

            case typeTeam:
                view = buildTeamRow(childPosition, groupPosition, view, parent);
                break;

            case typeLeague:
                view = buildCompetitionRow(childPosition, groupPosition, view, parent);
                break;
        }

        return view;
    }

    /**
     * Fills one row with up to four teams, starting at index 4 * childPosition. The first team
     * must exist, or get() throws. Missing slots in the last row are hidden.
     */
    private View buildTeamRow(int childPosition, int groupPosition, View view, ViewGroup parent) {
        HotHolder holder = null;
        // The holder is found only under idHotTeam; a view with nothing of that type under the key
        // is replaced by a fresh inflation of the four-slot layout.
        if (view == null || (holder = (HotHolder) view.getTag(idHotTeam)) == null) {
            holder = new HotHolder();
            view = inflater.inflate(R.layout.item_hot_match, null);
            holder.name1 = (TextView) view.findViewById(R.id.league_team_tv1);
            holder.name2 = (TextView) view.findViewById(R.id.league_team_tv2);
            holder.name3 = (TextView) view.findViewById(R.id.league_team_tv3);
            holder.name4 = (TextView) view.findViewById(R.id.league_team_tv4);
            holder.logo1 = (ImageView) view.findViewById(R.id.league_team_igv1);
            holder.logo2 = (ImageView) view.findViewById(R.id.league_team_igv2);
            holder.logo3 = (ImageView) view.findViewById(R.id.league_team_igv3);
            holder.logo4 = (ImageView) view.findViewById(R.id.league_team_igv4);

            holder.container1 = view.findViewById(R.id.llCompetition1);
            holder.container2 = view.findViewById(R.id.llCompetition2);
            holder.container3 = view.findViewById(R.id.llCompetition3);
            holder.container4 = view.findViewById(R.id.llCompetition4);
            view.setTag(idHotTeam, holder);
        }

        // Example with 6 teams and childPosition 1: i is 4, team1 and team2 are items 4 and 5, and
        // since 6 < 6 fails, team3 and team4 are null and their slots are hidden.
        int i = 4 * childPosition;
        Team team1 = this.teams.get(i);
        Team team2 = i + 1 < this.teams.size() ? this.teams.get(i + 1) : null;
        Team team3 = i + 2 < this.teams.size() ? this.teams.get(i + 2) : null;
        Team team4 = i + 3 < this.teams.size() ? this.teams.get(i + 3) : null;

        // The short name is preferred; an empty or null one falls back to the club name.
        if (!TextUtils.isEmpty(team1.getTeam_short())) {
            holder.name1.setText(team1.getTeam_short());
        } else {
            holder.name1.setText(team1.getClub_name());
        }
        // Slot one always holds an item, so it is never hidden and needs no visibility reset.
        imageLoader.loadImage(ImageUrls.teamImageUrl(team1.getTeam_id(), ballType),
                holder.logo1, R.drawable.ic_avatar_team_small, true);
        holder.container1.setTag(team1);
        holder.container1.setOnClickListener(teamClickListener);

        if (team2 != null) {
            // Filled slots are made visible again because a recycled row may have had them hidden
            // as a shorter last row.
            holder.container2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(team2.getTeam_short())) {
                holder.name2.setText(team2.getTeam_short());
            } else {
                holder.name2.setText(team2.getClub_name());
            }
            imageLoader.loadImage(ImageUrls.teamImageUrl(team2.getTeam_id(), ballType),
                    holder.logo2, R.drawable.ic_avatar_team_small, true);
            holder.container2.setTag(team2);
            holder.container2.setOnClickListener(teamClickListener);
        } else {
            // INVISIBLE rather than GONE keeps the remaining slots at their positions in the row.
            holder.container2.setVisibility(View.INVISIBLE);
        }
        if (team3 != null) {
            holder.container3.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(team3.getTeam_short())) {
                holder.name3.setText(team3.getTeam_short());
            } else {
                holder.name3.setText(team3.getClub_name());
            }
            imageLoader.loadImage(ImageUrls.teamImageUrl(team3.getTeam_id(), ballType),
                    holder.logo3, R.drawable.ic_avatar_team_small, true);
            holder.container3.setTag(team3);
            holder.container3.setOnClickListener(teamClickListener);
        } else {
            holder.container3.setVisibility(View.INVISIBLE);
        }
        if (team4 != null) {
            holder.container4.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(team4.getTeam_short())) {
                holder.name4.setText(team4.getTeam_short());
            } else {
                holder.name4.setText(team4.getClub_name());
            }
            imageLoader.loadImage(ImageUrls.teamImageUrl(team4.getTeam_id(), ballType),
                    holder.logo4, R.drawable.ic_avatar_team_small, true);
            holder.container4.setTag(team4);
            holder.container4.setOnClickListener(teamClickListener);
        } else {
            holder.container4.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * Same four-slot scheme as the team rows, indexed from 4 * childPosition. The first player
     * must exist.
     */
    private View buildPlayerRow(int childPosition, int groupPosition, View view, ViewGroup parent) {
        // Player rows use their own layout and tag key, so only an earlier player row is reused
        // here.
        HotHolder holder = null;
        if (view == null || (holder = (HotHolder) view.getTag(layoutHotPlayer)) == null) {
            holder = new HotHolder();
            view = inflater.inflate(layoutHotPlayer, null);
            holder.name1 = (TextView) view.findViewById(R.id.league_team_tv1);
            holder.name2 = (TextView) view.findViewById(R.id.league_team_tv2);
            holder.name3 = (TextView) view.findViewById(R.id.league_team_tv3);
            holder.name4 = (TextView) view.findViewById(R.id.league_team_tv4);
            holder.logo1 = (ImageView) view.findViewById(R.id.league_team_igv1);
            holder.logo2 = (ImageView) view.findViewById(R.id.league_team_igv2);
            holder.logo3 = (ImageView) view.findViewById(R.id.league_team_igv3);
            holder.logo4 = (ImageView) view.findViewById(R.id.league_team_igv4);

            holder.container1 = view.findViewById(R.id.llCompetition1);
            holder.container2 = view.findViewById(R.id.llCompetition2);
            holder.container3 = view.findViewById(R.id.llCompetition3);
            holder.container4 = view.findViewById(R.id.llCompetition4);
            view.setTag(layoutHotPlayer, holder);
        }

        // Example with 4 players: childPosition 0 gives i = 0 and fills all four slots;
        // childPosition 1 would call get(4) and throw, which getChildCount avoids by reporting a
        // single row.
        int i = 4 * childPosition;
        Player player1 = this.players.get(i);
        Player player2 = i + 1 < this.players.size() ? this.players.get(i + 1) : null;
        Player player3 = i + 2 < this.players.size() ? this.players.get(i + 2) : null;
        Player player4 = i + 3 < this.players.size() ? this.players.get(i + 3) : null;

        // Short name first, full name when the short one is empty or null.
        if (!TextUtils.isEmpty(player1.getPerson_short())) {
            holder.name1.setText(player1.getPerson_short());
        } else {
            holder.name1.setText(player1.getName());
        }
        imageLoader.loadImage(ImageUrls.personImageUrl(player1.getPerson_id(), ballType),
                holder.logo1, R.drawable.ic_user_male, true);
        holder.container1.setTag(player1);
        holder.container1.setOnClickListener(playerClickListener);

        if (player2 != null) {
            holder.container2.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(player2.getPerson_short())) {
                holder.name2.setText(player2.getPerson_short());
            } else {
                holder.name2.setText(player2.getName());
            }
            imageLoader.loadImage(ImageUrls.personImageUrl(player2.getPerson_id(), ballType),
                    holder.logo2, R.drawable.ic_user_male, true);
            holder.container2.setTag(player2);
            holder.container2.setOnClickListener(playerClickListener);
        } else {
            holder.container2.setVisibility(View.INVISIBLE);
        }

        if (player3 != null) {
            holder.container3.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(player3.getPerson_short())) {
                holder.name3.setText(player3.getPerson_short());
            } else {
                holder.name3.setText(player3.getName());
            }
            imageLoader.loadImage(ImageUrls.personImageUrl(player3.getPerson_id(), ballType),
                    holder.logo3, R.drawable.ic_user_male, true);

            holder.container3.setTag(player3);
            holder.container3.setOnClickListener(playerClickListener);
        } else {
            holder.container3.setVisibility(View.INVISIBLE);
        }

        if (player4 != null) {
            holder.container4.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(player4.getPerson_short())) {
                holder.name4.setText(player4.getPerson_short());
            } else {
                holder.name4.setText(player4.getName());
            }
            imageLoader.loadImage(ImageUrls.personImageUrl(player4.getPerson_id(), ballType),
                    holder.logo4, R.drawable.ic_user_male, true);
            holder.container4.setTag(player4);
            holder.container4.setOnClickListener(playerClickListener);
        } else {
            holder.container4.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    private View buildCompetitionRow(int childPosition, int groupPosition, View view, ViewGroup parent) {
        HotHolder holder = null;
        // An instanceof test is used here instead of a cast, so a missing or foreign tag under
        // idHotMatch leads to a new inflation rather than a ClassCastException.
        if (view != null && view.getTag(idHotMatch) instanceof HotHolder) {
            holder = (HotHolder) view.getTag(idHotMatch);
        }
        if (holder == null) {
            holder = new HotHolder();
            view = inflater.inflate(R.layout.item_hot_match, null);
            holder.name1 = (TextView) view.findViewById(R.id.league_team_tv1);
            holder.name2 = (TextView) view.findViewById(R.id.league_team_tv2);
            holder.name3 = (TextView) view.findViewById(R.id.league_team_tv3);
            holder.name4 = (TextView) view.findViewById(R.id.league_team_tv4);
            holder.logo1 = (ImageView) view.findViewById(R.id.league_team_igv1);
            holder.logo2 = (ImageView) view.findViewById(R.id.league_team_igv2);
            holder.logo3 = (ImageView) view.findViewById(R.id.league_team_igv3);
            holder.logo4 = (ImageView) view.findViewById(R.id.league_team_igv4);

            holder.container1 = view.findViewById(R.id.llCompetition1);
            holder.container2 = view.findViewById(R.id.llCompetition2);
            holder.container3 = view.findViewById(R.id.llCompetition3);
            holder.container4 = view.findViewById(R.id.llCompetition4);
            view.setTag(idHotMatch, holder);
        }

        // Same indexing as the other grids: row r covers items 4r to 4r + 3, and only the first of
        // them must exist.
        int i = 4 * childPosition;
        Competition competition1 = this.competitions.get(i);
        Competition competition2 = i + 1 < this.competitions.size() ? this.competitions.get(i + 1) : null;
        Competition competition3 = i + 2 < this.competitions.size() ? this.competitions.get(i + 2) : null;
        Competition competition4 = i + 3 < this.competitions.size() ? this.competitions.get(i + 3) : null;

        // Competitions show only their name; there is no short-name fallback as for teams and
        // players.
        holder.name1.setText(competition1.getName());
        imageLoader.loadImage(ImageUrls.competitionImageUrl(competition1.getCompetition_id(), ballType),
                holder.logo1, R.drawable.ic_avatar_league, true);
        holder.container1.setTag(competition1);
        holder.container1.setOnClickListener(competitionClickListener);

        if (competition2 != null) {
            holder.container2.setVisibility(View.VISIBLE);
            holder.name2.setText(competition2.getName());
            imageLoader.loadImage(ImageUrls.competitionImageUrl(competition2.getCompetition_id(), ballType),
                    holder.logo2, R.drawable.ic_avatar_league, true);
            holder.container2.setTag(competition2);
            holder.container2.setOnClickListener(competitionClickListener);
        } else {
            holder.container2.setVisibility(View.INVISIBLE);
        }

        if (competition3 != null) {
            holder.container3.setVisibility(View.VISIBLE);
            holder.name3.setText(competition3.getName());
            imageLoader.loadImage(ImageUrls.competitionImageUrl(competition3.getCompetition_id(), ballType),
                    holder.logo3, R.drawable.ic_avatar_league, true);
            holder.container3.setTag(competition3);
            holder.container3.setOnClickListener(competitionClickListener);
        } else {
            holder.container3.setVisibility(View.INVISIBLE);
        }

        if (competition4 != null) {
            holder.container4.setVisibility(View.VISIBLE);
            holder.name4.setText(competition4.getName());
            imageLoader.loadImage(ImageUrls.competitionImageUrl(competition4.getCompetition_id(), ballType),
                    holder.logo4, R.drawable.ic_avatar_league, true);
            holder.container4.setTag(competition4);
            holder.container4.setOnClickListener(competitionClickListener);
        } else {
            holder.container4.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    /**
     * "row" is the child position and the index into matches. "section" is not read.
     */
    private View buildMatchRow(int row, int section, View view, ViewGroup parent) {

        MatchHolder holder;
        // A recycled view without a MatchHolder under layoutMatch gets a new inflation; the
        // MatchHolder constructor stores itself on the view under that key.
        if (view == null || (holder = (MatchHolder) view.getTag(layoutMatch)) == null) {
            // this is a new view - no reusable element found so just
            // inflate a new element
            view = inflater.inflate(layoutMatch, parent, false);
            holder = new MatchHolder(layoutMatch, view);
        }

        // row must be below matches.size(), which holds because the match section's child count is
        // matches.size().
        MatchInfo info = this.matches.get(row);
        holder.bind(info);

        return view;
    }

    /**
     * Slot n of a grid row: its name, its logo, and the container that takes the click and carries
     * the item as its plain tag.
     */
    class HotHolder {
        TextView name1;
        TextView name2;
        TextView name3;
        TextView name4;
        ImageView logo1;
        ImageView logo2;
        ImageView logo3;
        ImageView logo4;
        View container1;
        View container2;
        View container3;
        View container4;
    }

    class HeaderHolder {
        TextView titleView;
        TextView moreView;
    }

    /**
     * Holds no views; its presence under the layoutMore key is what marks a "more" row for reuse.
     */
    class MoreHolder {
    }

    /**
     * Holds one match row's views; the constructor finds them and tags the row under the given
     * key, and bind rewrites them for each match.
     */
    class MatchHolder {
        public TextView timeView; // 时间
        public TextView dateView; // 日期
        public TextView homeName; // +A队名称
        public ImageView homeLogo; // +A队LOGO
        public ImageView homeWin; // +A队获胜标记
        public TextView awayName; // +B队名称
        public ImageView awayLogo; // +B队LOGO
        public ImageView awayWin; // +B队获胜标记
        public View divider;

        /**
         * res is the tag key and must be a resource id for setTag(int, Object).
         */
        public MatchHolder(Integer res, View matchView) {

            this.homeLogo = (ImageView) matchView.findViewById(R.id.ivAflag);
            this.homeName = (TextView) matchView.findViewById(R.id.tvAname);
            this.homeWin = (ImageView) matchView.findViewById(R.id.ivAwin);

            this.timeView = (TextView) matchView.findViewById(R.id.tvTime);
            this.dateView = (TextView) matchView.findViewById(R.id.tvDate);

            this.awayLogo = (ImageView) matchView.findViewById(R.id.ivBflag);
            this.awayName = (TextView) matchView.findViewById(R.id.tvBname);
            this.awayWin = (ImageView) matchView.findViewById(R.id.ivBwin);
            this.divider = matchView.findViewById(R.id.divider);

            matchView.setTag(res, this);
        }

        /**
         * Both the time and the date text come from the UTC date and time fields; the date is
         * written only when its text is non-empty.
         */
        public void bind(MatchInfo info) {
            String time = DateUtils.extractTime(info.getDate_utc(), info.getTime_utc());
            String date = DateUtils.toFullDate(info.getDate_utc(), info.getTime_utc());
            if (!TextUtils.isEmpty(date)) {
                this.dateView.setText(date);
            }

            // status must not be null, since equalsIgnoreCase is called on it. Played and playing
            // both show the score as "S_A - S_B", so scores 2 and 1 read "2 - 1"; playing also
            // replaces the date with a fixed in-progress text.
            if (info.getStatus().equalsIgnoreCase("played")) {

                this.timeView.setText(info.getS_A() + " - " + info.getS_B());

            } else if (info.getStatus().equalsIgnoreCase("playing")) {

                this.timeView.setText(info.getS_A() + " - " + info.getS_B());
                this.dateView.setText("比赛进行中");

            } else if (TextUtils.isEmpty(info.getTime_utc())) {
                // A match with neither status and no UTC time shows "---"; otherwise the extracted
                // time is shown when it is non-empty.
                this.timeView.setText("---");

            } else {
                if (!TextUtils.isEmpty(time)) {
                    this.timeView.setText(time);
                }
            }
            this.homeName.setText(info.getTeam_A_name());
            this.awayName.setText(info.getTeam_B_name());

            // Calling equalsIgnoreCase on the literal lets a null winner fall to the last branch.
            // Each branch sets both markers because a recycled row may still show one; D and every
            // other value hide both.
            if ("A".equalsIgnoreCase(info.getWinner())) {
                this.homeWin.setVisibility(View.VISIBLE);
                this.awayWin.setVisibility(View.GONE);
            } else if ("B".equalsIgnoreCase(info.getWinner())) {
                this.awayWin.setVisibility(View.VISIBLE);
                this.homeWin.setVisibility(View.GONE);
            } else if ("D".equalsIgnoreCase(info.getWinner())) {
                this.awayWin.setVisibility(View.GONE);
                this.homeWin.setVisibility(View.GONE);
            } else {
                this.awayWin.setVisibility(View.GONE);
                this.homeWin.setVisibility(View.GONE);
            }

            // Logos are requested on every bind with the team placeholder, built from each side's
            // team id and the current ballType.
            imageLoader.loadImage(ImageUrls.teamImageUrl(info.getTeam_A_id(), ballType), homeLogo,
                    R.drawable.ic_avatar_team_small, true);
            imageLoader.loadImage(ImageUrls.teamImageUrl(info.getTeam_B_id(), ballType), awayLogo,
                    R.drawable.ic_avatar_team_small, true);

            this.divider.setVisibility(View.VISIBLE);
        }

    }

}
