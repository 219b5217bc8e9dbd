package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.SlidingPagerAdapter;
import com.velbetix.ycq.fragment.GroupMyFragment;
import com.velbetix.ycq.fragment.UserPlayerListFragment;
import com.velbetix.ycq.fragment.UserTeamListFragment;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.PagerSlidingTabStrip;
import com.velbetix.ycq.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a group, team or player to mention in a post: tabs of GroupMyFragment (type 5),
 * UserTeamListFragment (type 3) and UserPlayerListFragment (type 3) under one search box. The
 * fragments read the keyword from here and listen for its changes; the one tapped returns
 * RESULT_OK with "mention" (e.g. "[group(id)圈子：name]") and finishes this screen.
 */
public class MentionActivity extends BaseFragmentActivity implements SlidingPagerAdapter.PageFragmentFactory {

    /** Told the new keyword when a search is entered. */
    public interface OnKeywordChangeListener {
        // The fragments override one name or the other; each defaults to the other.
        default void onKeywordChanged(String keyword) {
            // An implementation must override at least one of the two methods. If it overrides
            // neither, the two defaults call each other until the stack overflows.
            onKeywordChange(keyword);
        }

        default void onKeywordChange(String keyword) {
            onKeywordChanged(keyword);
        }
    }

    /** The same notice under the name the player list uses. */
    public interface OnMentionChangedListener {
        void onMentionChanged(String keyword);
    }

    /**
     * The tab order matches createFragment: position 0 is groups, 1 is teams and 2 is players. The
     * length also sets the offscreen page limit.
     */
    private final String[] titles = new String[]{"圈子", "球队", "球员"};
    private final List<OnKeywordChangeListener> keywordListeners = new ArrayList<OnKeywordChangeListener>();
    private final List<OnMentionChangedListener> mentionListeners = new ArrayList<OnMentionChangedListener>();
    /**
     * Empty until the first search, so a fragment that reads it at start gets "".
     */
    private String keyword = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mention);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("提及");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int which) {
                if (which == 1) {
                    finish();
                }
            }
        });

        SearchEditText searchEdit = (SearchEditText) findViewById(R.id.mention_search);
        searchEdit.setOnClickEnterListener(new SearchEditText.OnClickEnterListener() {
            @Override
            public void onClickEnter(String text) {
                // Blank input trims to "" and is still passed on, which clears the filter.
                setKeyword(text.trim());
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.mention_pager);
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.mention_tabs);
        // All three pages stay alive, so each keeps listening to the search box.
        viewPager.setOffscreenPageLimit(titles.length - 1);
        viewPager.setAdapter(new SlidingPagerAdapter(getSupportFragmentManager(), this, titles));
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.indicator_height));
        tabStrip.setUnderlineColor(getResources().getColor(R.color.content_line));
        tabStrip.setUnderlineHeight(1);
    }

    @Override
    public Fragment createFragment(int position) {
        Bundle args = new Bundle();
        if (position == 0) {
            args.putInt("type", GroupMyFragment.TYPE_MENTION);
            return Fragment.instantiate(this, GroupMyFragment.class.getName(), args);
        } else if (position == 1) {
            args.putInt("type", UserTeamListFragment.TYPE_MENTION);
            return Fragment.instantiate(this, UserTeamListFragment.class.getName(), args);
        } else {
            args.putInt("type", UserPlayerListFragment.TYPE_MENTION);
            return Fragment.instantiate(this, UserPlayerListFragment.class.getName(), args);
        }
    }

    /**
     * Listeners are notified even when the keyword is unchanged. Each list is copied first, so a
     * listener may register another during the callback without a ConcurrentModificationException.
     */
    private void setKeyword(String keyword) {
        this.keyword = keyword;
        for (OnKeywordChangeListener listener : new ArrayList<OnKeywordChangeListener>(keywordListeners)) {
            listener.onKeywordChanged(keyword);
        }
        for (OnMentionChangedListener listener : new ArrayList<OnMentionChangedListener>(mentionListeners)) {
            listener.onMentionChanged(keyword);
        }
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMentionKeyword() {
        return keyword;
    }

    /**
     * This adds rather than replaces. Nothing here removes a listener, and a listener added twice
     * is told twice.
     */
    public void setOnKeywordChangeListener(OnKeywordChangeListener listener) {
        keywordListeners.add(listener);
    }

    public void setOnMentionChangedListener(OnMentionChangedListener listener) {
        mentionListeners.add(listener);
    }
}
