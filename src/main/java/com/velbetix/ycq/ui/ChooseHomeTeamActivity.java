package com.velbetix.ycq.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.velbetix.ycq.R;
import com.velbetix.ycq.fragment.ChooseHomeTeamFragment;
import com.velbetix.ycq.view.NavigationBar;
import com.velbetix.ycq.view.SearchEditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Pick a home team: a title bar with a search box over ChooseHomeTeamFragment (足球 / 篮球 tabs of
 * TeamListFragment, whose rows set the home team). The search icon turns the bar into a search
 * box; enter tells every tab to search for the text, and back leaves search mode and tells the tabs
 * to show their team lists again. No extras.
 */
public class ChooseHomeTeamActivity extends BaseFragmentActivity {

    /** Told when the user searches; the text is {@link #getEncodedKeyword()}. */
    public interface OnSearchListener {
        void onSearch();
    }

    /** Told when the user leaves search mode. */
    public interface OnResetListener {
        void onReset();
    }

    /**
     * Listeners stay for the activity's life; nothing here removes them, so one added twice is
     * told twice.
     */
    private final List<OnSearchListener> searchListeners = new ArrayList<>();
    private final List<OnResetListener> resetListeners = new ArrayList<>();
    protected NavigationBar navigationBar;
    private SearchEditText searchEditText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_home_team);

        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        navigationBar.setTitle("选择主队");
        navigationBar.setMenuItem(5, R.drawable.icon_navigation_search, "");
        navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemId) {
                // Item 1 goes through onBackPressed, so back while searching only leaves search
                // mode. Item 5 is the search icon set above.
                if (itemId == 1) {
                    onBackPressed();
                } else if (itemId == 5) {
                    navigationBar.setMode(NavigationBar.MODE_SEARCH);
                    searchEditText.requestFocus();
                }
            }
        });
        searchEditText = navigationBar.getSearchEditText();
        searchEditText.setHint("搜索球队");
        searchEditText.setOnClickEnterListener(new SearchEditText.OnClickEnterListener() {
            @Override
            public void onClickEnter(String text) {
                // Blank text such as "  " tells no tab, and the bar stays in search mode.
                if (TextUtils.isEmpty(text.trim())) {
                    return;
                }
                for (OnSearchListener listener : searchListeners) {
                    listener.onSearch();
                }
            }
        });

        // After recreation the fragment manager restores the fragment itself. Replacing it again
        // would drop the restored one's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_content, new ChooseHomeTeamFragment()).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode and brings the team lists back.
        if (navigationBar.getMode() == NavigationBar.MODE_SEARCH) {
            // Cleared before the reset listeners run, so a tab reading getEncodedKeyword then gets
            // "".
            searchEditText.setText("");
            navigationBar.setMode(NavigationBar.MODE_TITLE);
            navigationBar.setMenuItem(5, R.drawable.icon_navigation_search, "");
            for (OnResetListener listener : resetListeners) {
                listener.onReset();
            }
            return;
        }
        super.onBackPressed();
    }

    public void addSearchListener(OnSearchListener listener) {
        searchListeners.add(listener);
    }

    public void addResetListener(OnResetListener listener) {
        resetListeners.add(listener);
    }

    /** The search box text, URL-encoded as UTF-8 for the search request. */
    public String getEncodedKeyword() {
        String keyword = searchEditText.getText().toString().trim();
        try {
            // Spaces become "+" and other reserved characters become %XX escapes, e.g. "a b&c"
            // gives "a+b%26c".
            return URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Java always supports UTF-8, so this branch is not reached; if it were, it would
            // return the raw text.
            return keyword;
        }
    }
}
