/*
 * Shows DraftFragment under a navigation bar titled "我的草稿". onCreate sets up the bar, whose item 1
 * closes the screen, and then places a new fragment in frame_content.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;

import com.velbetix.ycq.R;
import com.velbetix.ycq.fragment.DraftFragment;
import com.velbetix.ycq.view.NavigationBar;

public class DraftActivity extends BaseFragmentActivity {

	private NavigationBar navigationBar;
	private DraftFragment draftFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fragment);
		initNavigation();
		showDraftFragment();
	}

	private void initNavigation() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setTitle("我的草稿");
		navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnNavigationItemClickedListener() {

			@Override
			public void onItemClicked(int itemCode) {
				switch (itemCode) {
				case 1:
					finish();
					break;
				default:
					break;
				}
			}
		});
	}

	private void showDraftFragment() {
		draftFragment = new DraftFragment();
		// replace() puts the fragment in frame_content, swapping out whatever the container
		// already holds.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, draftFragment).commit();
	}
}
