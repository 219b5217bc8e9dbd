/*
 * Provides fragment pages whose count and tab labels come from the titles array. Each position's
 * fragment is built once by the supplied factory and then cached. The optional listener receives
 * the position each time the pager sets its primary item.
 */
package com.velbetix.ycq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Title: SlidingStatePagerAdapter.java
 *
 * 带切换状态的Pager
 */
public class SlidingStatePagerAdapter extends FragmentStatePagerAdapter {

	private String[] titles;
	private Fragment[] fragments;
	private StateFragmentFactory fragmentFactory;

	StatePageSelectedListener pageListener;

	public SlidingStatePagerAdapter(FragmentManager fm,
			StateFragmentFactory fragmentFactory, String[] titles) {
		super(fm);
		this.titles = titles;
		this.fragmentFactory = fragmentFactory;
		// One cache slot per title; positions must stay below titles.length.
		fragments = new Fragment[titles.length];
	}


	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// setPrimaryItem can run several times for one page, so the same position may be reported
		// repeatedly.
		if (pageListener != null) {
			pageListener.onPageSelected(position);
		}
	}

	@Override
	public Fragment getItem(int position) {
		// Always caches; a position's fragment comes from the factory only the first time it is
		// requested.
		if (fragments[position] == null) {
			Fragment fragment = fragmentFactory.createFragment(position);
			fragments[position] = fragment;
		}
		return fragments[position];
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	public static interface StateFragmentFactory {
		public Fragment createFragment(int position);
	}

	public void setPageListener(StatePageSelectedListener pageListener) {
		this.pageListener = pageListener;
	}

	public static interface StatePageSelectedListener {
		public void onPageSelected(int position);
	}

}
