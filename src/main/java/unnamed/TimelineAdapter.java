/*
 * Renders a mixed list of HomeTimeline search results, where each entry's model type decides the
 * row layout. notifyDataSetChanged has to be called after setTimelines because it rebuilds the
 * per-position viewTypes list that getItemViewType and getView read. Without that call those reads
 * throw or use stale types. User, team, player, group and match rows are inflated and bound here
 * through small holder classes. Post and shared-content rows are built by the DynamicItemBinder
 * and then given a type label. setContext, setImageLoader, setTimelineViewFactory and
 * setSearchType must be called before rows are drawn, since getView and the holders use their
 * values without null checks.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.ShareDataEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TimelineAdapter extends BaseAdapter {
    /**
     * Type codes run from 1 to 11; one is stored per position in viewTypes and selects the branch
     * taken in getView.
     */
    public static final int VIEW_TYPE_USER = 1;
    public static final int VIEW_TYPE_TEAM = 2;
    public static final int VIEW_TYPE_PLAYER = 3;
    public static final int VIEW_TYPE_GROUP = 4;
    public static final int VIEW_TYPE_MATCH = 5;
    public static final int VIEW_TYPE_POST = 6;
    public static final int VIEW_TYPE_SHARE_TEAM = 7;
    public static final int VIEW_TYPE_SHARE_MEMBER = 8;
    public static final int VIEW_TYPE_SHARE_COMPETITION = 9;
    public static final int VIEW_TYPE_SHARE_GROUP = 10;
    public static final int VIEW_TYPE_SHARE_OTHER = 11;

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<HomeTimeline> timelines;
    /**
     * Parallel to timelines: entry i is the view type of timelines.get(i), and only
     * notifyDataSetChanged fills it.
     */
    private List<Integer> viewTypes = new ArrayList<Integer>();
    private DynamicItemBinder timelineViewFactory;
    /**
     * Compared with "user" in UserViewHolder.bindUser, so it must be non-null whenever a user row
     * is bound.
     */
    private String searchType;

    class UserViewHolder {
        public CircleImageView avatar;
        public TextView userName;
        public TextView fansCount;
        public TextView typeLabel;

        /**
         * The holder is stored as a keyed tag under the layout id, so getView can tell whether a
         * recycled view was built for this holder type: getTag with another layout key returns
         * null.
         */
        public UserViewHolder(View convertView, int idType) {
            avatar = (CircleImageView) convertView.findViewById(R.id.civAvatar);
            userName = (TextView) convertView.findViewById(R.id.tvUserName);
            fansCount = (TextView) convertView.findViewById(R.id.tvFansCount);
            typeLabel = (TextView) convertView.findViewById(R.id.llTypeLabel);
            convertView.setTag(idType, this);
        }

        public void bindUser(Model user) {
            // Gender 2 selects the female placeholder; every other value uses the male one.
            if (user.getGender() == 2) {
                imageLoader.display(user.getProfile_picture(), avatar, R.drawable.ic_user_female);
            } else {
                imageLoader.display(user.getProfile_picture(), avatar, R.drawable.ic_user_male);
            }

            userName.setText(user.getUsername());
            // The count is turned into text by concatenating it with a fixed suffix string.
            fansCount.setText(user.getCount() + "粉丝");
            // The type label is shown unless the search type is "user" (compared
            // case-insensitively), and hidden in a user search.
            if (!searchType.equalsIgnoreCase("user")) {
                typeLabel.setVisibility(View.VISIBLE);
            } else {
                typeLabel.setVisibility(View.GONE);
            }
        }
    }

    class TeamViewHolder {
        public ImageView avatar;
        public TextView name;
        public ImageView flag;
        public TextView clubName;
        public TextView likeNum;
        public ImageView arrow;
        public TextView typeLabel;

        /**
         * Looks up the same view ids as PlayerViewHolder, but getView creates this holder only for
         * item_search_team and tags it under that layout.
         */
        public TeamViewHolder(View convertView, int idType) {
            avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            name = (TextView) convertView.findViewById(R.id.tvName);
            flag = (ImageView) convertView.findViewById(R.id.ivFlag);
            clubName = (TextView) convertView.findViewById(R.id.tvName2);
            likeNum = (TextView) convertView.findViewById(R.id.tvLikeNum);
            arrow = (ImageView) convertView.findViewById(R.id.ivArrow);
            typeLabel = (TextView) convertView.findViewById(R.id.llTypeLabel);
            convertView.setTag(idType, this);
        }

        /**
         * Hides the arrow, flag and second name line and shows the type label; the avatar URL is
         * built from the team id and match type.
         */
        public void bindTeam(Model team) {
            arrow.setVisibility(View.GONE);
            typeLabel.setVisibility(View.VISIBLE);
            flag.setVisibility(View.GONE);
            clubName.setVisibility(View.GONE);

            imageLoader.display(ImageUrls.teamImageUrl(team.getTeam_id(), team.getMatch_type()), avatar, R.drawable.ic_avatar_team, true);
            name.setText(team.getClub_name());
            likeNum.setText(team.getCount() + "人关注");
        }
    }

    class PlayerViewHolder {
        public ImageView avatar;
        public TextView name;
        public ImageView flag;
        public TextView clubName;
        public TextView likeNum;
        public ImageView arrow;
        public TextView typeLabel;

        public PlayerViewHolder(View convertView, int idType) {
            avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            name = (TextView) convertView.findViewById(R.id.tvName);
            flag = (ImageView) convertView.findViewById(R.id.ivFlag);
            clubName = (TextView) convertView.findViewById(R.id.tvName2);
            likeNum = (TextView) convertView.findViewById(R.id.tvLikeNum);
            arrow = (ImageView) convertView.findViewById(R.id.ivArrow);
            typeLabel = (TextView) convertView.findViewById(R.id.llTypeLabel);
            convertView.setTag(idType, this);
        }

        /**
         * Like bindTeam, but keeps the second text line visible for the player's club name, and
         * loads the person image URL with the male placeholder.
         */
        public void bindPlayer(Model player) {
            arrow.setVisibility(View.GONE);
            typeLabel.setVisibility(View.VISIBLE);
            flag.setVisibility(View.GONE);

            imageLoader.display(ImageUrls.personImageUrl(player.getPerson_id(), player.getMatch_type()), avatar, R.drawable.ic_user_male, true);
            name.setText(player.getName());
            clubName.setText(player.getClub_name());
            likeNum.setText(player.getCount() + "人关注");
        }
    }

    class GroupViewHolder {
        ImageView avatar;
        TextView theme;
        TextView memberNum;
        TextView composeNum;
        TextView introduction;
        TextView typeLabel;

        public GroupViewHolder(View convertView, int idType) {
            avatar = (ImageView) convertView.findViewById(R.id.group_author_avatar);
            theme = (TextView) convertView.findViewById(R.id.group_theme);
            memberNum = (TextView) convertView.findViewById(R.id.group_member_num);
            composeNum = (TextView) convertView.findViewById(R.id.group_compose_num);
            introduction = (TextView) convertView.findViewById(R.id.group_introduction);
            typeLabel = (TextView) convertView.findViewById(R.id.llTypeLabel);
            convertView.setTag(idType, this);
        }

        /**
         * Population and post count are concatenated onto an empty string because an int passed to
         * TextView.setText would be treated as a resource id.
         */
        public void bindGroup(Model group) {
            typeLabel.setVisibility(View.VISIBLE);

            imageLoader.display(group.getLogo_uri(), avatar, R.drawable.ic_group_avatar_big, true);
            theme.setText(group.getName());
            memberNum.setText("" + group.getPopulation());
            composeNum.setText("" + group.getPost_count());
            introduction.setText(group.getDescription());
        }
    }

    class MatchViewHolder {
        public ImageView homeFlag;
        public TextView homeName;
        public ImageView homeWin;
        public TextView time;
        public TextView date;
        public ImageView awayFlag;
        public TextView awayName;
        public ImageView awayWin;

        public MatchViewHolder(View convertView, int idType) {
            homeFlag = (ImageView) convertView.findViewById(R.id.ivAflag);
            homeName = (TextView) convertView.findViewById(R.id.tvAname);
            homeWin = (ImageView) convertView.findViewById(R.id.ivAwin);
            time = (TextView) convertView.findViewById(R.id.tvTime);
            date = (TextView) convertView.findViewById(R.id.tvDate);
            awayFlag = (ImageView) convertView.findViewById(R.id.ivBflag);
            awayName = (TextView) convertView.findViewById(R.id.tvBname);
            awayWin = (ImageView) convertView.findViewById(R.id.ivBwin);
            convertView.setTag(idType, this);
        }

        public void bindMatch(Model match) {
            // Time and date text come from the UTC date and time fields, and each is set only when
            // it is non-empty.
            String timeStr = DateUtils.extractTime(match.getDate_utc(), match.getTime_utc());
            String dateStr = DateUtils.toFullDate(match.getDate_utc(), match.getTime_utc());

            if (!TextUtils.isEmpty(timeStr)) {
                time.setText(timeStr);
            }
            if (!TextUtils.isEmpty(dateStr)) {
                date.setText(dateStr);
            }
            // For a played match the time slot is overwritten with the score built from s_A and
            // s_B; for example 2 and 1 give "2 - 1".
            if (match.getStatus().equalsIgnoreCase("played")) {
                time.setText(match.getS_A() + " - " + match.getS_B());
            }
            homeName.setText(match.getTeam_A_name());
            awayName.setText(match.getTeam_B_name());

            // Winner "A" marks the home side and "B" the away side; "D" and any other value hide
            // both marks, which also clears marks left on a recycled row.
            if ("A".equalsIgnoreCase(match.getWinner())) {
                homeWin.setVisibility(View.VISIBLE);
                awayWin.setVisibility(View.GONE);
            } else if ("B".equalsIgnoreCase(match.getWinner())) {
                awayWin.setVisibility(View.VISIBLE);
                homeWin.setVisibility(View.GONE);
            } else if ("D".equalsIgnoreCase(match.getWinner())) {
                awayWin.setVisibility(View.GONE);
                homeWin.setVisibility(View.GONE);
            } else {
                awayWin.setVisibility(View.GONE);
                homeWin.setVisibility(View.GONE);
            }

            imageLoader.display(ImageUrls.teamImageUrl(match.getTeam_A_id(), match.getMatch_type()), homeFlag, R.drawable.ic_avatar_team_small, true);
            imageLoader.display(ImageUrls.teamImageUrl(match.getTeam_B_id(), match.getMatch_type()), awayFlag, R.drawable.ic_avatar_team_small, true);
        }
    }

    /**
     * Only the inflater derived from the context is kept.
     */
    public void setContext(Context c) {
        inflater = LayoutInflater.from(c);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Stores the list reference; notifyDataSetChanged must follow so that viewTypes matches it.
     */
    public void setTimelines(List<HomeTimeline> timelines) {
        this.timelines = timelines;
    }

    public void setTimelineViewFactory(DynamicItemBinder timelineViewFactory) {
        this.timelineViewFactory = timelineViewFactory;
    }

    public void setSearchType(String type) {
        searchType = type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return timelines != null ? timelines.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null guard here; it is called with positions below getCount.
        return timelines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Cleared first so types from an earlier list never remain; a null or empty list leaves it
        // empty.
        viewTypes.clear();

        if(timelines != null && timelines.size() > 0) {
            for (int i = 0; i < timelines.size(); i++) {
                String modelType = timelines.get(i).getModel_type();

                // Group posts and competition posts share one post row; with the constant as
                // receiver, a null model type simply fails this test.
                if (AppConstants.groupPostKey.equalsIgnoreCase(modelType) || AppConstants.competitionPostKey.equalsIgnoreCase(modelType)) {
                    viewTypes.add(VIEW_TYPE_POST);
                } else if (AppConstants.sharedataPostKey.equalsIgnoreCase(modelType)) {
                    // Shared entries branch on the model type inside the share data; an
                    // unrecognised share type falls back to VIEW_TYPE_SHARE_OTHER.
                    ShareDataEntity.ShareData data = timelines.get(i).getModel().getShare_data();

                    if ("group".equalsIgnoreCase(data.getModel_type())) {
                        viewTypes.add(VIEW_TYPE_SHARE_GROUP);
                    } else if ("team_member".equalsIgnoreCase(data.getModel_type())) {
                        viewTypes.add(VIEW_TYPE_SHARE_MEMBER);
                    } else if ("team".equalsIgnoreCase(data.getModel_type())) {
                        viewTypes.add(VIEW_TYPE_SHARE_TEAM);
                    } else if ("competition".equalsIgnoreCase(data.getModel_type())) {
                        viewTypes.add(VIEW_TYPE_SHARE_COMPETITION);
                    } else {
                        viewTypes.add(VIEW_TYPE_SHARE_OTHER);
                    }
                } else {
                    // Plain search results; here modelType is the receiver, so it must be
                    // non-null. Unknown types also map to VIEW_TYPE_SHARE_OTHER and render through
                    // getUnknownView.
                    if (modelType.equalsIgnoreCase(AppConstants.userKey)) {
                        viewTypes.add(VIEW_TYPE_USER);
                    } else if (modelType.equalsIgnoreCase(AppConstants.teamKey)) {
                        viewTypes.add(VIEW_TYPE_TEAM);
                    } else if (modelType.equalsIgnoreCase(AppConstants.teamMemberKey)) {
                        viewTypes.add(VIEW_TYPE_PLAYER);
                    } else if (modelType.equalsIgnoreCase(AppConstants.groupGroupKey)) {
                        viewTypes.add(VIEW_TYPE_GROUP);
                    } else if (modelType.equalsIgnoreCase(AppConstants.competitionKey)) {
                        viewTypes.add(VIEW_TYPE_MATCH);
                    } else {
                        viewTypes.add(VIEW_TYPE_SHARE_OTHER);
                    }
                }
            }
        }

        // Called last so list observers redraw only after viewTypes has been rebuilt.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the cached type; List.get throws for a position not covered by the last
        // notifyDataSetChanged.
        return viewTypes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder userViewHolder;
        TeamViewHolder teamViewHolder;
        PlayerViewHolder playerViewHolder;
        GroupViewHolder groupViewHolder;
        MatchViewHolder matchViewHolder;
        TextView typeLabel;
        TextView timeLabel;

        int type = getItemViewType(position);
        // The model is read for every type, though only the holder-bound branches use it.
        Model model = timelines.get(position).getModel();
        // tagId is both the layout to inflate and the key under which that layout's holder is
        // tagged.
        int tagId = com.velbetix.ycq.R.layout.item_search_user;

        switch (type) {
            case VIEW_TYPE_USER:
                tagId = com.velbetix.ycq.R.layout.item_search_user;
                // A recycled view is reused only if it carries a holder under this layout key; a
                // view built for a team row, for example, returns null here and a user row is
                // inflated instead. The assignment inside the condition sets the holder used by
                // the bind below.
                if(convertView == null || (userViewHolder = (UserViewHolder) convertView.getTag(tagId)) == null) {
                    convertView = inflater.inflate(com.velbetix.ycq.R.layout.item_search_user, parent, false);
                    userViewHolder = new UserViewHolder(convertView, tagId);
                }

                userViewHolder.bindUser(model);
                break;
            case VIEW_TYPE_TEAM:
                tagId = com.velbetix.ycq.R.layout.item_search_team;
                if(convertView == null || (teamViewHolder = (TeamViewHolder) convertView.getTag(tagId)) == null) {
                    convertView = inflater.inflate(com.velbetix.ycq.R.layout.item_search_team, parent, false);
                    teamViewHolder = new TeamViewHolder(convertView, tagId);
                }

                teamViewHolder.bindTeam(model);
                break;
            case VIEW_TYPE_PLAYER:
                tagId = com.velbetix.ycq.R.layout.item_search_player;
                if(convertView == null || (playerViewHolder = (PlayerViewHolder) convertView.getTag(tagId)) == null) {
                    convertView = inflater.inflate(com.velbetix.ycq.R.layout.item_search_player, parent, false);
                    playerViewHolder = new PlayerViewHolder(convertView, tagId);
                }

                playerViewHolder.bindPlayer(model);
                break;
            case VIEW_TYPE_GROUP:
                tagId = com.velbetix.ycq.R.layout.item_search_group;
                if(convertView == null || (groupViewHolder = (GroupViewHolder) convertView.getTag(tagId)) == null) {
                    convertView = inflater.inflate(com.velbetix.ycq.R.layout.item_search_group, parent, false);
                    groupViewHolder = new GroupViewHolder(convertView, tagId);
                }

                groupViewHolder.bindGroup(model);
                break;
            case VIEW_TYPE_MATCH:
                tagId = com.velbetix.ycq.R.layout.item_search_match;
                if(convertView == null || (matchViewHolder = (MatchViewHolder) convertView.getTag(tagId)) == null) {
                    convertView = inflater.inflate(com.velbetix.ycq.R.layout.item_search_match, parent, false);
                    matchViewHolder = new MatchViewHolder(convertView, tagId);
                }

                matchViewHolder.bindMatch(model);
                break;
            // Post and shared rows come from the DynamicItemBinder, which receives convertView and
            // handles its reuse; the adapter then shows the type label with a fixed text and hides
            // the time, so these layouts must contain tvTypeLabel and tvWhen.
            case VIEW_TYPE_POST:
                HomeTimeline timeline = timelines.get(position);
                convertView = timelineViewFactory.getSharePostView(timeline, convertView, parent);

                typeLabel = (TextView) convertView.findViewById(com.velbetix.ycq.R.id.tvTypeLabel);
                timeLabel = (TextView) convertView.findViewById(com.velbetix.ycq.R.id.tvWhen);
                typeLabel.setVisibility(View.VISIBLE);
                typeLabel.setText("帖子");
                timeLabel.setVisibility(View.GONE);
                break;
            // The shared branches follow the post pattern with a different fixed label text, each
            // calling the binder method for its kind of shared content.
            case VIEW_TYPE_SHARE_TEAM:
                timeline = timelines.get(position);
                convertView = timelineViewFactory.getTeamShareView(timeline, convertView, parent);

                typeLabel = (TextView) convertView.findViewById(com.velbetix.ycq.R.id.tvTypeLabel);
                timeLabel = (TextView) convertView.findViewById(com.velbetix.ycq.R.id.tvWhen);
                typeLabel.setVisibility(View.VISIBLE);
                typeLabel.setText("分享");
                timeLabel.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_SHARE_MEMBER:
                timeline = timelines.get(position);
                convertView = timelineViewFactory.getPlayerShareView(timeline, convertView, parent);

                typeLabel = (TextView) convertView.findViewById(com.velbetix.ycq.R.id.tvTypeLabel);
                timeLabel = (TextView) convertView.findViewById(com.velbetix.ycq.R.id.tvWhen);
                typeLabel.setVisibility(View.VISIBLE);
                typeLabel.setText("分享");
                timeLabel.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_SHARE_COMPETITION:
                timeline = timelines.get(position);
                convertView = timelineViewFactory.getCompetitionShareView(timeline, convertView, parent);

                typeLabel = (TextView) convertView.findViewById(com.velbetix.ycq.R.id.tvTypeLabel);
                timeLabel = (TextView) convertView.findViewById(com.velbetix.ycq.R.id.tvWhen);
                typeLabel.setVisibility(View.VISIBLE);
                typeLabel.setText("分享");
                timeLabel.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_SHARE_GROUP:
                timeline = timelines.get(position);
                convertView = timelineViewFactory.getGroupShareView(timeline, convertView, parent);

                typeLabel = (TextView) convertView.findViewById(com.velbetix.ycq.R.id.tvTypeLabel);
                timeLabel = (TextView) convertView.findViewById(com.velbetix.ycq.R.id.tvWhen);
                typeLabel.setVisibility(View.VISIBLE);
                typeLabel.setText("分享");
                timeLabel.setVisibility(View.GONE);
                break;
            // Unknown entries are left entirely to the binder, with no label or time changes.
            case VIEW_TYPE_SHARE_OTHER:
                timeline = timelines.get(position);
                convertView = timelineViewFactory.getUnknownView(timeline, convertView, parent);
                break;
            default:
                // notifyDataSetChanged stores no code outside 1 to 11, so this branch is not
                // reached while viewTypes matches timelines.
                convertView = null;
                break;
        }

        return convertView;
    }
}
