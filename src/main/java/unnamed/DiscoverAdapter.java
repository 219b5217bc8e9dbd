/*
 * Builds the rows of a discover list from four lists supplied through setters: up to three header
 * rows (hot groups, hottest post, hot users) followed by one row per feed timeline.
 * notifyDataSetChanged turns those lists into itemTypes, the single per-row record that getCount
 * and getItemViewType read. getView turns a list position back into an index in the matching
 * source list by subtracting the header rows that exist. It then fills header rows through the
 * inner holders, and feed rows and the hottest post through the DynamicItemBinder. setContext,
 * setCardRenderer and setImageLoader must run before the first getView, and data setters take
 * effect only after notifyDataSetChanged.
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
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.match.ShareDataEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.ui.GroupDetailActivity;
import com.velbetix.ycq.ui.RecommendedGroupActivity;
import com.velbetix.ycq.ui.RecommendedUserActivity;
import com.velbetix.ycq.ui.StartPageActivity;
import com.velbetix.ycq.ui.UserProfileActivity;

import java.util.ArrayList;
import java.util.List;

public class DiscoverAdapter extends BaseAdapter {
    /**
     * The row kinds run without gaps from 0 to 8 and double as view types, so adding a kind means
     * raising the value returned by getViewTypeCount.
     */
    private static final int TYPE_HOT_GROUPS = 0;
    private static final int TYPE_HOTTEST_POST = 1;
    private static final int TYPE_HOT_USERS = 2;
    private static final int TYPE_POST = 3;
    private static final int TYPE_TEAM = 4;
    private static final int TYPE_TEAM_MEMBER = 5;
    private static final int TYPE_COMPETITION = 6;
    private static final int TYPE_GROUP = 7;
    private static final int TYPE_OTHER = 8;
    /**
     * Used to start every activity launched from a click, so it must be able to start activities.
     */
    private Context context;
    private LayoutInflater inflater;
    private DynamicItemBinder cardRenderer;
    /**
     * One entry per visible row, in row order. Only notifyDataSetChanged fills it, so it reflects
     * the lists as they were at the last call.
     */
    private List<Integer> itemTypes = new ArrayList<>();

    /**
     * Each setter stores the caller's list reference directly. Edits made later to that list reach
     * the rows only after the next notifyDataSetChanged.
     */
    private List<HomeTimeline> hotGroups = new ArrayList<>();
    private List<HomeTimeline> hottestPosts = new ArrayList<>();
    private List<HomeTimeline> hotUsers = new ArrayList<>();
    private List<HomeTimeline> feedTimelines = new ArrayList<>();
    /**
     * Passed to every saveFollowUser call made from a follow link in this adapter.
     */
    private long requestId;
    private ImageLoader imageLoader;

    public void setRequestId(long requestId) {
        this.requestId = requestId;
    }

    public void setCardRenderer(DynamicItemBinder cardRenderer) {
        this.cardRenderer = cardRenderer;
    }

    /**
     * The inflater is derived here, so a row that inflates a layout needs this setter to have run
     * first.
     */
    public void setContext(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * Like the other data setters, this only swaps the list. The row set is not rebuilt until
     * notifyDataSetChanged runs.
     */
    public void setHotGroups(List<HomeTimeline> hotGroups) {
        this.hotGroups = hotGroups;

    }

    public void setHottestPosts(List<HomeTimeline> hottestPosts) {
        this.hottestPosts = hottestPosts;

    }

    public void setHotUsers(List<HomeTimeline> hotUsers) {
        this.hotUsers = hotUsers;
    }

    public void setFeedTimelines(List<HomeTimeline> feedTimelines) {
        this.feedTimelines = feedTimelines;

    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first lets repeated calls rebuild the rows instead of adding to the old ones.
        itemTypes.clear();
        // Each non-empty header list adds exactly one row, whatever its size. For example, with 5
        // hot groups, no hottest posts, 2 hot users and 4 feed items, itemTypes becomes [0, 2,
        // then four feed types], so getCount returns 6.
        if (hotGroups != null && hotGroups.size() > 0) {
            itemTypes.add(TYPE_HOT_GROUPS);
        }
        if (hottestPosts != null && hottestPosts.size() > 0) {
            itemTypes.add(TYPE_HOTTEST_POST);
        }
        if (hotUsers != null && hotUsers.size() > 0) {
            itemTypes.add(TYPE_HOT_USERS);
        }
        if (feedTimelines.size() > 0) {
            // Adds one feed row per timeline, in list order. The row kind comes from the
            // timeline's model type, compared ignoring case.
            for (int i = 0; i < feedTimelines.size(); i++) {
                // Group posts and competition posts share the plain post card.
                if (AppConstants.groupPostKey.equalsIgnoreCase(feedTimelines.get(i).getModel_type())
                        || AppConstants.competitionPostKey.equalsIgnoreCase(feedTimelines.get(i).getModel_type())) {
                    itemTypes.add(TYPE_POST);
                } else if (AppConstants.sharedataPostKey.equalsIgnoreCase(feedTimelines.get(i).getModel_type())) {
                    // For a shared item, the row kind comes from the nested share data's own model
                    // type. Any share kind not matched below falls back to TYPE_OTHER.
                    ShareDataEntity.ShareData share_data = feedTimelines.get(i).getModel().getShare_data();
                    if ("group".equalsIgnoreCase(share_data.getModel_type())) {
                        itemTypes.add(TYPE_GROUP);
                    } else if ("team_member".equalsIgnoreCase(share_data.getModel_type())) {
                        itemTypes.add(TYPE_TEAM_MEMBER);
                    } else if ("team".equalsIgnoreCase(share_data.getModel_type())) {
                        itemTypes.add(TYPE_TEAM);
                    } else if ("competition".equalsIgnoreCase(share_data.getModel_type())) {
                        itemTypes.add(TYPE_COMPETITION);
                    } else {
                        itemTypes.add(TYPE_OTHER);
                    }
                } else {
                    itemTypes.add(TYPE_OTHER);
                }
            }
        }
        // Runs after itemTypes is rebuilt so the list view reads the new count and view types.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts built rows, not list elements. Three hot groups still make only one row.
        return itemTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads the lists directly, so no item object or stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Returns values 0 to 8. getViewTypeCount reports nine types, so the list view recycles each
     * row kind separately and convertView comes from a row of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Matches the nine constants 0 to 8 that getItemViewType can return.
        return 9;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The kind comes from itemTypes. Every branch below trusts it, and that is what picks the
        // source list.
        int type = getItemViewType(position);
        View view = convertView;
        if (TYPE_HOT_GROUPS == type) {// 热门圈子
            HotGroupHolder holder = null;
            // The assignment inside the test reads the holder stored under this row kind's tag
            // key. A recycled view that lacks that tag is replaced by a new inflated one.
            if (view == null || (holder = (HotGroupHolder) view.getTag(R.id.item_discover_hotgroup)) == null) {
                view = inflater.inflate(R.layout.item_discover_hotuser, parent, false);
                holder = new HotGroupHolder(view, R.id.item_discover_hotgroup);
            }
            // Shows at most the first three groups. The row's position plays no part.
            holder.bind(hotGroups);
        } else if (TYPE_HOTTEST_POST == type) {// 最热帖子
            // The hottest post row sits at position 1 when a hot groups row precedes it, otherwise
            // at position 0. Either way the index becomes 0, so the row always shows the first
            // hottest post.
            if (hotGroups.size() > 0) {
                position--;
            }

            // A guard that keeps the index inside hottestPosts before the get.
            if (position >= hottestPosts.size()) {
                position = 0;
            }
            HomeTimeline item = hottestPosts.get(position);
            // Set right before rendering so this card is built with showActions off. The layout
            // argument selects the hottest-post card layout.
            cardRenderer.setShowActions(false);
            view = cardRenderer.getSharePostView(item, view, parent, R.layout.item_discover_hottest_post);

            //follow creator
            TextView tv = (TextView) view.findViewById(R.id.tvFollowCreator);
            // The follow link appears only when the creator is not already followed and is not the
            // signed-in user, compared by user id ignoring case.
            if (!item.getModel().isFollowed_creator() && !item.getModel().getCreator().getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
                tv.setVisibility(View.VISIBLE);
                // The item goes on the view's tag so the click handler reads the row's current
                // item even after the view is recycled for another post.
                tv.setTag(item);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final HomeTimeline ht = (HomeTimeline) v.getTag();
                        // Guests are sent to the start page instead of following. Logged-in users
                        // trigger saveFollowUser for the creator's id.
                        if (!MyApplication.getInstance().getUserModel().isLogin()) {
                            final Intent activityIntent = new Intent(context, StartPageActivity.class);
                            context.startActivity(activityIntent);
                        } else {
                            DataRepository.getInstance().saveFollowUser(requestId, ht.getModel().getCreator().getUser_id());
                        }
                    }
                });
            } else {
                tv.setVisibility(View.GONE);
            }
        } else if (TYPE_HOT_USERS == type) {// 热门用户
            HotUserHolder holder = null;
            // Same tag-key reuse check as the hot groups row, under the hot user key.
            if (view == null || (holder = (HotUserHolder) view.getTag(R.id.item_discover_hotuser)) == null) {
                view = inflater.inflate(R.layout.item_discover_hotuser, parent, false);
                holder = new HotUserHolder(view, R.id.item_discover_hotuser);

            }
            if (hotGroups.size() > 0) {
                position--;
            }
            if (hottestPosts.size() > 0) {
                position--;
            }
            // Binds the first three hot users regardless of the row's position.
            holder.bind(hotUsers);
        } else if (TYPE_POST == type) {// 帖子
            // A feed row's index is its position minus the header rows that exist. For example,
            // with hot groups and hot users present but no hottest posts, position 2 becomes 3 - 1
            // - 1 - 1 = 0... that is, 2 - 1 - 1 = 0, the first feed item.
            if (hotGroups.size() > 0) {
                position--;
            }
            if (hottestPosts.size() > 0) {
                position--;
            }
            if (hotUsers.size() > 0) {
                position--;
            }
            // Clamps the index to the last feed item if it runs past the end.
            if (position >= feedTimelines.size()) {
                position = feedTimelines.size() - 1;
            }
            HomeTimeline item = feedTimelines.get(position);
            view = cardRenderer.getSharePostView(item, view, parent);
        } else if (TYPE_COMPETITION == type) {// 分享的赛事
            if (hotGroups.size() > 0) {
                position--;
            }
            if (hottestPosts.size() > 0) {
                position--;
            }
            if (hotUsers.size() > 0) {
                position--;
            }
            if (position >= feedTimelines.size()) {
                position = feedTimelines.size() - 1;
            }
            HomeTimeline item = feedTimelines.get(position);
            view = cardRenderer.getCompetitionShareView(item, view, parent);
        } else if (TYPE_GROUP == type) {// 分享的圈子
            if (hotGroups.size() > 0) {
                position--;
            }
            if (hottestPosts.size() > 0) {
                position--;
            }
            if (hotUsers.size() > 0) {
                position--;
            }
            if (position >= feedTimelines.size()) {
                position = feedTimelines.size() - 1;
            }
            HomeTimeline item = feedTimelines.get(position);
            view = cardRenderer.getGroupShareView(item, view, parent);
        } else if (TYPE_TEAM_MEMBER == type) {// 分享的球员
            if (hotGroups.size() > 0) {
                position--;
            }
            if (hottestPosts.size() > 0) {
                position--;
            }
            if (hotUsers.size() > 0) {
                position--;
            }
            if (position >= feedTimelines.size()) {
                position = feedTimelines.size() - 1;
            }
            HomeTimeline item = feedTimelines.get(position);
            view = cardRenderer.getPlayerShareView(item, view, parent);
        } else if (TYPE_TEAM == type) {// 分享的球队
            if (hotGroups.size() > 0) {
                position--;
            }
            if (hottestPosts.size() > 0) {
                position--;
            }
            if (hotUsers.size() > 0) {
                position--;
            }
            if (position >= feedTimelines.size()) {
                position = feedTimelines.size() - 1;
            }
            HomeTimeline item = feedTimelines.get(position);
            view = cardRenderer.getTeamShareView(item, view, parent);
        } else if (TYPE_OTHER == type) {// 其它
            if (hotGroups.size() > 0) {
                position--;
            }
            if (hottestPosts.size() > 0) {
                position--;
            }
            if (hotUsers.size() > 0) {
                position--;
            }
            if (position >= feedTimelines.size()) {
                position = feedTimelines.size() - 1;
            }
            HomeTimeline item = feedTimelines.get(position);
            view = cardRenderer.getUnknownView(item, view, parent);
        }
        return view;
    }

    /**
     * Caches three fixed user slots of the shared hot list layout. The constructor stores the
     * holder on the root view under markId, and getView uses that tag to recognise a reusable
     * view.
     */
    class HotUserHolder {
        public View[] hotUserRows = new View[3];
        public ImageView[] avatarViews = new ImageView[3];
        public TextView[] nameViews = new TextView[3];
        public TextView[] descViews = new TextView[3];
        public TextView[] joinViews = new TextView[3];
        public ImageView[] goIcons = new ImageView[3];

        public HotUserHolder(View view, Integer markId) {
            // The three slot containers are looked up first. Each slot's children are then
            // searched only inside their own container, with ids numbered 1 to 3.
            hotUserRows[0] = view.findViewById(R.id.rlHotItem1);
            hotUserRows[1] = view.findViewById(R.id.rlHotItem2);
            hotUserRows[2] = view.findViewById(R.id.rlHotItem3);

            avatarViews[0] = (ImageView) hotUserRows[0].findViewById(R.id.ivAvatar1);
            nameViews[0] = (TextView) hotUserRows[0].findViewById(R.id.tvName1);
            descViews[0] = (TextView) hotUserRows[0].findViewById(R.id.tvDesc1);
            joinViews[0] = (TextView) hotUserRows[0].findViewById(R.id.tvJoin1);
            goIcons[0] = (ImageView) hotUserRows[0].findViewById(R.id.ivGo1);

            avatarViews[1] = (ImageView) hotUserRows[1].findViewById(R.id.ivAvatar2);
            nameViews[1] = (TextView) hotUserRows[1].findViewById(R.id.tvName2);
            descViews[1] = (TextView) hotUserRows[1].findViewById(R.id.tvDesc2);
            joinViews[1] = (TextView) hotUserRows[1].findViewById(R.id.tvJoin2);
            goIcons[1] = (ImageView) hotUserRows[1].findViewById(R.id.ivGo2);

            avatarViews[2] = (ImageView) hotUserRows[2].findViewById(R.id.ivAvatar3);
            nameViews[2] = (TextView) hotUserRows[2].findViewById(R.id.tvName3);
            descViews[2] = (TextView) hotUserRows[2].findViewById(R.id.tvDesc3);
            joinViews[2] = (TextView) hotUserRows[2].findViewById(R.id.tvJoin3);
            goIcons[2] = (ImageView) hotUserRows[2].findViewById(R.id.ivGo3);

            TextView tvHotName = (TextView) view.findViewById(R.id.tvHotName);
            View rlMore = view.findViewById(R.id.rlMore);
            TextView tvMore = (TextView) view.findViewById(R.id.tvMore);
            // The header's more link opens the recommended user screen with extra TYPE set to 2
            // and a title.
            rlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RecommendedUserActivity.class);
                    intent.putExtra("TYPE", 2);
                    intent.putExtra(AppConstants.titleKey, "热门用户");

                    context.startActivity(intent);
                }
            });

            // Header texts are set once here, not in bind, because they never change for this row
            // kind.
            tvHotName.setText("热门用户");
            tvMore.setText("更多热门用户");
            view.setTag(markId, this);
        }

        public void bind(List<HomeTimeline> list) {
            // A null or empty list leaves every slot as it was.
            if (list != null && list.size() > 0) {
                // Shows min(size, 3) slots. For example, 2 users fill slots 0 and 1, and the loop
                // after this one hides slot 2.
                int len = list.size() > 3 ? 3 : list.size();
                for (int i = 0; i < len; i++) {
                    final HomeTimeline ht = list.get(i);
                    hotUserRows[i].setVisibility(View.VISIBLE);
                    // The avatar loads through imageLoader, with a drawable shown as the fallback
                    // image.
                    imageLoader.displayImage(ht.getModel().getProfile_picture(), avatarViews[i], R.drawable.ic_group_avatar_big);
                    nameViews[i].setText(ht.getModel().getUsername());
                    // The description slot is hidden when the user's one_word text is empty, so
                    // the layout collapses.
                    if (!TextUtils.isEmpty(ht.getModel().getOne_word())) {
                        descViews[i].setText(ht.getModel().getOne_word());
                        descViews[i].setVisibility(View.VISIBLE);
                    } else {
                        descViews[i].setVisibility(View.GONE);
                    }
                    // Followed users show the arrow icon. Others show the follow text, and only
                    // that text carries the follow action.
                    if (ht.getModel().isFollowed()) {
                        joinViews[i].setVisibility(View.GONE);
                        goIcons[i].setVisibility(View.VISIBLE);
                    } else {
                        joinViews[i].setText("关注");
                        joinViews[i].setVisibility(View.VISIBLE);
                        goIcons[i].setVisibility(View.GONE);
                    }

                    //设置属性，跳转用户详情
                    hotUserRows[i].setTag(ht);
                    // The listener reads the user from the tag at click time, so a recycled slot
                    // opens the user it currently shows.
                    hotUserRows[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final HomeTimeline ht = (HomeTimeline) v.getTag();
                            final Intent activityIntent1 = new Intent(context, UserProfileActivity.class);
                            activityIntent1.putExtra(AppConstants.userIdKey, ht.getModel().getUser_id());
                            context.startActivity(activityIntent1);
                        }
                    });
                    joinViews[i].setTag(ht);
                    joinViews[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final HomeTimeline ht = (HomeTimeline) v.getTag();
                            // Guests go to the start page. Logged-in users follow this slot's user
                            // id through the repository, with the adapter's requestId.
                            if (!MyApplication.getInstance().getUserModel().isLogin()) {
                                final Intent activityIntent = new Intent(context, StartPageActivity.class);
                                context.startActivity(activityIntent);
                            } else {
                                DataRepository.getInstance().saveFollowUser(requestId, ht.getModel().getUser_id());
                            }
                        }
                    });

                }
                // Hides unused slots so a recycled view does not show users left over from a
                // longer list.
                for (int i = len; i < 3; i++) {
                    hotUserRows[i].setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Uses the same slot ids as HotUserHolder, but binds group data and stores itself under its
     * own tag key.
     */
    class HotGroupHolder {
        public View[] hotGroupRows = new View[3];
        public ImageView[] logoViews = new ImageView[3];
        public TextView[] nameViews = new TextView[3];
        public TextView[] descViews = new TextView[3];
        public TextView[] joinViews = new TextView[3];
        public ImageView[] goIcons = new ImageView[3];

        public HotGroupHolder(View view, Integer markId) {
            hotGroupRows[0] = view.findViewById(R.id.rlHotItem1);
            hotGroupRows[1] = view.findViewById(R.id.rlHotItem2);
            hotGroupRows[2] = view.findViewById(R.id.rlHotItem3);

            logoViews[0] = (ImageView) hotGroupRows[0].findViewById(R.id.ivAvatar1);
            nameViews[0] = (TextView) hotGroupRows[0].findViewById(R.id.tvName1);
            descViews[0] = (TextView) hotGroupRows[0].findViewById(R.id.tvDesc1);
            joinViews[0] = (TextView) hotGroupRows[0].findViewById(R.id.tvJoin1);
            goIcons[0] = (ImageView) hotGroupRows[0].findViewById(R.id.ivGo1);

            logoViews[1] = (ImageView) hotGroupRows[1].findViewById(R.id.ivAvatar2);
            nameViews[1] = (TextView) hotGroupRows[1].findViewById(R.id.tvName2);
            descViews[1] = (TextView) hotGroupRows[1].findViewById(R.id.tvDesc2);
            joinViews[1] = (TextView) hotGroupRows[1].findViewById(R.id.tvJoin2);
            goIcons[1] = (ImageView) hotGroupRows[1].findViewById(R.id.ivGo2);

            logoViews[2] = (ImageView) hotGroupRows[2].findViewById(R.id.ivAvatar3);
            nameViews[2] = (TextView) hotGroupRows[2].findViewById(R.id.tvName3);
            descViews[2] = (TextView) hotGroupRows[2].findViewById(R.id.tvDesc3);
            joinViews[2] = (TextView) hotGroupRows[2].findViewById(R.id.tvJoin3);
            goIcons[2] = (ImageView) hotGroupRows[2].findViewById(R.id.ivGo3);

            TextView tvHotName = (TextView) view.findViewById(R.id.tvHotName);
            View rlMore = view.findViewById(R.id.rlMore);
            TextView tvMore = (TextView) view.findViewById(R.id.tvMore);
            // The more link opens the recommended group screen with extra type set to 2 and a
            // title.
            rlMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, RecommendedGroupActivity.class);
                    intent.putExtra("type", 2);
                    intent.putExtra(AppConstants.titleKey, "热门圈子");
                    context.startActivity(intent);
                }
            });

            tvHotName.setText("热门圈子");
            tvMore.setText("更多热门圈子");
            // Stored under markId so getView finds this holder on a reused view.
            view.setTag(markId, this);
        }

        public void bind(List<HomeTimeline> list) {
            if (list != null && list.size() > 0) {
                // Caps the filled slots at three, just as the hot user holder does.
                int len = list.size() > 3 ? 3 : list.size();
                for (int i = 0; i < len; i++) {
                    HomeTimeline item = list.get(i);
                    hotGroupRows[i].setVisibility(View.VISIBLE);
                    // Loads the group logo into the avatar slot, with the same fallback drawable.
                    imageLoader.displayImage(item.getModel().getLogo_uri(), logoViews[i], R.drawable.ic_group_avatar_big);
                    nameViews[i].setText(item.getModel().getName());
                    if (!TextUtils.isEmpty(item.getModel().getDescription())) {
                        descViews[i].setText(item.getModel().getDescription());
                        descViews[i].setVisibility(View.VISIBLE);
                    } else {
                        descViews[i].setVisibility(View.GONE);
                    }

                    // Group slots never show the join text, only the arrow icon.
                    joinViews[i].setVisibility(View.GONE);
                    goIcons[i].setVisibility(View.VISIBLE);

                    //设置属性，跳转圈子详情
                    hotGroupRows[i].setTag(item);
                    // A click opens the group detail screen with the id of the group stored on the
                    // slot's tag.
                    hotGroupRows[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final HomeTimeline ht = (HomeTimeline) v.getTag();
                            final Intent activityIntent1 = new Intent(context, GroupDetailActivity.class);
                            activityIntent1.putExtra(AppConstants.groupIdKey, ht.getModel().getId());
                            context.startActivity(activityIntent1);
                        }
                    });
                }
                // Hides slots beyond the groups shown so stale entries do not remain on a recycled
                // view.
                for (int i = len; i < 3; i++) {
                    hotGroupRows[i].setVisibility(View.GONE);
                }
            }

        }
    }
}
