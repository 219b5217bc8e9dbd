/*
 * Shows two tabs of team lists in a ViewPager with a PagerSlidingTabStrip. The pager adapter calls
 * back into createFragment, which builds a TeamListFragment whose ball_type argument follows the
 * tab index. The tab shown first comes from the "index" argument and defaults to 0.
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

import android.support.annotation.Nullable;

public class ChooseHomeTeamFragment extends BaseFragmentV4 implements  SlidingStatePagerAdapter.StateFragmentFactory {

    /**
     * Order matters: title 0 pairs with the soccer list in createFragment and title 1 with the
     * basketball list.
     */
    private String[] titles = {"足球", "篮球"};

    private Context activity;
    private int initialIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // setupViewPager finds its views under rootView, so it must run after this inflate.
        rootView = inflater.inflate(R.layout.fragment_sliding_pager, null);
        if (getArguments() != null) {
            initialIndex = getArguments().getInt("index");
        }
        setupViewPager();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // createFragment passes this Context to Fragment.instantiate.
        activity = getActivity();
    }

    private void setupViewPager(){
        ViewPager pager = (ViewPager)rootView.findViewById(R.id.pager);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip)rootView.findViewById(R.id.titles);
        SlidingStatePagerAdapter pagerAdapter = new SlidingStatePagerAdapter(getFragmentManager(),this,titles);
        pager.setAdapter(pagerAdapter);
        // Set after setAdapter so the pager has pages to select; the tab strip is then bound to
        // the pager and follows its position.
        pager.setCurrentItem(initialIndex);
        tabStrip.setViewPager(pager);
        int indicatorHeight = getResources().getDimensionPixelSize(R.dimen.indicator_height);
        tabStrip.setIndicatorHeight(indicatorHeight);
        tabStrip.setUnderlineColor(getResources().getColor(R.color.content_line));
        tabStrip.setUnderlineHeight(1);
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int index) {
        Fragment fragment = null;
        if(index == 0) {
            Bundle b = new Bundle();
            b.putString("ball_type", "soccer");
            fragment = Fragment.instantiate(activity, TeamListFragment.class.getName(), b);
        }
        else if(index == 1){
            Bundle b = new Bundle();
            b.putString("ball_type", "basketball");
            fragment = Fragment.instantiate(activity, TeamListFragment.class.getName(), b);
        }
        // Any index other than 0 or 1 returns null.
        return fragment;
    }
}
