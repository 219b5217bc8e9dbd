/*
 * Turns a flat list of home timeline entries into list rows: a few header rows that summarize
 * special entries, followed by one row per shared item. rebuildItems sorts each entry by its model
 * type into buckets and fills viewTypes, the row type for each position, with headers first in a
 * fixed order. getView then picks the layout by type and maps share positions back through
 * headerCount. Row holders are stored on the row view under a layout-id tag and rebound on reuse,
 * and click handlers read the HomeTimeline kept in the clicked view's tag to open match, team or
 * competition screens.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.ui.CompetitionLiveListActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.TeamActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeTimelineAdapter2 extends BaseAdapter {
    /**
     * Row type ids run from 0 through 9; getViewTypeCount returns TYPE_RECOMMEND_MEMBER + 1, so
     * every id must stay below that count.
     */
    private static final int TYPE_SHARE_POST = 0;
    private static final int TYPE_MATCH_GROUP = 1;
    private static final int TYPE_WATCHING_MATCH = TYPE_MATCH_GROUP + 1;
    private static final int TYPE_SHARE_DEFAULT = TYPE_WATCHING_MATCH + 1;

    private static final int TYPE_SHARE_TEAM = TYPE_SHARE_DEFAULT + 1;
    private static final int TYPE_SHARE_PLAYER = TYPE_SHARE_TEAM + 1;
    private static final int TYPE_SHARE_COMPETITION = TYPE_SHARE_PLAYER + 1;
    private static final int TYPE_SHARE_GROUP = TYPE_SHARE_COMPETITION + 1;
    private static final int TYPE_HOME_TEAM_MATCH = TYPE_SHARE_GROUP + 1;
    private static final int TYPE_RECOMMEND_MEMBER = TYPE_HOME_TEAM_MATCH + 1;


    /**
     * Holds the single live-competition header row. The constructor stores itself on the row under
     * tagId so getView can reuse it, and the click handler depends on bind having put the timeline
     * on the content view's tag.
     */
    class WatchingMatchViewHolder {
        public TextView titleText;
        public View content;

        public WatchingMatchViewHolder(View view, Integer tagId) {
            titleText = (TextView) view.findViewById(R.id.tvText);
            content = view.findViewById(R.id.fl_content);
            view.setTag(tagId, this);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeTimeline timeline = (HomeTimeline) v.getTag();
                    Model model = timeline.getModel();

                    // With exactly one match in both the count and the list, the detail screen
                    // opens straight for that match; any other case, such as a count of 3 or a
                    // list of two, opens the live list with the whole model.
                    if (model.getCount() == 1 && model.getList().size() == 1) {
                        Intent intent = new Intent(context, MatchDetailActivity.class);
                        intent.putExtra("matchinfo", timeline.getModel().getList().get(0).getMatch());
                        intent.putExtra("ball_type", timeline.getModel().getList().get(0).getMatch().getRealMatchType());
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, CompetitionLiveListActivity.class);
                        intent.putExtra(AppConstants.modelKey, model);
                        context.startActivity(intent);
                    }
                }
            });
        }

        public void bind(HomeTimeline timeline) {
            titleText.setText(timeline.getModel().getTitle());
            content.setTag(timeline);
        }
    }



    /**
     * Holds the grouped match header: one child row per match in llMatchGroup, with the first
     * three always shown and the rest shown only while expanded. The expanded flag lives on the
     * holder, so it persists across rebinds of a reused row.
     */
    class MatchGroupViewHolder {
        public LinearLayout container;
        public boolean expanded = false;
        public TextView countText;
        public TextView expandText;

        public MatchGroupViewHolder(View view, int tagId, int count) {
            container = (LinearLayout) view.findViewById(R.id.llMatchGroup);
            countText = (TextView) view.findViewById(R.id.tvNum);
            expandText = (TextView) view.findViewById(R.id.tvExpand);

            view.setTag(tagId, this);
            expandText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only children from index 3 on are toggled; with five children, indexes 3 and
                    // 4 switch between GONE and VISIBLE and the label text flips.
                    int count = container.getChildCount();
                    if (expanded) {
                        for (int index = 3; index < count; index++) {
                            container.getChildAt(index).setVisibility(View.GONE);
                        }
                        expandText.setText("查看更多");
                    } else {
                        for (int index = 3; index < count; index++) {
                            container.getChildAt(index).setVisibility(View.VISIBLE);
                        }
                        expandText.setText("收起");
                    }
                    expanded = !expanded;
                }
            });

            // Pre-inflates one row per match known at construction; bind later adds or removes
            // rows if the count has changed. Each row uses the shared itemClickListener, which
            // reads the timeline that bind stores on the row.
            for (int i = 0; i < count; i++) {
                ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.item_match_info, null, false);
                itemView.setOnClickListener(itemClickListener);
                container.addView(itemView);
            }
        }

        public void bind(List<HomeTimeline> timelines) {
            countText.setText(timelines.size() + "场比赛进行中");
            // The expand label appears only with more than three matches, since the first three
            // rows are never hidden.
            if (timelines.size() > 3)
                expandText.setVisibility(View.VISIBLE);
            else
                expandText.setVisibility(View.GONE);

            // Resizes the children to match the list: with 2 children and 5 timelines, 3 rows are
            // inflated; with 6 children and 4 timelines, the last 2 are removed. count keeps the
            // size from before this step.
            int count = container.getChildCount();
            if (count < timelines.size()) {
                for (int i = count; i < timelines.size(); i++) {
                    ViewGroup itemView = (ViewGroup) inflater.inflate(R.layout.item_match_info, null, false);
                    itemView.setOnClickListener(itemClickListener);
                    container.addView(itemView);
                }
            } else if (count > timelines.size()) {
                container.removeViews(timelines.size(), count - timelines.size());
            }

            for (int i = 0; i < timelines.size(); i++) {
                View view = container.getChildAt(i);
                // A new TeamMatchViewHolder is built for each child on every bind; its constructor
                // looks up the child's views and records itself on that child under
                // R.layout.item_match_info.
                TeamMatchViewHolder matchViewHolder = new TeamMatchViewHolder(view, R.layout.item_match_info);
                matchViewHolder.dividerTop.setVisibility(View.GONE);
                // The bottom divider is hidden only when the container held exactly one child
                // before resizing.
                if(count == 1) {
                    matchViewHolder.dividerBottom.setVisibility(View.GONE);
                } else {
                    matchViewHolder.dividerBottom.setVisibility(View.VISIBLE);
                }

                HomeTimeline timeline = timelines.get(i);
                matchViewHolder.bind(timeline.getModel());

                // Rows from index 3 on follow the holder's expanded flag, so a rebind keeps the
                // state the user toggled; earlier rows keep their visibility.
                if(i >= 3) {
                    if(expanded)
                        view.setVisibility(View.VISIBLE);
                    else
                        view.setVisibility(View.GONE);
                }
                // This tag is what itemClickListener reads to open the match.
                view.setTag(timeline);
            }
        }
    }

    /**
     * Binds one match: team names, score or kickoff time, unread message badge and team images.
     * Used both for the home-team header and for each child of the match group; the home-team
     * views are looked up too and stay null in layouts without them.
     */
    class TeamMatchViewHolder {

        public ImageView teamAFlag;
        public TextView teamAName;
        public TextView matchTime;
        public TextView matchDate;
        public ImageView teamBFlag;
        public TextView teamBName;
        public ImageView teamAWinIcon;
        public ImageView teamBWinIcon;
        public TextView messageTotal;
        public View dividerTop;
        public View dividerBottom;
        private ImageView homeTeamLogo;
        private TextView homeTeamName;

        public TeamMatchViewHolder(View view, Integer tagId) {
            teamAFlag = (ImageView) view.findViewById(R.id.ivAflag);
            teamAName = (TextView) view.findViewById(R.id.tvAname);
            matchTime = (TextView) view.findViewById(R.id.tvTime);
            matchDate = (TextView) view.findViewById(R.id.tvDate);
            teamBFlag = (ImageView) view.findViewById(R.id.ivBflag);
            teamBName = (TextView) view.findViewById(R.id.tvBname);
            teamAWinIcon = (ImageView) view.findViewById(R.id.ivAwin);
            teamBWinIcon = (ImageView) view.findViewById(R.id.ivBwin);
            messageTotal = (TextView) view.findViewById(R.id.message_total);
            dividerTop = view.findViewById(R.id.vDividerTop);
            dividerBottom = view.findViewById(R.id.vDividerBottom);
            homeTeamName = (TextView) view.findViewById(R.id.tv_home_team_name);
            homeTeamLogo = (ImageView) view.findViewById(R.id.iv_home_team_logo);

            view.setTag(tagId, this);

            // home_team and body may be absent from the layout, so listeners are attached only
            // when they are found.
            View homeTeamView = view.findViewById(R.id.home_team);
            View parentView = view.findViewById(R.id.body);
            if (homeTeamView != null) {
                homeTeamView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the adapter's team field at click time, so a later setTeam changes
                        // which team opens; with no team set the click does nothing.
                        if (team != null) {
                            Intent intent = new Intent(context, TeamActivity.class);
                            intent.putExtra("team_id", team.getTeam_id());
                            intent.putExtra("team_name", team.getClub_name());
                            intent.putExtra("ball_type", team.getRealMatchType());
                            context.startActivity(intent);
                        }
                    }
                });

            }

            if (parentView != null) {
                parentView.setOnClickListener(itemClickListener);
                // The tag is the homeTeamTimeline in place when this holder is built. getView
                // refreshes it on each bind of the home-team row.
                parentView.setTag(homeTeamTimeline);
            }
        }

        public void bind(Model model) {
            teamAWinIcon.setVisibility(View.GONE);
            teamBWinIcon.setVisibility(View.GONE);
            teamAName.setText(model.getTeam_A_name());
            teamBName.setText(model.getTeam_B_name());

            // Status is compared case-insensitively; for any other status the time and date texts
            // keep whatever an earlier bind left in a reused view. For a fixture, empty formatted
            // strings also leave the old text in place.
            if ("playing".equalsIgnoreCase(model.getStatus())) {
                matchTime.setText(model.getS_A() + " - " + model.getS_B());
                matchDate.setText("比赛进行中");
            } else if ("fixture".equalsIgnoreCase(model.getStatus())) {
                String time = DateUtils.extractTime(model.getDate_utc(), model.getTime_utc());
                if (!TextUtils.isEmpty(time)) {
                    matchTime.setText(time);
                }
                String date = DateUtils.toFullDate(model.getDate_utc(), model.getTime_utc());
                if (!TextUtils.isEmpty(date)) {
                    matchDate.setText(date);
                }
            } else if ("played".equalsIgnoreCase(model.getStatus())) {
                matchTime.setText(model.getS_A() + " - " + model.getS_B());
                matchDate.setText("比赛已结束");
            }

            // The badge is highlighted while the match total exceeds the count saved under its
            // match id. itemClickListener saves the total when the row is opened, so a total of 12
            // against a saved 9 shows orange, and after the click 12 against 12 shows gray.
            if(model.getTotal() > AppPreferences.getIntValue(context, model.getMatch_id())) {
                messageTotal.setTextColor(context.getResources().getColor(R.color.white_background));
                messageTotal.setBackgroundResource(R.drawable.orange_round_rectangle_bg);
            } else {
                messageTotal.setTextColor(context.getResources().getColor(R.color.black_text));
                messageTotal.setBackgroundResource(R.drawable.gray_round_rectangle_bg);
            }
            messageTotal.setText("" + model.getTotal());

            // A match type containing basketball picks basketball images, and any other non-empty
            // type picks soccer; an empty type leaves the flags unchanged.
            if (!TextUtils.isEmpty(model.getMatch_type())) {
                if (model.getMatch_type().contains("basketball")) {
                    imageLoader.display(ImageUrls.teamImageUrl(model.getTeam_A_id(), "basketball"),
                            teamAFlag, R.drawable.ic_avatar_team_small);
                    imageLoader.display(ImageUrls.teamImageUrl(model.getTeam_B_id(), "basketball"),
                            teamBFlag, R.drawable.ic_avatar_team_small);

                } else {
                    imageLoader.display(ImageUrls.teamImageUrl(model.getTeam_A_id(), "soccer"),
                            teamAFlag, R.drawable.ic_avatar_team_small);
                    imageLoader.display(ImageUrls.teamImageUrl(model.getTeam_B_id(), "soccer"),
                            teamBFlag, R.drawable.ic_avatar_team_small);
                }
            }


            // The home team name and logo come from the adapter's team, not from the model, and
            // are set only when both the team and the views exist.
            if (team != null) {
                if (homeTeamName != null) {
                    homeTeamName.setText(team.getClub_name());
                }

                if (homeTeamLogo != null) {
                    imageLoader.display(ImageUrls.teamImageUrl(team.getTeam_id(), team.getRealMatchType()), homeTeamLogo, R.drawable.ic_avatar_team_small);
                }
            }
        }
    }

    /**
     * The caller's list, held by reference; the recommend handlers in getView remove entries from
     * it directly.
     */
    private ArrayList<HomeTimeline> timelines;
    private long userId = 0L;

    /**
     * Shared by match rows. It saves the current message total under the match id before opening,
     * which turns the badge gray on the next bind, and it opens nothing when the tag is null or
     * the model cannot be mapped to a MatchInfo.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTimeline timeline = (HomeTimeline) v.getTag();
            if (timeline != null) {
                AppPreferences.setIntValue(context, timeline.getModel().getMatch_id(), timeline.getModel().getTotal());
                MatchInfo matchInfo = EntityMapper.toMatchInfo(timeline.getModel(), timeline.getModel_type());
                if (matchInfo != null) {
                    Intent intent = new Intent(context, MatchDetailActivity.class);
                    intent.putExtra("matchinfo", matchInfo);
                    intent.putExtra("ball_type", matchInfo.getRealMatchType());
                    context.startActivity(intent);
                }
            }
        }
    };

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private DynamicItemBinder itemBuilder;
    private Team team;
    private HomeTimeline watchingTimeline;

    /**
     * Buckets filled by rebuildItems; share rows index into shareTimelines in the same order as
     * their viewTypes entries.
     */
    private ArrayList<HomeTimeline> matchTimelines = new ArrayList<HomeTimeline>();
    private ArrayList<HomeTimeline> shareTimelines = new ArrayList<HomeTimeline>();
    private ArrayList<HomeTimeline> recommendTimelines = new ArrayList<>();

    private HomeTimeline homeTeamTimeline;
    /**
     * viewTypes holds one row type per list position; headerCount is the number of header entries
     * at the front, so share position p reads shareTimelines.get(p - headerCount).
     */
    private ArrayList<Integer> viewTypes = new ArrayList<Integer>();
    private int headerCount = 0;

    public HomeTimelineAdapter2(Context context, ArrayList<HomeTimeline> timelines, ImageLoader imageLoader,long userId) {
        super();

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.timelines = timelines;
        this.userId = userId;
        this.imageLoader = imageLoader;
    }

    public void setItemBuilder(DynamicItemBinder builder) {
        this.itemBuilder = builder;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    /**
     * Builds the row list lazily when data exists but no types have been recorded yet; a null or
     * empty timeline list gives 0 rows without touching viewTypes.
     */
    @Override
    public int getCount() {
        if(timelines == null || timelines.size() <= 0)
            return 0;
        else {
            if(viewTypes.size() == 0)
                rebuildItems();
            return viewTypes.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // Both return the position itself, so rows carry no stable id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rebuilds buckets and types first, so the list sees the new count and types when it
     * refreshes.
     */
    @Override
    public void notifyDataSetChanged() {
        rebuildItems();
        super.notifyDataSetChanged();
    }

    /**
     * Sorts the timelines in one pass. Share rows get their type appended in list order, while
     * header kinds are only collected; for the live and home-team kinds only the last matching
     * entry is kept. Example: a group post, the live entry, a competition:soccer entry and a
     * shared team entry leave [0, 4]; headers [2, 1] then go in front, giving [2, 1, 0, 4] and
     * headerCount 2, so position 3 reads shareTimelines.get(1).
     */
    private void rebuildItems() {
        viewTypes.clear();
        if(timelines == null || timelines.size() <= 0)
            return;

        viewTypes.ensureCapacity(timelines.size());
        matchTimelines.clear();
        shareTimelines.clear();
        recommendTimelines.clear();

        watchingTimeline = null;
        homeTeamTimeline = null;
        for(HomeTimeline timeline : timelines) {
            String key = timeline.getModel_type();
            if(AppConstants.competitionLiveKey.equals(key)) {
                watchingTimeline = timeline;
            } else if("competition:soccer".equals(key) || "competition:basketball".equals(key)) {
                matchTimelines.add(timeline);
            } else if(key.equals(AppConstants.competitionHomeTeamKey)) {
                homeTeamTimeline = timeline;
            } else if(key.equals(AppConstants.teamMemberKey)) {
                recommendTimelines.add(timeline);
            } else {
                shareTimelines.add(timeline);
                if (AppConstants.groupPostKey.equals(key)
                        || AppConstants.competitionPostKey.equals(key)) {
                    viewTypes.add(TYPE_SHARE_POST);
                } else if (AppConstants.sharedataPostKey.equals(key)) {
                    // Shared-data rows take their type from the inner model type; unknown values
                    // fall back to the default share row.
                    switch (timeline.getModel().getShare_data().getModel_type()) {
                        case "team":
                            viewTypes.add(TYPE_SHARE_TEAM);
                            break;
                        case "competition":
                            viewTypes.add(TYPE_SHARE_COMPETITION);
                            break;
                        case "team_member":
                            viewTypes.add(TYPE_SHARE_PLAYER);
                            break;
                        case "group":
                            viewTypes.add(TYPE_SHARE_GROUP);
                            break;
                        default:
                            viewTypes.add(TYPE_SHARE_DEFAULT);
                    }
                } else {
                    viewTypes.add(TYPE_SHARE_DEFAULT);
                }
            }
        }

        // header rows come before the share rows
        headerCount = 0;
        // Header order is fixed: live competition, home team, match group, then recommended
        // members, whatever order the entries arrived in.
        ArrayList<Integer> headerTypes = new ArrayList<>(4);
        if(watchingTimeline != null) {
            headerTypes.add(TYPE_WATCHING_MATCH);
            headerCount++;
        }

        if(homeTeamTimeline != null) {
            headerTypes.add(TYPE_HOME_TEAM_MATCH);
            headerCount++;
        }

        if(matchTimelines.size() > 0) {
            headerTypes.add(TYPE_MATCH_GROUP);
            headerCount++;
        }

        if(recommendTimelines.size() > 0) {
            headerTypes.add(TYPE_RECOMMEND_MEMBER);
            headerCount++;
        }

        viewTypes.addAll(0, headerTypes);
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_RECOMMEND_MEMBER + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // view starts as the recycled row; each branch either keeps it after rebinding or replaces
        // it with a newly inflated or built row.
        View view = convertView;
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_WATCHING_MATCH:
                WatchingMatchViewHolder holder = null;
                // A recycled row is reused only if it carries this layout's holder tag; otherwise
                // a new row and holder are made.
                if(convertView == null || (holder = (WatchingMatchViewHolder)convertView.getTag(R.layout.item_watching_match_info)) == null) {
                    view = inflater.inflate(R.layout.item_watching_match_info, parent, false);
                    holder = new WatchingMatchViewHolder(view, R.layout.item_watching_match_info);
                }

                holder.bind(watchingTimeline);
                break;
            case TYPE_MATCH_GROUP:
                MatchGroupViewHolder matchGroupViewHolder = null;
                if(convertView == null || (matchGroupViewHolder = (MatchGroupViewHolder)convertView.getTag(R.layout.dynamic_item_match_group)) == null) {
                    view = inflater.inflate(R.layout.dynamic_item_match_group, parent, false);
                    // The group holder is sized from the match count at inflation; bind adjusts
                    // the rows when the holder is reused later.
                    matchGroupViewHolder = new MatchGroupViewHolder(view, R.layout.dynamic_item_match_group, matchTimelines.size());
                }
                matchGroupViewHolder.bind(matchTimelines);
                break;
            case TYPE_SHARE_POST:
                // Share rows are delegated to itemBuilder, which must be set through
                // setItemBuilder before any share row is shown; position minus headerCount indexes
                // the share bucket.
                view = itemBuilder.getSharePostView(shareTimelines.get(position - headerCount), convertView, parent, R.layout.item_dynamic_share_post_1);
                break;

            case TYPE_SHARE_COMPETITION:
                view = itemBuilder.getCompetitionShareView(shareTimelines.get(position - headerCount), convertView, parent, R.layout.item_dynamic_share_competition_1);
                break;

            case TYPE_SHARE_TEAM:
                view = itemBuilder.getTeamShareView(shareTimelines.get(position - headerCount), convertView, parent, R.layout.item_dynamic_share_team_1);
                break;

            case TYPE_SHARE_PLAYER:
                view = itemBuilder.getPlayerShareView(shareTimelines.get(position - headerCount), convertView, parent, R.layout.item_dynamic_share_player_1);
                break;

            case TYPE_SHARE_GROUP:
                view = itemBuilder.getGroupShareView(shareTimelines.get(position - headerCount), convertView, parent, R.layout.item_dynamic_share_group_1);
                break;

            case TYPE_SHARE_DEFAULT:
                view = itemBuilder.getUnknownView(shareTimelines.get(position - headerCount), convertView, parent);
                break;
            case TYPE_HOME_TEAM_MATCH:
                TeamMatchViewHolder teamMatchViewHolder = null;
                if(convertView == null || (teamMatchViewHolder = (TeamMatchViewHolder)convertView.getTag(R.layout.item_home_team_match)) == null) {
                    view = inflater.inflate(R.layout.item_home_team_match, parent, false);
                    teamMatchViewHolder = new TeamMatchViewHolder(view, R.layout.item_home_team_match);
                }
                teamMatchViewHolder.bind(homeTeamTimeline.getModel());
                View homeTeamBody = view.findViewById(R.id.body);
                if (homeTeamBody != null) {
                    homeTeamBody.setTag(homeTeamTimeline);
                }
                break;
            case TYPE_RECOMMEND_MEMBER:
                // The recommend row ignores convertView and is inflated on every call. It shows
                // the first recommended member and, if present, the second; any further entries
                // are not shown.
                final HomeTimeline recommendTimeline = recommendTimelines.get(0);

                final Model recommendModel = recommendTimeline.getModel();
                view = inflater.inflate(R.layout.item_recommend_team_member, parent, false);
                final View recommendView1 = view.findViewById(R.id.rl_recommend);
                final View recommendView2 = view.findViewById(R.id.rl_recommend2);

                final View llRecommend = view.findViewById(R.id.ll_recommend);
                llRecommend.setVisibility(View.VISIBLE);

                if(recommendModel != null) {

                    // Dismissing saves the recommend module key for this user, drops the header
                    // type, lowers headerCount and removes all recommended entries from the shared
                    // list. The notifyDataSetChanged that follows rebuilds viewTypes and
                    // headerCount from that list anyway.
                    View cancelPanel = view.findViewById(R.id.iv_cancel_recommend);
                    cancelPanel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataRepository.getInstance().saveTimelineDataByKey(userId, "recommend:team_member_module");
                            llRecommend.setVisibility(View.GONE);
                            viewTypes.remove(Integer.valueOf(TYPE_RECOMMEND_MEMBER));
                            headerCount--;
                            timelines.removeAll(recommendTimelines);
                            notifyDataSetChanged();
                        }
                    });

                    ImageView ivPlayerFlag = (ImageView) view.findViewById(R.id.ivPlayerFlag);
                    TextView tvPlayerName = (TextView) view.findViewById(R.id.tvPlayerName);
                    TextView tvDescription = (TextView) view.findViewById(R.id.tvDescription);
                    TextView tvLikedNum = (TextView) view.findViewById(R.id.tvLikedNum);

                    imageLoader.display(ImageUrls.personImageUrl(recommendModel.getPerson_id(),
                            recommendModel.getMatch_type()),
                            ivPlayerFlag, R.drawable.ic_user_male, true);
                    tvPlayerName.setText(recommendModel.getName());
                    tvDescription.setText(recommendModel.getClub_name());
                    tvLikedNum.setText(recommendModel.getCount() + "人关注");

                    View follow_view = view.findViewById(R.id.tv_follow);
                    follow_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Following hides this card and removes its entry from both lists; the
                            // row is hidden and the list rebuilt only once the other card is also
                            // gone, so following one of two keeps the header. The follow is saved
                            // under soccer when the match type equals soccer, and under basketball
                            // otherwise.
                            recommendView1.setVisibility(View.GONE);
                            recommendTimelines.remove(recommendTimeline);
                            timelines.remove(recommendTimeline);
                            if(recommendView2.getVisibility() == View.GONE) {
                                llRecommend.setVisibility(View.GONE);
                                notifyDataSetChanged();
                            }
                            if("soccer".equalsIgnoreCase(recommendModel.getMatch_type())) {
                                DataRepository.getInstance().saveTeamOrPlayerFollow(userId, recommendModel.getPerson_id(), "team_member:soccer");
                            } else {
                                DataRepository.getInstance().saveTeamOrPlayerFollow(userId, recommendModel.getPerson_id(), "team_member:basketball");
                            }
                        }
                    });
                }

                // The second card is shown only when at least two recommendations exist; otherwise
                // recommendView2 keeps the visibility set in the inflated layout.
                if(recommendTimelines.size() > 1) {
                    final HomeTimeline recommendTimeline2 = recommendTimelines.get(1);
                    final Model recommendModel2 = recommendTimeline2.getModel();
                    if(recommendModel2 != null) {
                        ImageView ivPlayerFlag2 = (ImageView) view.findViewById(R.id.ivPlayerFlag2);
                        TextView tvPlayerName2 = (TextView) view.findViewById(R.id.tvPlayerName2);
                        TextView tvDescription2 = (TextView) view.findViewById(R.id.tvDescription2);
                        TextView tvLikedNum2 = (TextView) view.findViewById(R.id.tvLikedNum2);
                        recommendView2.setVisibility(View.VISIBLE);

                        imageLoader.display(ImageUrls.personImageUrl(recommendModel2.getPerson_id(),
                                        recommendModel2.getMatch_type()),
                                ivPlayerFlag2, R.drawable.ic_user_male, true);
                        tvPlayerName2.setText(recommendModel2.getName());
                        tvDescription2.setText(recommendModel2.getClub_name());
                        tvLikedNum2.setText(recommendModel2.getCount() + "人关注");

                        View follow_view2 = view.findViewById(R.id.tv_follow2);
                        follow_view2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recommendView2.setVisibility(View.GONE);
                                recommendTimelines.remove(recommendTimeline2);
                                timelines.remove(recommendTimeline2);

                                if(recommendView1.getVisibility() == View.GONE) {
                                    llRecommend.setVisibility(View.GONE);

                                    notifyDataSetChanged();
                                }
                                if("soccer".equalsIgnoreCase(recommendModel2.getMatch_type())) {
                                    DataRepository.getInstance().saveTeamOrPlayerFollow(userId, recommendModel2.getPerson_id(), "team_member:soccer");
                                } else {
                                    DataRepository.getInstance().saveTeamOrPlayerFollow(userId, recommendModel2.getPerson_id(), "team_member:basketball");
                                }
                            }
                        });
                    }

                }
                break;
        }

        return view;
    }
}
