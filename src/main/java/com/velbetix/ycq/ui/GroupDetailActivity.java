/*
 * Drives a group page from one profile request tagged with startTime. The header is filled at once
 * from a passed Group and again from each GroupProfileEvent through showGroup. The pager is built
 * at once, and page 0 is kept as dynamicFragment, which handles the header taps. Join and leave
 * replies about this group's id ask for the profile again, whichever screen sent them. The same
 * happens when the info page reports that the user left. A pull refresh reloads the profile and
 * calls syncScroll on the current page.
 */
package com.velbetix.ycq.ui;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.group.JoinGroupStatusEntity;
import com.velbetix.ycq.events.group.GroupProfileEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.fragment.GroupDynamicFragment2;
import com.velbetix.ycq.fragment.GroupHandpickFragment2;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import unnamed.AppConstants;
import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.EntityMapper;

/**
 * A group's page: a sticky header (logo, name, counts, description, info and join) over two tabs,
 * "动态" (GroupDynamicFragment2, the group's posts) and "精华" (GroupHandpickFragment2, its
 * handpicked posts), hosted the way PlayerActivity hosts its pages. Extras: "group" (a Group) or
 * the group id (groupIdKey); "joinOnEnter" joins the group on opening (links into a group). The
 * header's description, info and join taps are handled by the dynamic page; the header itself
 * follows GroupProfileRequest and the join / leave replies for this group.
 */
public class GroupDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        StickSlidingPagerAdapter.PagerHost {

    private String[] titles = new String[]{"动态", "精华"};

    /**
     * Null until a profile reply arrives when only an id was passed; showGroup is called only when
     * it is set.
     */
    private Group group;
    /**
     * The passed group's id wins over the id extra when both are given.
     */
    private String groupId;

