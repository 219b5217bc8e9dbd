/*
 * Shows DataFragment under a navigation bar titled "赛事数据". onCreate sets up the bar, whose item 1
 * closes the screen, and then places a new fragment in frame_content.
 */
package com.velbetix.ycq.ui;

import android.os.Bundle;

import com.velbetix.ycq.R;
import com.velbetix.ycq.fragment.DataFragment;
import com.velbetix.ycq.view.NavigationBar;

public class DataActivity extends BaseFragmentActivity {

	private NavigationBar navigationBar;
	private DataFragment dataFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fragment);
		initNavigation();
		showDataFragment();
	}

	private void initNavigation() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		navigationBar.setTitle("赛事数据");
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

	private void showDataFragment() {
		dataFragment = new DataFragment();
		// replace() puts the fragment in frame_content, swapping out whatever the container
		// already holds.
		getSupportFragmentManager().beginTransaction().replace(R.id.frame_content, dataFragment).commit();
	}
}
