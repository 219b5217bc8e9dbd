/*
 * Shows a match in three swipeable tabs: discussion, match status, and a third tab that is live
 * coverage for soccer or statistics for basketball. initViews, called from onCreateView, reads the
 * match and ball type from the arguments and attaches a SlidingPagerAdapter that calls back into
 * createFragment for each page. createFragment gives every child the same match id, ball type and
 * optional MatchInfo, and gives the comment id only to the discussion tab.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.SlidingPagerAdapter;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

import de.greenrobot.event.EventBus;

import unnamed.AppConstants;

public class MatchDetailFragment extends BaseFragmentV4 implements SlidingPagerAdapter.PageFragmentFactory {

	private ViewPager viewPager;
	// 标题选项卡
	private PagerSlidingTabStrip tabStrip;
	// 数据适配器
	private SlidingPagerAdapter pagerAdapter;
	// 上下文
	private Context context;
	// 比赛实体
	private MatchInfo matchInfo;
	// 比赛id
	private String matchId;
	// 比赛类型
	private String ballType;

	// 选项标题
	private String[] titles = { "讨论", "赛况", "直播" };
	// 讨论界面跳转评论
	private String commentId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sliding_pager, null);
		initViews();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// createFragment passes this context to Fragment.instantiate.
		context = getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable e) {
			// ignored
		}
	}

	private void initViews() {
		// A serialized MatchInfo, when present, overrides the matchId from the arguments, and also
		// the ball type if its real match type is non-empty. An empty ball type falls back to
		// soccer.
		matchInfo = (MatchInfo) getArguments().getSerializable("matchinfo");
		matchId = getArguments().getString(AppConstants.matchIdKey);
		ballType = getArguments().getString("ball_type");
		commentId = getArguments().getString("comment_id");
		if (matchInfo != null) {
			matchId = matchInfo.getMatch_id();
			if (!TextUtils.isEmpty(matchInfo.getRealMatchType())) {
				ballType = matchInfo.getRealMatchType();
			}
		}
		// 默认足球
		if (TextUtils.isEmpty(ballType)) {
			ballType = "soccer";
		}
		// 篮球第三个是统计
		if ("basketball".equalsIgnoreCase(ballType)) {
			// The titles are swapped before the adapter is built, so the adapter gets the
			// basketball labels.
			titles = new String[] { "讨论", "赛况", "统计" };
		}

		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.titles);

		// The adapter is created once per fragment instance and reused if the view is recreated.
		if (pagerAdapter == null) {
			pagerAdapter = new SlidingPagerAdapter(getFragmentManager(), this, titles);
		}
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
		tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.indicator_height));
		tabStrip.setUnderlineColor(getResources().getColor(R.color.content_line));
		tabStrip.setUnderlineHeight(1);
		pagerAdapter.notifyDataSetChanged();

		// 足球的第三个显示电视直播图标
		if ("soccer".equalsIgnoreCase(ballType)) {
			// The icon of the soccer live tab at index 2 is set now and switches to the
			// highlighted version while that page is selected.
			ImageView tv = tabStrip.getTabIconView(2);
			tv.setImageResource(R.drawable.ic_tv);
			tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					ImageView tv = tabStrip.getTabIconView(2);
					if (position == 2) {
						tv.setImageResource(R.drawable.ic_tv_hl);
					} else {
						tv.setImageResource(R.drawable.ic_tv);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}
	}

	@Override
	public Fragment createFragment(int position) {
		Bundle bundle = new Bundle();
		if (matchInfo != null) {
			bundle.putSerializable("matchinfo", matchInfo);
		}
		bundle.putString(AppConstants.matchIdKey, matchId);
		bundle.putString("ball_type", ballType);
		// Only the discussion page receives the comment id it should jump to.
		if (position == 0) {
			bundle.putString("comment_id", commentId);
			return Fragment.instantiate(context, MatchDiscussFragment.class.getName(), bundle);
		} else if (position == 1) {
			if ("soccer".equalsIgnoreCase(ballType)) {
				return Fragment.instantiate(context, MatchInfoFragment.class.getName(), bundle);
			} else if ("basketball".equalsIgnoreCase(ballType)) {
				return Fragment.instantiate(context, MatchInfoFragment2.class.getName(), bundle);
			}
		} else if (position == 2) {
			if ("soccer".equalsIgnoreCase(ballType)) {
				return Fragment.instantiate(context, MatchLiveFragment.class.getName(), bundle);
			} else if ("basketball".equalsIgnoreCase(ballType)) {
				return Fragment.instantiate(context, MatchStatisticsFragment.class.getName(), bundle);
			}
		}
		return null;
	}
}
