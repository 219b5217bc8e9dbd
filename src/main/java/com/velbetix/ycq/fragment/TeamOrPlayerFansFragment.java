/*
 * Shows a scrolling list of a team's or player's fans followed by the messages left for them,
 * below a header view taken from the host activity. The arguments give a "type:value" model name,
 * a model id and a team URI. onResume fetches the host's header, sizes the list's header
 * placeholder to it and calls syncScroll, which asks DataRepository for the fan list, the first
 * message page and team or person info. Results arrive as main-thread EventBus events filtered by
 * requestId; they refill users and leaveMsgs and refresh the adapter. Scrolling to the end loads
 * more messages, and tapping a message opens a copy, reply or delete menu.
 */
package com.velbetix.ycq.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.adapter.StickSlidingPagerAdapter;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.match.CreateLeaveMsgEntity;
import com.velbetix.ycq.events.competition.LeaveMsgListEvent;
import com.velbetix.ycq.events.match.DeleteLeaveMsgEvent;
import com.velbetix.ycq.events.match.PersonInfoEvent;
import com.velbetix.ycq.events.match.TeamFanListEvent;
import com.velbetix.ycq.events.match.TeamInfoEvent;
import com.velbetix.ycq.ui.CreateLeaveMsgActivity;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.ui.StartPageActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.view.ScreenHeightLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataRepository;
import unnamed.MentionRenderer;
import android.support.annotation.Nullable;
import unnamed.TeamFansAdapter;
import unnamed.UiUtils;

public class TeamOrPlayerFansFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, StickSlidingPagerAdapter.StickyFragment {

	private ScreenHeightLayout headerPlaceholder, footerLayout;
	private Activity activity;
	private ListView listView;
	/**
	 * Set on each scroll-state change so that the next onScroll recomputes the footer height once.
	 */
	private boolean needsScrollCheck = false;

	private TeamFansAdapter adapter;
	private List<User> users = new ArrayList<>();
	/**
	 * refreshing marks a first-page reload in flight and loadingMore marks a next-page load;
	 * either one blocks the other from starting, and a LeaveMsgListEvent clears both. hasMore
	 * turns false on an empty network page and returns to true on each refresh.
	 */
	private boolean refreshing = false, loadingMore = false, hasMore = true;
	/**
	 * Header view of the host activity, assigned in onResume; setHeaderHeight and onScroll read
	 * its translation and height, so they depend on onResume having run.
	 */
	private View stickyView;
	/**
	 * modelValue is the part of the model_name argument after the colon. teamUri starts from the
	 * team_uri argument and is replaced by the URI from a matching TeamInfoEvent.
	 */
	private String modelValue, teamUri;
	private String modelName;
	private String modelType;
	private String modelId;
	/**
	 * Club name or person name from the matching info event; it is null until that event arrives
	 * and is passed to the message composer as the "name" extra.
	 */
	private String displayName;
	/**
	 * Supplied by the host through setScrollSyncListener; every scroll callback is forwarded to it
	 * before this fragment's own handling.
	 */
	private AbsListView.OnScrollListener scrollListener;
	/**
	 * footerHeight keeps the last footer height computed in onScroll, so that a view rebuilt in
	 * onCreateView starts with the same height.
	 */
	private int lastItemIndex, footerHeight;