    private NavigationBar navigationBar;
    private SwipeRefreshLayout refreshLayout;
    private View headerView;
    private ImageView logoImage;
    private TextView nameText;
    private TextView countText;
    private TextView descriptionText;
    private TextView joinButton;
    private StickSlidingPagerAdapter pagerAdapter;
    /**
     * Set when the pager first creates page 0; header taps do nothing until then.
     */
    private GroupDynamicFragment2 dynamicFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_detail);

        group = (Group) getIntent().getSerializableExtra("group");
        groupId = getIntent().getStringExtra(AppConstants.groupIdKey);
        if (group != null && group.getId() != null) {
            groupId = group.getId();
        }

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        if (group != null) {
            // The header is filled from the passed group at once; the profile reply refreshes it.
            showGroup();
        }

        DataRepository.getInstance().saveGroupProfile(startTime, groupId);
        // A join is sent on entry only when the flag is set, the user is logged in, and the group
        // is unknown or not yet joined.
        if (getIntent().getBooleanExtra("joinOnEnter", false)
                && MyApplication.getInstance().getUserModel().isLogin()
                && (group == null || !group.isJoined())) {
            // Its reply is handled by the JoinGroupEvent handler, under startTime.
            DataRepository.getInstance().saveJoinGroup(startTime, groupId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
        }
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("圈子");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == 1) {
                    finish();
                }
            }
        });

        headerView = findViewById(R.id.header_container);
        logoImage = (ImageView) findViewById(R.id.ivGroupLogo);
        nameText = (TextView) findViewById(R.id.tvGroupName);
        countText = (TextView) findViewById(R.id.tvGroupCount);
        descriptionText = (TextView) findViewById(R.id.tvGroupDescription);
        joinButton = (TextView) findViewById(R.id.group_detail_join_btn);

        // The description, info and join taps belong to the dynamic page, which knows the group.
        View.OnClickListener headerClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are forwarded only once both the page and the group exist; before that they
                // do nothing.
                if (dynamicFragment != null && group != null) {
                    dynamicFragment.onClick(v);
                }
            }
        };
        findViewById(R.id.group_detail_desc_layout).setOnClickListener(headerClick);
        findViewById(R.id.group_info_layout).setOnClickListener(headerClick);
        joinButton.setOnClickListener(headerClick);

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        PagerSlidingTabStrip strip = (PagerSlidingTabStrip) findViewById(R.id.titles);
        pagerAdapter = new StickSlidingPagerAdapter(this, titles, viewPager, strip, headerView);
        viewPager.setAdapter(pagerAdapter);
        strip.setViewPager(viewPager);
        strip.setUnderlineColor(getResources().getColor(R.color.content_line));
        strip.setUnderlineHeight(1);
        // The sticky header stops below the navigation bar.
        pagerAdapter.setHeaderOffset(getResources().getDimensionPixelSize(R.dimen.navigation_bar_height));

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
        refreshLayout.setOnRefreshListener(this);
    }

    /** Fills the header from the group. */
    private void showGroup() {
        navigationBar.setTitle(group.getName());
        nameText.setText(group.getName());
        // With a population of 12 and 3 posts, this reads "成员 12    帖子 3".
        countText.setText("成员 " + group.getPopulation() + "    帖子 " + group.getPost_count());
        descriptionText.setText(TextUtils.isEmpty(group.getDescription()) ? "暂无简介" : group.getDescription());
        lifecycleHelper.display(AvatarUrls.build(group.getLogo_uri()), logoImage, R.drawable.ic_group_avatar_big, true);
        // Once joined, the button is disabled and shows "已加入", so it is never used to leave.
        if (group.isJoined()) {
            joinButton.setText("已加入");
            joinButton.setEnabled(false);
        } else {
            joinButton.setText("加入圈子");
            joinButton.setEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        DataRepository.getInstance().saveGroupProfile(startTime, groupId);
        // With no page created yet, the spinner is simply stopped.
        StickSlidingPagerAdapter.StickyFragment fragment =
                (StickSlidingPagerAdapter.StickyFragment) pagerAdapter.getCurrentFragment();
        if (fragment != null) {
            fragment.syncScroll();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The group info page answers "exit" after the user left the group.
        if (resultCode == RESULT_OK && data != null && data.getBooleanExtra("exit", false)) {
            // The profile is reloaded so that the header shows the user as no longer a member.
            DataRepository.getInstance().saveGroupProfile(startTime, groupId);
        }
    }

    public void onEventMainThread(GroupProfileEvent event) {
        if (event.cmdId != startTime) {
            return;
        }
        // A cached or successful reply replaces the group after EntityMapper.fillGroupTime; a null
        // group keeps the one shown.
        if (event.isFromCache || event.result == 0) {
            if (event.group != null) {
                group = EntityMapper.fillGroupTime(event.group);
                showGroup();
            }
        } else {
            // Only a failed network reply reaches the exception handler.
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /** Joins made here or by the dynamic page reload the header when they are about this group. */
    public void onEventMainThread(JoinGroupEvent event) {
        // Any join reply about this group reloads the header, whatever cmdId it carries; errors
        // are reported only for the request tagged with startTime.
        onMembershipChanged(event.isFromCache || event.result == 0, event.data);
        if (event.cmdId == startTime && !event.isFromCache && event.result != 0) {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(LeaveGroupEvent event) {
        // Leave errors are not reported here, only used to skip the reload.
        onMembershipChanged(event.isFromCache || event.result == 0, event.data);
    }

    private void onMembershipChanged(boolean ok, JoinGroupStatusEntity.Data data) {
        // Needs a usable reply whose group id equals this page's; replies about other groups are
        // ignored.
        if (ok && data != null && groupId != null && groupId.equals(data.getGroup_id())) {
            DataRepository.getInstance().saveGroupProfile(startTime, groupId);
        }
    }

    @Override
    public Fragment getFragment(int position) {
        Bundle bundle = new Bundle();
        // The group may still be null here when only an id was passed; each page also gets the id.
        bundle.putSerializable("group", group);
        bundle.putString(AppConstants.groupIdKey, groupId);
        if (position == 0) {
            // Kept so that the header taps can reach this page.
            dynamicFragment = (GroupDynamicFragment2) Fragment.instantiate(this,
                    GroupDynamicFragment2.class.getName(), bundle);
            return dynamicFragment;
        }
        // Every position other than 0 gets the handpicked page.
        return Fragment.instantiate(this, GroupHandpickFragment2.class.getName(), bundle);
    }

    @Override
    public View getHeader() {
        return headerView;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public boolean isRefreshing() {
        return refreshLayout.isRefreshing();
    }

    @Override
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return refreshLayout;
    }

    @Override
    public StickSlidingPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }
}
