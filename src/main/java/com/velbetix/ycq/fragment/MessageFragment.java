/*
 * Shows the user's notifications as a paged list with pull-to-refresh and load-on-scroll, and
 * opens the screen that a tapped row refers to. Once the activity exists, the fragment registers
 * on the default EventBus, builds the list and its footer, and starts the first refresh. Refresh
 * and load-more only ask DataRepository to fetch under this fragment's requestId. Results come
 * back later as NotificationTimelineEvent on the main thread, where the handler rebuilds or
 * extends the shared timelines list and finishLoad gives it to the adapter. The isRefreshing and
 * isLoadingMore flags keep the two kinds of request exclusive, so neither starts while either is
 * pending.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.timeline.NotificationTimeline;
import com.velbetix.ycq.events.timeline.NotificationTimelineEvent;
import com.velbetix.ycq.ui.GroupDetailActivity;
import com.velbetix.ycq.ui.LeaveMsgListActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.NewsDetailActivity2;
import com.velbetix.ycq.ui.PostDetailActivity;
import com.velbetix.ycq.ui.UserProfileActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.DataRepository;
import unnamed.NotificationAdapter;

public class MessageFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    private static final String TAG = "MessageFragment";
    private static final boolean DEBUG = false;
    /**
     * Number of rows asked for per fetch, and also the stored-row count below which the load-more
     * footer stays hidden.
     */
    private static final int PAGE_SIZE = 20;

    private LayoutInflater inflater;
    private Context context;

    private NotificationAdapter adapter;
    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private View footerView;

    /**
     * Busy flags for the two request kinds. Only finishLoad resets them, so until an event for
     * this requestId reaches finishLoad, both onRefresh and loadMore return without fetching.
     */
    private boolean isRefreshing = false;
    private boolean isLoadingMore = false;
    /**
     * Set to false once a fetch returns an empty page, which stops scroll-triggered loading;
     * onRefresh sets it back to true.
     */
    private boolean hasMore = true;

    /**
     * Rows in display order. finishLoad hands this same list to the adapter, so onItemClick can
     * index it directly with a click position.
     */
    private List<NotificationTimeline> timelines = new ArrayList<NotificationTimeline>();

    /**
     * Adapter index of the last visible data row, stored by onScroll with the footer row excluded.
     */
    private int lastVisibleItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.notif_msg_fragment, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();

        // greenrobot EventBus rejects a second registration of the same subscriber, so the
        // registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The views must exist before listeners and the adapter are attached, and setupAdapter
        // starts the first refresh, so these three calls must run in this order.
        initViews(rootView);
        bindListeners();
        setupAdapter();
    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering stops events from reaching a destroyed fragment; any exception raised
            // here is swallowed.
            EventBus.getDefault().unregister(this);
            timelines.clear();

        } catch (Throwable t) {

        }
    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.notif_msg_listview);
        listView.setDivider(null);
        // The footer is added here, before setupAdapter sets the adapter, and stays hidden until
        // at least a full page of rows is stored.
        footerView = inflater.inflate(R.layout.list_load_more, null);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        refreshLayout = (SwipeRefreshLayout) rootView
                .findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple,
                R.color.purple, R.color.purple);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The footer sits at the position just after the adapter's rows, so tapping it does
        // nothing; any other position indexes timelines directly.
        if (position == adapter.getCount()) {
            return;
        } else {
            NotificationTimeline timeline = timelines.get(position);
            String modelType = timeline.getModel_type();
            // Cases that return handle the row completely, while cases that break fall through to
            // the post-opening code after the switch.
            int type = adapter.getItemViewType(position);
            switch (type) {
                case 0:
                case 1:
                    // opened as a post below
                    break;
                // Removed-content rows only show a toast; any other model type with this view type
                // opens nothing.
                case 2:
                    if ("group.post.removed".equals(modelType)) {
                        Toast.makeText(context, "该帖子已经被删除！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("competition.post.removed".equals(modelType)) {
                        Toast.makeText(context, "该点评已经被删除！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("sharedata.post.removed".equals(modelType)) {
                        Toast.makeText(context, "该分享已经被删除！",
                                Toast.LENGTH_SHORT).show();
                    }
                    return;
                // A follower notification opens the follower's profile, identified by their user
                // id.
                case 3:
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra(AppConstants.userIdKey, timeline.getFollower()
                            .getUser_id());
                    startActivity(intent);
                    return;
                case 4:
                    // A mention in a competition room comment opens the match with the comment id
                    // so that screen can locate it; with no competition id, nothing opens.
                    if ("competition.room.comment.mention"
                            .equalsIgnoreCase(modelType)) {
                        // 点评中@我
                        if (!TextUtils
                                .isEmpty(timeline.getCompetition_id())) {
                            Intent matchIntent = new Intent(context, MatchDetailActivity.class);
                            matchIntent.putExtra(AppConstants.matchIdKey,
                                    timeline.getCompetition_id());
                            matchIntent.putExtra("comment_id",
                                    timeline.getId());
                            startActivity(matchIntent);
                        }
                        return;
                    } else if ("data.msg_board.message.mention"
                            .equalsIgnoreCase(modelType)) {
                        // data_uri must split into exactly three colon-separated parts, for
                        // example "a:b:c" gives model_name "a:b" and model_id "c"; any other shape
                        // opens nothing.
                        String[] values = timeline.getData_uri().split(":");
                        if (values.length == 3) {
                            Intent leaveMsgIntent = new Intent(context,
                                    LeaveMsgListActivity.class);
                            leaveMsgIntent.putExtra("model_name", values[0]
                                    + ":" + values[1]);
                            leaveMsgIntent.putExtra("model_id", values[2]);
                            leaveMsgIntent.putExtra("comment_id",
                                    timeline.getId());
                            startActivity(leaveMsgIntent);
                        }
                        return;
                    }
                    // other mentions are opened as a post below
                    break;
                // For the three model types checked below, the whole group object is passed when
                // it has an id; otherwise, and for every other model type, the timeline's own id
                // is sent as the group id.
                case 5:
                case 6:
                case 7:
                    Intent groupIntent = new Intent(context, GroupDetailActivity.class);
                    if ("group.manager.added".equalsIgnoreCase(modelType)) {
                        if (timeline.getGroup() != null
                                && timeline.getGroup().getId() != null) {
                            groupIntent.putExtra("group", timeline.getGroup());
                        } else {
                            groupIntent.putExtra(AppConstants.groupIdKey,
                                    timeline.getId());
                        }
                    } else if ("group.member.invited"
                            .equalsIgnoreCase(modelType)) {
                        if (timeline.getGroup() != null
                                && timeline.getGroup().getId() != null) {
                            groupIntent.putExtra("group", timeline.getGroup());
                        } else {
                            groupIntent.putExtra(AppConstants.groupIdKey,
                                    timeline.getId());
                        }
                    } else if ("group.create".equalsIgnoreCase(modelType)) {
                        if (timeline.getGroup() != null
                                && timeline.getGroup().getId() != null) {
                            groupIntent.putExtra("group", timeline.getGroup());
                        } else {
                            groupIntent.putExtra(AppConstants.groupIdKey,
                                    timeline.getId());
                        }
                    } else {
                        groupIntent.putExtra(AppConstants.groupIdKey,
                                timeline.getId());
                    }
                    startActivity(groupIntent);
                    return;
                // For comment notifications, the prefix of the model type picks the target screen
                // and the post type. Every branch that opens a screen passes the comment's context
                // id as the target and the comment id so that screen can point to it.
                case 8:
                    Intent commentIntent = null;
                    Comment comment = timeline.getComment();
                    if (modelType.startsWith("group")) {
                        // 圈子
                        commentIntent = new Intent(context,
                                PostDetailActivity.class);
                        commentIntent.putExtra(AppConstants.postIdKey,
                                comment.getContext_id());
                        commentIntent.putExtra("type",
                                AppConstants.groupPostKey);
                        commentIntent.putExtra("comment_id", comment.getId());
                        startActivity(commentIntent);

                    } else if (modelType.startsWith("competition")) {
                        // 点评
                        commentIntent = new Intent(context,
                                PostDetailActivity.class);
                        commentIntent.putExtra(AppConstants.postIdKey,
                                comment.getContext_id());
                        commentIntent.putExtra("type",
                                AppConstants.competitionPostKey);
                        commentIntent.putExtra("comment_id", comment.getId());
                        startActivity(commentIntent);

                    } else if (modelType.startsWith("sharedata")) {
                        // 分析
                        commentIntent = new Intent(context,
                                PostDetailActivity.class);
                        commentIntent.putExtra(AppConstants.postIdKey,
                                comment.getContext_id());
                        commentIntent.putExtra("type",
                                AppConstants.sharedataPostKey);
                        commentIntent.putExtra("comment_id", comment.getId());
                        startActivity(commentIntent);
                    } else if (modelType.startsWith("news")) {
                        // 新闻
                        commentIntent = new Intent(context,
                                NewsDetailActivity2.class);
                        commentIntent.putExtra("news_id",
                                comment.getContext_id());
                        commentIntent.putExtra("comment_id", comment.getId());
                        startActivity(commentIntent);
                    } else if (modelType.startsWith("room")) {
                        // 赛事
                        String context_id = comment.getContext_id();
                        String[] values = context_id.split(":");
                        commentIntent = new Intent(context, MatchDetailActivity.class);
                        commentIntent.putExtra(AppConstants.matchIdKey, values[1]);
                        commentIntent.putExtra("ball_type", values[0]);
                        commentIntent.putExtra("comment_id",
                                comment.getId());
                        context.startActivity(commentIntent);
                    } else if (modelType.startsWith("msg_board")) {
                        // message board comments open nothing
                    }
                    return;
                // View types not listed in this switch open nothing.
                default:
                    return;
            }

            // Rows that reach this point have view type 0 or 1, or view type 4 with a mention
            // other than the two handled above.
            if ("news.post.comment.subscription".equals(modelType)) {
                Intent intent2 = new Intent(context, NewsDetailActivity2.class);
                intent2.putExtra("news_id", timeline.getNews().getId());
                intent2.putExtra("comment_id", timeline.getId());
                startActivity(intent2);
            } else {
                // The post id is chosen by precedence: a non-null model's id overrides everything,
                // then the post's id, then the timeline's own id.
                Intent postIntent = new Intent(context, PostDetailActivity.class);

                Post post = timeline.getPost();
                if (post != null) {
                    if (!TextUtils.isEmpty(post.getId())) {
                        postIntent
                                .putExtra(AppConstants.postIdKey, post
                                        .getId());
                    } else {
                        // When the post has no id and the timeline has none either, nothing can be
                        // opened, so the row is treated as deleted.
                        if (TextUtils.isEmpty(timeline.getId())) {
                            Toast.makeText(context, "该帖子已经被删除！",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        postIntent.putExtra(AppConstants.postIdKey,
                                timeline.getId());
                    }
                } else {
                    postIntent.putExtra(AppConstants.postIdKey,
                            timeline.getId());
                }
                Model model = timeline.getModel();
                // A model that is present but has no id stops navigation, even if a post id was
                // already found.
                if (model != null) {

                    if (!TextUtils.isEmpty(model.getId())) {
                        postIntent.putExtra(AppConstants.postIdKey,
                                model.getId());
                    } else {
                        Toast.makeText(context, "该分享已经被删除！",
                                Toast.LENGTH_SHORT).show();
                        return;

                    }
                }

                // The type extra is set only for these exact model types; any other model type
                // starts PostDetailActivity without it.
                if ("group.post.support".equals(modelType)
                        || "group.post.comment".equals(modelType)
                        || "group.post.comment.mention"
                        .equals(modelType)
                        || "group.post.mention".equals(modelType)
                        || "group.post.comment.subscription".equals(modelType)) {
                    postIntent.putExtra("type",
                            AppConstants.groupPostKey);
                } else if ("competition.post.support"
                        .equals(modelType)
                        || "competition.post.comment"
                        .equals(modelType)
                        || "competition.post.comment.mention"
                        .equals(modelType)
                        || "competition.post.mention"
                        .equals(modelType)
                        || "competition.post.comment.subscription".equals(modelType)) {
                    postIntent.putExtra("type",
                            AppConstants.competitionPostKey);
                } else if ("sharedata.post.support"
                        .equals(modelType)
                        || "sharedata.post.comment"
                        .equals(modelType)
                        || "sharedata.post.comment.mention"
                        .equals(modelType)
                        || "sharedata.post.mention"
                        .equals(modelType)
                        || "sharedata.post.comment.subscription".equals(modelType)) {
                    postIntent.putExtra("type",
                            AppConstants.sharedataPostKey);
                }

                // Group and competition comment rows use the timeline id as the comment id, while
                // sharedata comment rows below take it from the model.
                if ("group.post.comment".equalsIgnoreCase(modelType)
                        || "group.post.comment.mention"
                        .equalsIgnoreCase(modelType)
                        || "competition.post.comment"
                        .equalsIgnoreCase(modelType)
                        || "competition.post.comment.mention"
                        .equalsIgnoreCase(modelType)
                        || "group.post.comment.subscription".equals(modelType)
                        || "competition.post.comment.subscription".equals(modelType)) {
                    postIntent.putExtra("comment_id", timeline.getId());
                }
                if (("sharedata.post.comment"
                        .equalsIgnoreCase(modelType)
                        || "sharedata.post.comment.mention"
                        .equalsIgnoreCase(modelType)) || "sharedata.post.comment.subscription".equals(modelType)) {
                    if (timeline.getModel() != null) {
                        postIntent.putExtra(
                                "comment_id",
                                timeline.getModel().getComment_id());
                    }
                }

                startActivity(postIntent);
            }
        }
    }

    private void setupAdapter() {
        // requestQueue and requestId are inherited from BaseFragmentV4; requestId also tags
        // repository requests and filters the events that come back.
        adapter = new NotificationAdapter(context, requestQueue);
        listView.setAdapter(adapter);
        // Starts the first fetch as soon as the adapter is attached.
        if (!isLoadingMore && !isRefreshing) {
            onRefresh();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Asks for the next page only when scrolling stops with the last data row visible and the
        // previous fetch was not empty; loadMore itself ignores the call while a request is
        // pending.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && lastVisibleItem == (adapter.getCount() - 1) && hasMore) {
            loadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // The last visible list position is first + count - 1, and one more is subtracted so that
        // a visible footer maps to the last adapter index. For example, first 10 and 11 visible
        // rows cover positions 10 to 20; with 20 data rows, 20 is the footer, and the stored 19
        // equals adapter.getCount() - 1.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;

    }

    private void loadMore() {
        if (isLoadingMore || isRefreshing) {
            return;
        }
        isLoadingMore = true;
        // This call passes true where onRefresh passes false. The fetched page arrives later
        // through onEventMainThread.
        DataRepository.getInstance().saveNotificationTimeline(requestId, true, PAGE_SIZE);
    }

    @Override
    public void onRefresh() {
        if (isRefreshing || isLoadingMore) {
            return;
        }
        // A refresh restarts paging from the first page, so more pages are assumed again.
        hasMore = true;
        isRefreshing = true;
        // When the user pulled to refresh, the spinner is already showing; for the programmatic
        // first refresh, it is switched on 100 ms later instead of immediately.
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 100);
        }
        DataRepository.getInstance().saveNotificationTimeline(requestId, false, PAGE_SIZE);
    }

    public void onEventMainThread(NotificationTimelineEvent event) {
        // Other requesters share the bus, so only events tagged with this fragment's requestId are
        // handled.
        if (event.cmdId == requestId) {
            // Cached data is always accepted, but network data only when result is 0; anything
            // else goes to the application's exception handler and still ends the load.
            if ((!event.isFromCache && event.result == 0) || event.isFromCache == true) {
                List<NotificationTimeline> timelineList = event.data;
                if (timelineList != null) {
                    // Cached data and a fresh network first page replace the list, while a
                    // next-page result is appended.
                    if (event.isFromCache) {
                        timelines.clear();
                    } else {
                        if (!event.isFetchingMore) {
                            timelines.clear();
                            // A successful fresh fetch counts the notifications as read: the
                            // unread count is zeroed and a broadcast tells listeners to update.
                            MyApplication.getInstance().setNotificationUnreadCount(0);
                            Intent intent = new Intent(AppConstants.unreadMsgKey);
                            context.sendBroadcast(intent);
                        }
                    }

                    if (!timelineList.isEmpty()) {
                        for (int i = 0; i < timelineList.size(); i++) {
                            // Rows whose model type the adapter maps to -1 are dropped, so the
                            // list can grow by less than a page.
                            int viewType = adapter
                                    .getViewTypeForModelType(timelineList.get(i).getModel_type());
                            if (viewType != -1) {
                                timelines.add(timelineList.get(i));
                            }
                        }
                    }
                    // hasMore depends on the raw page size, while the footer depends on the
                    // filtered total. For example, a first page of 20 with 3 unmapped rows keeps
                    // 17, so the footer stays hidden although hasMore is true.
                    if (timelineList.size() == 0) {
                        hasMore = false;
                        footerView.setVisibility(View.GONE);
                    } else {
                        hasMore = true;
                        if (timelines.size() < PAGE_SIZE) {
                            footerView.setVisibility(View.GONE);
                        } else {
                            footerView.setVisibility(View
                                    .VISIBLE);
                        }
                    }
                    finishLoad();
                } else if (!event.isFromCache) {
                    finishLoad();
                }
            } else {
                MyApplication.getInstance().getExceptionHandler()
                        .onEventMainThread(event);
                finishLoad();
            }
        }
    }

    /**
     * Common exit for every handled outcome: clears both busy flags, hides the spinner, and
     * redraws the adapter from the current list.
     */
    private void finishLoad() {
        isRefreshing = false;
        refreshLayout.setRefreshing(false);
        isLoadingMore = false;
        adapter.setTimelines(timelines);
        adapter.notifyDataSetChanged();
    }

}
