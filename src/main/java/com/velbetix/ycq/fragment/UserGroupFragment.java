/*
 * Shows a user's groups in two swipeable tabs, both backed by GroupMyFragment and told apart by a
 * "type" argument. setupPager wires the ViewPager and PagerSlidingTabStrip to a
 * SlidingStatePagerAdapter, which calls back into createFragment whenever it needs a page. The
 * user id and optional gender are read from this fragment's arguments, which must be set before
 * the view is created. The second tab title depends on whether that id is the logged-in user's
 * and, if it isn't, on the gender.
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
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.view.PagerSlidingTabStrip;

import unnamed.AppConstants;

public class UserGroupFragment extends BaseFragmentV4 implements SlidingStatePagerAdapter.StateFragmentFactory {
    private Context                   context;
    private ViewPager                 viewPager;
    private PagerSlidingTabStrip      tabStrip;
    private SlidingStatePagerAdapter  pagerAdapter;
    /**
     * The second entry is overwritten in setupPager before the array is handed to the adapter as
     * tab titles.
     */
    private String[]                  titles        = {"所有圈子", "我管理的"};

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sliding_pager, null);

        setupPager();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // createFragment passes this context to Fragment.instantiate.
        context = getActivity();
    }

    private void setupPager() {
        final String uid = getArguments().getString(AppConstants.userIdKey);
        // Gender defaults to 1 when the argument is absent, so only an explicit 2 selects the
        // feminine title.
        int  gender = getArguments().getInt("gender", 1);
        // uid must be non-null here because equals is called on it.
        if (uid.equals(MyApplication.getInstance().getUserModel().getUser_id())) {
            titles[1] = "我管理的";
        } else {
            if (gender == 2) {
                titles[1] = "她管理的";
            } else {
                titles[1] = "他管理的";
            }
        }

        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.titles);

        // set pager
        if (pagerAdapter == null) {
            pagerAdapter = new SlidingStatePagerAdapter(getFragmentManager(), this, titles);
        }
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.indicator_height));
        tabStrip.setUnderlineColor(getResources().getColor(R.color.content_line));
        tabStrip.setUnderlineHeight(1);

        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;

        // Position 0 requests type 2 with the user id, and position 1 requests type 3 and also
        // forwards gender; any other position returns null.
        if (position == 0) { // 所有圈子
            Bundle args = new Bundle();
            args.putInt("type", 2);
            final String uid = getArguments().getString(AppConstants.userIdKey);
            args.putString(AppConstants.userIdKey, uid);

            fragment = Fragment.instantiate(context, GroupMyFragment.class.getName(), args);
        } else if (position == 1) { // 我管理的
            Bundle args = new Bundle();
            args.putInt("type", 3);
            final String uid = getArguments().getString(AppConstants.userIdKey);
            args.putString(AppConstants.userIdKey, uid);
            int  gender = getArguments().getInt("gender", 1);
            args.putInt("gender", gender);
            fragment = Fragment.instantiate(context, GroupMyFragment.class.getName(), args);
        }

        return fragment;
    }
}
