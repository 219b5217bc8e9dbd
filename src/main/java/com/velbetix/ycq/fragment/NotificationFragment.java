package com.velbetix.ycq.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.SlidingStatePagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.timeline.CompetitionUnreadCountEvent;
import com.velbetix.ycq.events.timeline.NotificationUnreadCountEvent;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import unnamed.AppConstants;
import unnamed.DataRepository;

public class NotificationFragment extends BaseFragmentV4 implements SlidingStatePagerAdapter.StateFragmentFactory {

    private ViewPager viewPager;

    private PagerSlidingTabStrip tabStrip;

    private SlidingStatePagerAdapter pagerAdapter;

    private Context context;

    private String[] tabTitles = new String[] {"消息", "赛事"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sliding_pager, null);
        initViews();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadUnreadCounts();
        registerUnreadReceiver();
    }

    private void loadUnreadCounts() {
        int pCount = MyApplication.getInstance().getNotificationUnreadCount();
        int tCount = MyApplication.getInstance().getCompetitionUnreadCount();
        if (pCount > 0) {
            TextView tvNotifications = tabStrip.getBadgeView(0);
            tvNotifications.setText(pCount + "");
            tvNotifications.setVisibility(View.VISIBLE);
            tvNotifications.setBackgroundResource(R.drawable.ic_notif_tag);
            tvNotifications.setTextColor(getResources().getColor(R.color.white_text));
            tvNotifications.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_micro));
        } else {
            DataRepository.getInstance().saveNotificationUnreadCount(requestId);
        }
        if (tCount > 0) {
            TextView tvContests = tabStrip.getBadgeView(1);
            tvContests.setText(tCount + "");
            tvContests.setVisibility(View.VISIBLE);
            tvContests.setBackgroundResource(R.drawable.ic_notif_tag);
            tvContests.setTextColor(getResources().getColor(R.color.white_text));
            tvContests.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_micro));
        } else {
            DataRepository.getInstance().saveCompetitionUnreadCount(requestId);
        }
        if (pCount == 0 && tCount != 0) {
            viewPager.setCurrentItem(1);
        }
    }

    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.titles);
        if (pagerAdapter == null) {
            pagerAdapter = new SlidingStatePagerAdapter(getFragmentManager(), this, tabTitles);
        }
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.indicator_height));
        tabStrip.setUnderlineColor(getResources().getColor(R.color.content_line));
        tabStrip.setUnderlineHeight(1);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int index) {
        Bundle args = new Bundle();
        Fragment f = null;
        if (index == 0) {
            f = Fragment.instantiate(context, MessageFragment.class.getName(), args);
        } else if (index == 1) {
            f = Fragment.instantiate(context, NotifCompetitionFragment.class.getName(), args);
        }
        return f;
    }

    public void onEventMainThread(NotificationUnreadCountEvent event) {
        if(event.isFromCache || event.result == 0) {
            UserXCountEntity.Data count = event.data;
            TextView tvNotifications = tabStrip.getBadgeView(0);
            if (count.getCount() > 0) {
                tvNotifications.setText(count.getCount() + "");
                tvNotifications.setVisibility(View.VISIBLE);
                tvNotifications.setBackgroundResource(R.drawable.ic_notif_tag);
                tvNotifications.setTextColor(getResources().getColor(R.color.white_text));
                tvNotifications.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_micro));
            } else {
                tvNotifications.setVisibility(View.INVISIBLE);
            }
            MyApplication.getInstance().setNotificationUnreadCount(count.getCount());
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    public void onEventMainThread(CompetitionUnreadCountEvent event) {
        if(event.isFromCache || event.result == 0) {
            UserXCountEntity.Data count = event.data;
            TextView tvNotifications = tabStrip.getBadgeView(1);
            if (count.getCount() > 0) {
                tvNotifications.setText(count.getCount() + "");
                tvNotifications.setVisibility(View.VISIBLE);
                tvNotifications.setBackgroundResource(R.drawable.ic_notif_tag);
                tvNotifications.setTextColor(getResources().getColor(R.color.white_text));
                tvNotifications.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_micro));
            } else {
                tvNotifications.setVisibility(View.INVISIBLE);
            }
            MyApplication.getInstance().setCompetitionUnreadCount(count.getCount());
        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action.equals(AppConstants.unreadMsgKey)) {
                int pCount = MyApplication.getInstance().getNotificationUnreadCount();
                TextView tvNotifications = tabStrip.getBadgeView(0);
                if (pCount > 0) {
                    tvNotifications.setText(pCount + "");
                    tvNotifications.setVisibility(View.VISIBLE);
                } else {
                    tvNotifications.setVisibility(View.INVISIBLE);
                }
                int tCount = MyApplication.getInstance().getCompetitionUnreadCount();
                TextView tvContests = tabStrip.getBadgeView(1);
                if (tCount > 0) {
                    tvContests.setText(tCount + "");
                    tvContests.setVisibility(View.VISIBLE);
                } else {
                    tvContests.setVisibility(View.INVISIBLE);
                }
                tvNotifications.invalidate();
                tvContests.invalidate();
            }
        }
    };

    public void registerUnreadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.unreadMsgKey);
        getActivity().registerReceiver(unreadReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unreadReceiver != null) {
            context.unregisterReceiver(unreadReceiver);
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable ignored) {}
    }
}