	/**
	 * Index into leaveMsgs of the message whose menu is open; the dialog's click handlers read it
	 * at click time, not when the dialog was built.
	 */
	private int selectedIndex;
	private List<CreateLeaveMsgEntity.LeaveMsg> leaveMsgs = new ArrayList<>();

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_team_fans, null);
		listView = (ListView) rootView.findViewById(R.id.listView);
		listView.setOnScrollListener(this);

		// The placeholder takes list position 0 and is later sized to the host header's height, so
		// the first real row starts below the header.
		headerPlaceholder = (ScreenHeightLayout) inflater.inflate(R.layout.view_header_placeholder2, listView, false);
		listView.addHeaderView(headerPlaceholder);

		// The footer doubles as the load-more indicator: it stays invisible until loadMore shows
		// it, and onScroll resizes it.
		footerLayout = (ScreenHeightLayout) inflater.inflate(R.layout.list_load_more2, listView, false);
		footerLayout.setVisibility(View.INVISIBLE);
		listView.addFooterView(footerLayout);

		// footerHeight is non-zero only after onScroll has sized the footer, so a rebuilt view
		// keeps that size.
		if (footerHeight != 0) {
			footerLayout.setHeight(footerHeight);
			footerLayout.forceLayout();
		}

		rootView.findViewById(R.id.tvAddMessage).setOnClickListener(this);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		// greenrobot EventBus throws if the same subscriber is registered twice, and
		// onActivityCreated can run again for the same fragment instance when its view is rebuilt.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		initAdapter();
	}

	/**
	 * The adapter is created once and reused when the view is rebuilt; each call hands it the
	 * current lists and team URI again and reattaches it to the new ListView.
	 */
	private void initAdapter() {
		modelName = getArguments().getString("model_name");
		modelId = getArguments().getString("model_id");
		teamUri = getArguments().getString("team_uri");

		// model_name must contain a colon; "a:b" gives type "a" and value "b", and without a colon
		// values[1] is out of range. syncScroll compares the type with "team" and "team_member",
		// and the event handlers compare it with "team".
		String[] values = modelName.split(":");
		modelType = values[0];
		modelValue = values[1];

		if (adapter == null) {
			adapter = new TeamFansAdapter(activity, requestQueue);
		}

		adapter.setLeaveMessages(leaveMsgs);
		adapter.setUsers(users);
		adapter.setTeamUri(teamUri);
		adapter.setFansFragment(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setDividerHeight(0);


	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.tvAddMessage:
				// Logged-out users are sent to the start page instead of the composer.
				if (MyApplication.getInstance().getUserModel().isLogin()) {
					Intent intent = new Intent(activity, CreateLeaveMsgActivity.class);
					intent.putExtra("model_name", modelName);
					intent.putExtra("model_id", modelId);
					intent.putExtra("name", displayName);
					startActivity(intent);
				} else {
					startActivity(new Intent(activity, StartPageActivity.class));
				}
				break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// ListView counts the header placeholder as position 0, so adapter rows are positions 1 to
		// count and the load-more footer is count + 1, which this check leaves out.
		int count = adapter.getCount();
		if (position <= count) {
			// Rows before the messages are positions up to 3 when there are fans and up to 1 when
			// there are none; tapping them opens nothing.
			if (users.size() > 0) {
				if (position > 3) {
					showMessageMenu(position);
				}
			} else if (position > 1) {
				showMessageMenu(position);
			}
		}
	}

	/**
	 * Messages start at position 4 when there are fans and at position 2 otherwise, so position 6
	 * with fans gives index 2 and position 3 without fans gives index 1. An index past the end of
	 * leaveMsgs shows nothing. Logged-out users get no menu; the message's author gets copy and
	 * delete, and any other logged-in user gets copy and reply.
	 */
	public void showMessageMenu(int position) {
		int start = users.size() > 0 ? 4 : 2;
		selectedIndex = position - start;
		if (selectedIndex < leaveMsgs.size()) {
			final CreateLeaveMsgEntity.LeaveMsg msg = leaveMsgs.get(selectedIndex);
			boolean isMe = false;
			boolean isOther = false;
			if (MyApplication.getInstance().getUserModel().isLogin()) {
				// The id comparison ignores case; the creator and its user id must be non-null
				// here.
				if (msg.getCreator().getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
					isMe = true;
				} else {
					isOther = true;
				}
			}


			if (isOther || isMe) {
				View dialogView = activity.getLayoutInflater().inflate(R.layout.ui_alert_reply_del, null);
				final AlertDialog aGpsDialog = new AlertDialog.Builder(activity).create();
				aGpsDialog.setView(dialogView);

				// The support entry and the divider below it are hidden for every message in this
				// menu.
				dialogView.findViewById(R.id.tvSupport).setVisibility(View.GONE);
				dialogView.findViewById(R.id.vDividerBelowSupport).setVisibility(View.GONE);

				dialogView.findViewById(R.id.tvCopy).setOnClickListener(new View.OnClickListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onClick(View v) {
						CreateLeaveMsgEntity.LeaveMsg msg = leaveMsgs.get(selectedIndex);
						// Below API 11 only android.text.ClipboardManager exists; from API 11 on
						// the text is stored as a plain-text ClipData. Both paths copy the message
						// text after it passes through MentionRenderer.replaceMentions.
						if (Build.VERSION.SDK_INT < 11) {
							android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
							clipboardManager.setText(MentionRenderer.replaceMentions(msg.getText()));
						} else {
							android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clipData = ClipData.newPlainText("Copied Text", MentionRenderer.replaceMentions(msg.getText()));
							clipboardManager.setPrimaryClip(clipData);
						}

						aGpsDialog.dismiss();
					}
				});

				if (isOther) {
					dialogView.findViewById(R.id.tvReply).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							CreateLeaveMsgEntity.LeaveMsg msg = leaveMsgs.get(selectedIndex);
							// The mention is built from the creator: user id 42 and username abc
							// give "[user(42)abc]". It is sent with the same model extras as a new
							// message.
							String mention = "[user(" + msg.getCreator().getUser_id() + ")" + msg.getCreator().getUsername() + "]";
							Intent intent = new Intent(activity, CreateLeaveMsgActivity.class);
							intent.putExtra("model_name", modelName);
							intent.putExtra("model_id", modelId);
							intent.putExtra("name", displayName);
							intent.putExtra("mention", mention);
							startActivity(intent);
							aGpsDialog.dismiss();
						}
					});
				} else {
					// Replying to your own message is not offered, so the reply entry and a
					// divider are hidden.
					dialogView.findViewById(R.id.tvReply).setVisibility(View.GONE);
					dialogView.findViewById(R.id.divider).setVisibility(View.GONE);
				}


				if (isMe) {
					// Delete first closes the menu and then asks for confirmation in a second
					// dialog; only its OK button sends the request.
					dialogView.findViewById(R.id.tvDelete).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							aGpsDialog.dismiss();
							LayoutInflater inflater = activity.getLayoutInflater();
							View dialogView = inflater.inflate(R.layout.ui_alert, null);
							final AlertDialog aGpsDialog = new AlertDialog.Builder(activity).create();
							aGpsDialog.setView(dialogView);
							((TextView) dialogView.findViewById(R.id.alert_label)).setText(R.string.reply_options);
							((TextView) dialogView.findViewById(R.id.alert_tip)).setText(R.string.confirm_delete_msg);
							((TextView) dialogView.findViewById(R.id.alert_cancel)).setText(R.string.Cancel);
							((TextView) dialogView.findViewById(R.id.alert_ok)).setText(R.string.OK);
							dialogView.findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									aGpsDialog.dismiss();
								}
							});
							dialogView.findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									CreateLeaveMsgEntity.LeaveMsg msg = leaveMsgs.get(selectedIndex);
									// The result comes back as a DeleteLeaveMsgEvent, which
									// reloads the first message page.
									DataRepository.getInstance().saveDeleteLeaveMsg(requestId, modelName, modelId, msg.getId());
									aGpsDialog.dismiss();
								}
							});
							aGpsDialog.setCanceledOnTouchOutside(true);
							aGpsDialog.show();

						}
					});
				} else {
					// For other users' messages the delete entry is hidden, and reply becomes the
					// last entry and takes the rounded-bottom background.
					dialogView.findViewById(R.id.tvDelete).setVisibility(View.GONE);
					dialogView.findViewById(R.id.divider).setVisibility(View.GONE);
					dialogView.findViewById(R.id.tvReply).setBackgroundResource(R.drawable.item_selector_round_bottom);
				}
				aGpsDialog.setCanceledOnTouchOutside(true);
				aGpsDialog.show();
			}
		}
	}

	@Override
	public void setScrollSyncListener(AbsListView.OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void setHeaderHeight(int height) {
		if (headerPlaceholder != null && headerPlaceholder.getHeight() != height) {
			headerPlaceholder.setHeight(height);
			headerPlaceholder.forceLayout();
		}

		if (getActivity() != null && listView != null && headerPlaceholder != null) {
			float translation = stickyView.getTranslationY();
			if (headerPlaceholder.getTop() > translation) {
				listView.setSelectionFromTop(0, (int) translation);
			}
		}
	}

	@Override
	public void syncScroll() {
		if (!loadingMore && !refreshing) {
			refreshing = true;
			hasMore = true;
			DataRepository.getInstance().saveTeamFanList(requestId, teamUri, false);
			DataRepository.getInstance().saveLeaveMsgList(requestId, modelName, modelId, false);

			if(TextUtils.isEmpty(modelValue)){
				return;
			}

			if ("team".equalsIgnoreCase(modelType)) {
				DataRepository.getInstance().saveTeamInfo(requestId, modelId, modelValue);
			} else if ("team_member".equalsIgnoreCase(modelType)) {
				DataRepository.getInstance().savePersonInfo(requestId, modelId, modelValue);
			}
		}
	}

	@Override
	public View getListHeader() {
		return headerPlaceholder;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}

		if (lastItemIndex >= adapter.getCount() - 1 && hasMore) {
			loadMore();
		}

		needsScrollCheck = true;
	}

	/**
	 * Runs only when no load is in flight. It shows the footer and requests the next message page;
	 * the resulting event clears loadingMore and hides the footer again.
	 */
	private void loadMore() {
		if (!refreshing && !loadingMore) {
			refreshing = false;
			loadingMore = true;
			footerLayout.setVisibility(View.VISIBLE);
			DataRepository.getInstance().saveLeaveMsgList(requestId, modelName, modelId, true);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(TeamFanListEvent event) {
		if (event.cmdId == requestId && (event.isFromCache || event.result == 0)) {
			if (event.isFromCache || !event.isFetchingMore) {
				users.clear();
			}

			if (event.userList == null) {
				return;
			}

			users.addAll(event.userList);
			adapter.notifyDataSetChanged();
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(DeleteLeaveMsgEvent event) {
		if (event.cmdId == requestId && (event.isFromCache || event.result == 0)) {
			refreshing = true;
			if (modelType.equals("team")) {
				((TeamActivity) activity).setRefreshing(true);
			} else {
				((PlayerActivity) activity).setRefreshing(true);
			}
			DataRepository.getInstance().saveLeaveMsgList(requestId, modelName, modelId, false);
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(TeamInfoEvent event) {
		if (event.cmdId == requestId && (event.isFromCache || event.result == 0)) {
			if (event.data == null) {
				return;
			}

			if (event.data.getTeam_id().equalsIgnoreCase(modelId)) {
				displayName = event.data.getClub_name();
				teamUri = event.data.getUri();
			}
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(PersonInfoEvent event) {
		if (event.cmdId == requestId && (event.isFromCache || event.result == 0)) {
			if (event.data == null) {
				return;
			}

			if (event.data.getPerson_id().equalsIgnoreCase(modelId)) {
				displayName = event.data.getName();
			}
		}
	}

	@SuppressWarnings("UnusedDeclaration")
	public void onEventMainThread(LeaveMsgListEvent event) {
		if (event.cmdId == requestId) {
			refreshing = false;
			loadingMore = false;
			if (modelType.equals("team")) {
				((TeamActivity) activity).setRefreshing(false);
			} else {
				((PlayerActivity) activity).setRefreshing(false);
			}

			footerLayout.setVisibility(View.GONE);

			if (!event.isFromCache && event.result != 0) {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
				return;
			}

			List<CreateLeaveMsgEntity.LeaveMsg> msg = event.data;
			// An empty network page ends paging and, on a refresh, empties the list. An empty
			// cached page falls through, and msg may be null there.
			if (!event.isFromCache && (msg == null || msg.size() == 0)) {
				hasMore = false;
				if (!event.isFetchingMore) {
					leaveMsgs.clear();
					adapter.notifyDataSetChanged();
				}
				return;
			}

			// A cached page or a network first page replaces the messages, and a network
			// fetch-more page is appended.
			if (event.isFromCache || !event.isFetchingMore) {
				leaveMsgs.clear();
			}

			if (msg != null) {
				leaveMsgs.addAll(msg);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// Position 0 is the header, so this is the adapter index of the last visible row:
		// firstVisibleItem 0 and visibleItemCount 10 give 8, the row at position 9.
		lastItemIndex = firstVisibleItem + visibleItemCount - 2 + 1 - 1;
		// Sizing runs once per scroll-state change, and a footer that is already one row tall is
		// left alone.
		if (needsScrollCheck) {
			needsScrollCheck = false;
			int listHeaderItemHeight = getResources().getDimensionPixelSize(R.dimen.single_layout_height);
			if (footerLayout.getHeight() == listHeaderItemHeight) {
				return;
			}
			// With more than five rows beyond the visible ones, a footer one row tall is enough.
			if (totalItemCount > visibleItemCount + 5) {
				footerHeight = listHeaderItemHeight;
				footerLayout.setHeight(listHeaderItemHeight);
				footerLayout.forceLayout();
			} else {
				// Otherwise the footer fills the gap so that content plus footer reach the list
				// height plus the header height. With a list of 1000, content of 600, a header of
				// 200 and a row of 100, 700 < 1200, so the footer becomes max(100, 600) = 600.
				int listHeight = UiUtils.measureListHeight(listView, activity);
				int stickyViewHeight = stickyView.getHeight();
				int d = listView.getHeight() - listHeight + stickyViewHeight;
				if (listHeight + listHeaderItemHeight < listView.getHeight() + stickyViewHeight) {
					int height = Math.max(listHeaderItemHeight, d);
					footerHeight = height;
					footerLayout.setHeight(height);
					footerLayout.forceLayout();
				} else {
					footerHeight = listHeaderItemHeight;
					footerLayout.setHeight(listHeaderItemHeight);
					footerLayout.forceLayout();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (getActivity() != null) {
			if (modelType.equals("team")) {
				stickyView = ((TeamActivity) activity).getHeader();
			} else {
				stickyView = ((PlayerActivity) activity).getHeader();
			}
			setHeaderHeight(stickyView.getHeight());
		}
		syncScroll();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable ignored) {
		}
	}
}
