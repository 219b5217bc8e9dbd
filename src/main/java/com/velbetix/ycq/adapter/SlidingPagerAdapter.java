/*
 * Provides fragment pages from a caller-supplied factory, with the titles array setting both the
 * page count and the tab labels. With lazyLoad on, which is the default, each position's fragment
 * is created once and cached; with it off, every getItem call builds a new fragment. Each time the
 * pager sets its primary item, the optional listener receives that position.
 */
package com.velbetix.ycq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

/**
 * Title: SlidingPagerAdapter.java
 * 
 * 通过懒加载实现切换标签显示数据
 */
public class SlidingPagerAdapter extends FragmentStatePagerAdapter {

	private String[] titles;
	private Fragment[] fragments;
	private PageFragmentFactory fragmentFactory;
	// 是否懒加载
	private boolean lazyLoad = true;
	
	PageSelectedListener pageListener;
	
	public SlidingPagerAdapter(FragmentManager fm,PageFragmentFactory fragmentFactory,String[] titles) {
		super(fm);
		this.titles = titles;
		this.fragmentFactory = fragmentFactory;
		// One cache slot per title, so positions must stay below titles.length.
		fragments = new Fragment[titles.length];
	}
	
	public void setLazyLoad(boolean lazyLoad) {
		this.lazyLoad = lazyLoad;
	}

	public Fragment getItem(int position) {
		if(lazyLoad){
			if( fragments[position] == null){
				Fragment fragment = fragmentFactory.createFragment(position);
				fragments[position] = fragment;
			}
			return fragments[position];
		}else{
			// No caching in this mode; the factory is asked again on every call.
			return fragmentFactory.createFragment(position);
		}
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		// ViewPager calls setPrimaryItem repeatedly for the same page, so the listener can get the
		// same position more than once.
		if(pageListener!=null){
			pageListener.onPageSelected(position);
		}
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

	@Override
	public int getCount() {
		return titles.length;
	}
	
	public static interface PageFragmentFactory{
		public Fragment createFragment(int position);
	}

	public void setPageListener(PageSelectedListener pageListener) {
		this.pageListener = pageListener;
	}
	
	public static interface PageSelectedListener{
		 public void onPageSelected(int position);
	}
	
}
