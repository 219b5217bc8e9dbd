package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.SlidingPagerAdapter;
import com.velbetix.ycq.fragment.SearchAllFragment;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.PagerSlidingTabStrip;
import com.velbetix.ycq.view.SearchEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.SearchTask;

/**
 * Global search (opened from the homes): a search box in the title bar over four tabs, each a
 * SearchAllFragment for one result type (all, users, groups, data). The fragments read the
 * keyword through getKeyword and are told of a new one through the listener they set.
 */
public class SearchActivity extends BaseFragmentActivity implements SlidingPagerAdapter.PageFragmentFactory {

    /** Told when the user searches for a new keyword. */
    public interface OnKeywordChangedListener {
        void onKeywordChanged();
    }

    /**
     * TITLES and TYPES are matched by index: the tab at position i shows TITLES[i] and its
     * fragment gets TYPES[i]. Keep both arrays the same length and in the same order.
     */
    private static final String[] TITLES = new String[]{"全部", "用户", "圈子", "数据"};
    private static final String[] TYPES = new String[]{SearchTask.ALL, SearchTask.USER, SearchTask.GROUP, SearchTask.DATA};

    /**
     * Starts as "" rather than null, so a page that reads getKeyword before the first search gets
     * an empty string.
     */
    private String keyword = "";
    private final List<OnKeywordChangedListener> keywordListeners = new ArrayList<OnKeywordChangedListener>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setMode(NavigationBar.MODE_SEARCH);
        navigationBar.setRightBtnText("搜索");
        final SearchEditText searchEditText = navigationBar.getSearchEditText();
        searchEditText.setHint("搜索用户、圈子、球队、球员");
        searchEditText.setOnClickEnterListener(new SearchEditText.OnClickEnterListener() {
            @Override
            public void onClickEnter(String text) {
                search(text);
            }
        });
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                if (itemId == NavigationBar.ITEM_ICON) {
                    finish();
                } else if (itemId == NavigationBar.ITEM_RIGHT) {
                    search(searchEditText.getText().toString());
                }
            }
        });

        ViewPager viewPager = (ViewPager) findViewById(R.id.pager);
        // All four pages stay alive, so each fragment sets its keyword listener once.
        viewPager.setOffscreenPageLimit(TITLES.length - 1);
        viewPager.setAdapter(new SlidingPagerAdapter(getSupportFragmentManager(), this, TITLES));
        PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.titles);
        tabStrip.setViewPager(viewPager);
        tabStrip.setIndicatorHeight(getResources().getDimensionPixelSize(R.dimen.indicator_height));
        tabStrip.setUnderlineColor(getResources().getColor(R.color.content_line));
        tabStrip.setUnderlineHeight(1);
    }

    /**
     * Called by SlidingPagerAdapter once for each tab, with position 0 to TITLES.length - 1. Each
     * page is told its result type through the "type" argument.
     */
    @Override
    public Fragment createFragment(int position) {
        Bundle args = new Bundle();
        args.putString("type", TYPES[position]);
        return Fragment.instantiate(this, SearchAllFragment.class.getName(), args);
    }

    /** Takes a new keyword (blank text is ignored) and tells every page. */
    private void search(String text) {
        // A null text is treated as empty. Text that is blank after trimming leaves the previous
        // keyword and the pages unchanged.
        String word = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        keyword = word;
        // The listeners are called on a copy of the list, so a page that adds a listener during
        // the callback does not cause a ConcurrentModificationException.
        for (OnKeywordChangedListener listener : new ArrayList<OnKeywordChangedListener>(keywordListeners)) {
            listener.onKeywordChanged();
        }
    }

    /** The keyword of the last search, "" before the first. */
    public String getKeyword() {
        return keyword;
    }

    /** Adds a page's listener (each of the pages sets one). */
    public void setKeywordListener(OnKeywordChangedListener listener) {
        // Listeners are kept for the life of the activity, so a page that adds one twice is told
        // twice.
        keywordListeners.add(listener);
    }
}
