/*
 * Shows a two-tab pager titled 热门内容: tab 0 holds a PostListFragment and tab 1 a GroupMyFragment,
 * each given an int type argument. initViews builds a SlidingPagerAdapter with this activity as
 * its fragment factory and the two titles, sets it on the ViewPager, then binds the tab strip to
 * that pager.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.SlidingPagerAdapter;
import com.velbetix.ycq.fragment.GroupMyFragment;
import com.velbetix.ycq.fragment.PostListFragment;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

public class HotContentActivity extends BaseFragmentActivity implements SlidingPagerAdapter.PageFragmentFactory  {

    private NavigationBar navigationBar;
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private SlidingPagerAdapter pagerAdapter;


    /**
     * Tab titles; their order matches the positions createFragment handles.
     */
    private String[] titles = new String[]{"讨论", "圈子"};


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sliding_pager);
        initViews();
    }

    private void
    initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setMode(0);
        navigationBar.setTitle("热门内容");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int flag) {
                // Only flag 1 is handled, and it closes the screen.
                switch (flag) {
                    case 1:
                        finish();
                        break;
                }
            }
        });

        viewPager = (ViewPager)findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.titles);
        // Passing this makes the adapter call createFragment for each tab position.
        this.pagerAdapter = new SlidingPagerAdapter(getSupportFragmentManager(), this, titles);
        viewPager.setAdapter(this.pagerAdapter);
        // The strip is bound after the pager has its adapter, so it can read the titles from it.
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.indicator_height));
        tabStrip.setUnderlineColor(getResources().getColor(R.color.content_line));
        tabStrip.setUnderlineHeight(1);

    }

    /**
     * createFragment
     * 摘要:各tab页碎片创建函数
     */
    @Override
    public Fragment createFragment(int position) {
        // Positions other than 0 and 1 return null; titles has only two entries, so only those two
        // positions are used.
        Fragment fragment = null;
        if(position == 0) {
            Bundle args = new Bundle();
            args.putInt("type", 2);
            fragment = Fragment.instantiate(this, PostListFragment.class.getName(), args);
        }else if(position == 1){
            Bundle args = new Bundle();
            args.putInt("type", 6);
            fragment = Fragment.instantiate(this, GroupMyFragment.class.getName(), args);
        }
        return fragment;
    }



}
