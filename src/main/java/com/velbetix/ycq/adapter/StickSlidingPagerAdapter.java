/*
 * Pages framework fragments that share one sticky header above their lists; the activity must
 * implement PagerHost and each fragment StickyFragment. Once a page is primary and its list has
 * been laid out, that list gets a ScrollSyncListener. As the list scrolls, the listener moves the
 * header up until only the tab strip and headerOffset stay visible, reports progress, and toggles
 * pull-to-refresh. When scrolling stops, syncOtherLists lines up the other attached lists with the
 * header's position.
 */
package com.velbetix.ycq.adapter;

import android.app.Activity;
import android.app.Fragment;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

public class StickSlidingPagerAdapter extends FragmentPagerAdapter {

	private String[] titles;
	private Fragment[] fragments;
	private ListView currentList;
    private View header;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private Activity activity;
    private Fragment currentFragment;
    private View currentView;
    /**
     * Extra pixels of header left showing at full scroll, added to the tab strip height.
     */
    private int headerOffset = 0;
    
    ScrollProgressListener scrollListener;

	public StickSlidingPagerAdapter(Activity activity, 
			String[] titles,ViewPager viewPager,
			PagerSlidingTabStrip strip,View header) {
		super(activity.getFragmentManager());

		this.titles = titles;
		this.activity = activity;
		this.viewPager = viewPager;
		this.tabStrip = strip;
		this.header = header;
		fragments = new Fragment[titles.length];
	}

