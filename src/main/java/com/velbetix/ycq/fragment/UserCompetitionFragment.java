/*
 * Hosts a two-tab pager for one user: the first tab lists matches and the second lists
 * competitions, and each page receives the user id taken from this fragment's arguments. The pager
 * adapter builds its pages through createFragment. createFragment reads context and pageKey, which
 * onActivityCreated sets after onCreateView has already attached the adapter.
 */
package com.velbetix.ycq.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.SlidingStatePagerAdapter;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

import unnamed.AppConstants;

public class UserCompetitionFragment extends BaseFragmentV4 implements SlidingStatePagerAdapter.StateFragmentFactory {

	private String[] titles = {"单场比赛", "联赛或杯赛"};
	private String pageKey;
	private Context context;
	private SlidingStatePagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sliding_pager, null);
		setupPager();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		pageKey = getArguments().getString(AppConstants.userIdKey);
	}

	private void setupPager() {
		viewPager = (ViewPager) rootView.findViewById(R.id.pager);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.titles);
		if (pagerAdapter == null) {
			// The adapter is created once and reused when the view is rebuilt, with the tab titles
			// fixed in titles.
			pagerAdapter = new SlidingStatePagerAdapter(getFragmentManager(), this, titles);
		}
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);

		// The indicator height comes from a dimension resource, and the underline is fixed at 1
		// pixel.
		int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.indicator_height);
		tabStrip.setIndicatorHeight(indicatorHeight);
		tabStrip.setUnderlineColor(getResources().getColor(R.color.content_line));
		tabStrip.setUnderlineHeight(1);
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	public Fragment createFragment(int position) {
		Fragment fragment = null;
		if (position == 0) {
			Bundle extras = new Bundle();
			extras.putString(AppConstants.userIdKey, pageKey);
			fragment = Fragment.instantiate(context, MatchListFragment.class.getName(), extras);
		} else if (position == 1) {
			Bundle extras = new Bundle();
			extras.putString(AppConstants.userIdKey, pageKey);
			fragment = Fragment.instantiate(context, CompetitionListFragment.class.getName(), extras);
		}
		return fragment;
	}
}
