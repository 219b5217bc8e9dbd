/*
 * Shows a two-page swiping tab screen, with tabs drawn by a PagerSlidingTabStrip over a ViewPager.
 * SlidingStatePagerAdapter takes its labels from titles and calls back createFragment to build the
 * page for each index, in the same order as titles.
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

public class SelectMatchFragment extends BaseFragmentV4 implements SlidingStatePagerAdapter.StateFragmentFactory {
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private SlidingStatePagerAdapter pagerAdapter;
    /**
     * The order must match createFragment: index 0 is the first tab and index 1 the second.
     */
    private String[] titles = new String[]{"赛程", "我关注的"};
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sliding_pager, null);
        initViews();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only set here; createFragment passes it to Fragment.instantiate.
        context = getActivity();
    }


    private void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.titles);
        // The adapter is kept if the view is recreated, so its pages are not rebuilt from scratch.
        if (null == pagerAdapter) {
            pagerAdapter = new SlidingStatePagerAdapter(getFragmentManager(), this, titles);
        }
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(
                R.dimen.indicator_height));
        tabStrip.setUnderlineColor(getResources().getColor(R.color.content_line));
        tabStrip.setUnderlineHeight(1);
        pagerAdapter.notifyDataSetChanged();
    }


    @Override
    public Fragment createFragment(int index) {
        // Index 0 builds SelectMatchTab1Fragment, index 1 builds SelectMatchTab2Fragment, and any
        // other index returns null.
        Fragment fragment = null;
        if (index == 0) {
            Bundle args = new Bundle();
            fragment = Fragment.instantiate(context, SelectMatchTab1Fragment.class.getName(), args);
        } else if (index == 1) {
            Bundle args = new Bundle();
            fragment = Fragment.instantiate(context, SelectMatchTab2Fragment.class.getName(), args);
        }
        return fragment;
    }
}