	@Override
	public Fragment getItem(int position) {
		if (fragments[position] == null) {
			// The cast requires the activity to implement PagerHost.
			Fragment fragment = ((PagerHost)activity).getFragment(position);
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
	
	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
	    Fragment fragment = (Fragment)object;
	    View fragmentView = fragment.getView();
	    // Does nothing until the fragment has a view, or when the same view becomes primary again,
	    // since setPrimaryItem fires repeatedly.
	    if(fragmentView == null || fragmentView==currentView) return;
	    ListView listView = (ListView)fragmentView.findViewById(R.id.listView);
	    // A list height of zero means it is not laid out yet, so the switch waits for a later
	    // setPrimaryItem call.
	    if(listView!=null && listView!=currentList && listView.getHeight()>0){
	    	//设置上一个页面监听为空
	    	if(currentFragment!=null){
	    		((StickyFragment)currentFragment).setScrollSyncListener(null);
	    	}
	    	currentFragment = fragment;
	    	currentList = listView;
	    	currentView = fragmentView;
	    	((StickyFragment)currentFragment).setScrollSyncListener(new ScrollSyncListener());
	    	 //同步header
	    	if(currentFragment !=null )syncHeaderHeight();
	    }
	}
	
	/**
	 * 同步所有页面的头高度
	 */
	public void syncHeaderHeight(){
		// Every cached fragment, not only the visible one, receives the header's current pixel
		// height.
		for(int i=0;i<this.fragments.length;i++){
			Fragment fragment = fragments[i];
			if(fragment !=null)
			((StickyFragment)fragment).setHeaderHeight(header.getHeight());
		}
	}
	
	public void resetListScroll() {
		if(currentList!=null){
		// Places item 1 at the header's on-screen bottom, e.g. translation -200 with height 500
		// puts item 1 at 300px.
		currentList.setSelectionFromTop(1, (int) header.getTranslationY() + header.getHeight());}
	}
	
	@Override
	public void finishUpdate(ViewGroup container) {
		super.finishUpdate(container);
	}
	
	void syncOtherLists() {
		// Only attached page views are pager children; with fewer than two there is nothing to
		// align.
		int listCount = viewPager.getChildCount();
        if(currentView == null || listCount < 2)
        return;
         for(int i = 0; i < listCount; i++) {
	        View anotherView = viewPager.getChildAt(i);
	        ListView anotherList = (ListView)anotherView.findViewById(R.id.listView);
	        if(anotherList!=null && anotherList!= currentList){
	        	// Lowest point the header bottom can reach: tab strip height plus headerOffset.
	        	int headerBottomHeight = headerOffset + tabStrip.getHeight();
	        	 
	        	// While the current list shows its first row, other lists put item 1 at its
	        	// current top, but no higher than the collapsed header bottom. Otherwise they put
	        	// it exactly at that bottom. E.g. a top of 150 with a bottom of 120 gives 150.
	        	if(currentList.getFirstVisiblePosition()==0){
	        		if(currentList.getChildAt(1)!=null){
	        		  anotherList.setSelectionFromTop(1,Math.max(currentList.getChildAt(1).getTop(), headerBottomHeight));
	        		}
	        	}else{
	      		  anotherList.setSelectionFromTop(1,headerBottomHeight);
	        	}
	        }
        }
    }

	public Fragment getCurrentFragment() {
		return currentFragment;
	}

	/**
	 * activity需要实现此接口
	 * 
	 */
	public interface PagerHost {
		
		public Fragment getFragment(int position);

		public View getHeader();

		public void setRefreshing(boolean refreshing);

		public boolean isRefreshing();

		public SwipeRefreshLayout getSwipeRefreshLayout();

		public StickSlidingPagerAdapter getPagerAdapter();
	}
	
	/**
	 * pagerHost fragment需要实现此接口
	 * 
	 */
	public interface StickyFragment {
		
		public View getListHeader();
		
		public void syncScroll();

		public void setHeaderHeight(int height);

		public void setScrollSyncListener(AbsListView.OnScrollListener onScrollListener);
	}

	/** StickyFragment under the name some pages use. */
	public interface StickyPage extends StickyFragment {
	}
	
	public interface ScrollProgressListener{
		public void onScrollProgress(float progress);
	}
	
	public void setScrollListener(ScrollProgressListener listener){
		this.scrollListener = listener;
	}
	
	class ScrollSyncListener implements AbsListView.OnScrollListener {
		
		private boolean userScrolled = false;
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any state change marks the list as scrolled by the user; onScroll does nothing
			// before the first one.
			userScrolled = true;
			if(scrollState==SCROLL_STATE_IDLE){
				 syncOtherLists();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Ignored for empty lists and until the first scroll state change.
            if(visibleItemCount ==0 || !userScrolled){
            	return;
            }
            
		    if(currentFragment!=null){//列表未到顶部时禁用刷新手势
		        	SwipeRefreshLayout swipeRefreshLayout = ((PagerHost)activity).getSwipeRefreshLayout();
		        	View listHeader = ((StickSlidingPagerAdapter.StickyFragment)currentFragment).getListHeader();
		        	if(swipeRefreshLayout!=null&&listHeader!=null){
		        	    // Pull-to-refresh is enabled only while the current list's header is at its top.
		        	    swipeRefreshLayout.setEnabled(listHeader.getTop() == 0);
		        	} 
		    }

			int newHeaderTop = computeHeaderTop(view);
			header.clearAnimation();
			header.setTranslationY(newHeaderTop);
			if(scrollListener!=null){
				// Progress goes from 0 at rest to 1 fully collapsed: header 500, tabs 100 and
				// offset 0 give a 400px range, so a translation of -200 gives 0.5.
				float moveProgress = -header.getTranslationY()/(header.getHeight()-tabStrip.getHeight()-headerOffset);
				scrollListener.onScrollProgress(moveProgress);
			}
		}

		private int computeHeaderTop(AbsListView view) {
			// Starts at the fully collapsed translation, e.g. -500 + 100 + 0 = -400. While the
			// first row is visible, the header follows that row's top instead, but never goes
			// above that limit.
			int translateY = -header.getHeight() + tabStrip.getHeight() + headerOffset;
			// default
			if (view.getFirstVisiblePosition() == 0) {
				View firstView = view.getChildAt(0);
				translateY = Math.max(firstView.getTop(), translateY);
			}
			return translateY;
		}
	}

	public void setHeaderOffset(int headerOffset) {
		this.headerOffset = headerOffset;
	}

}
