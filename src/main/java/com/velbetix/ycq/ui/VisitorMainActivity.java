/*
 * Home screen for visitors who are not logged in; a logged-in user is sent straight on to
 * MainActivity instead. For a visitor it builds the views, registers with the default EventBus and
 * starts a refresh. The refresh fires six DataRepository requests tagged with startTime. Matching
 * onEventMainThread handlers fill the per-section lists and rebuild each container from freshly
 * inflated item views, whose click listeners read the entity stored in the view's tag. A
 * Handler-driven banner swaps two TextViews every 3 seconds, showing timeline text with a welcome
 * line after every third item. The back key must be pressed twice within 2 seconds to exit.
 */
package com.velbetix.ycq.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.activities.MainActivity;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.hotline.Resource;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.entities.other.UpgradeEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.entities.visitor.GroupDiscussEntity;
import com.velbetix.ycq.events.group.HotGroupListEvent;
import com.velbetix.ycq.events.group.HotPostListEvent;
import com.velbetix.ycq.events.match.HotAllListEvent;
import com.velbetix.ycq.events.match.RecentTwoMatchListEvent;
import com.velbetix.ycq.events.other.UpgradeEvent;
import com.velbetix.ycq.events.visitor.GroupDiscussEvent;
import com.velbetix.ycq.events.visitor.LatestTimelineEvent;
import com.velbetix.ycq.oauth.WeiboLoginActivity;
import com.velbetix.ycq.view.NavigationBar;
import com.tencent.mm.sdk.openapi.IWXAPI;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AppPreferences;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.EntityMapper;
import unnamed.ImageUrls;
import android.support.annotation.NonNull;
import unnamed.SendAuth;
import unnamed.UiUtils;

//游客首页
public class VisitorMainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

	private NavigationBar navigationBar;
	private SwipeRefreshLayout swipeContainer;

	private ViewGroup hotMatchContainer;
	private ViewGroup viewAllMatchContainer;
	private ViewGroup supportersContainer;//讨论支持者容器
	private ViewGroup hotGroupContainer;
	private ViewGroup hotPostContainer;
	private ViewGroup enterCommunityContainer;
	private ViewGroup hotTeamContainer;
	private ViewGroup hotPlayerContainer;
	private ViewGroup viewAllDataContainer;

	private ViewGroup bannerContainer;//轮播广播

	/**
	 * Shows the discussing count ("uv") that GroupDiscussEvent delivers, followed by the "people
	 * discussing" suffix.
	 */
	private TextView supportNumText;

	/**
	 * Shared by both columns of every group row. It expects createGroupItem to have stored a Group
	 * as the tag; with no tag, group.getId() throws a NullPointerException.
	 */
	View.OnClickListener groupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Group group = (Group) v.getTag();
			String id = group.getId();
			Intent intent = new Intent(context, GroupDetailActivity.class);
			intent.putExtra(AppConstants.groupIdKey, id);
			context.startActivity(intent);
		}
	};

	/**
	 * Sends both the whole Post and its id, so PostDetailActivity receives the object already
	 * built from the hot-post list.
	 */
	View.OnClickListener postClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Post post = (Post) v.getTag();
			Intent intent = new Intent(context, PostDetailActivity.class);
			intent.putExtra("post", post);
			intent.putExtra(AppConstants.postIdKey, post.getId());
			context.startActivity(intent);
		}
	};

	/**
	 * Reads the Team tag set by createTeamItem and forwards its id, club name and match type. Both
	 * columns of a row share this listener.
	 */
	View.OnClickListener teamClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Team team = (Team) v.getTag();
			String team_id = team.getTeam_id();
			String team_name = team.getClub_name();

			Intent intent = new Intent(context, TeamActivity.class);
			intent.putExtra("team_id", team_id);
			intent.putExtra("team_name", team_name);
			intent.putExtra("ball_type", team.getMatch_type());
			context.startActivity(intent);
		}
	};

	/**
	 * Reads the Player tag set by createPlayerItem and forwards person id, name and match type,
	 * mirroring teamClickListener.
	 */
	View.OnClickListener playerClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Player player = (Player) v.getTag();
			String person_id = player.getPerson_id();
			String person_name = player.getName();

			Intent intent = new Intent(context, PlayerActivity.class);
			intent.putExtra("person_id", person_id);
			intent.putExtra("person_name", person_name);
			intent.putExtra("ball_type", player.getMatch_type());
			context.startActivity(intent);
		}
	};

	/**
	 * Assigned only on the visitor path of onCreate. The listeners, inflaters and banner
	 * animations all rely on it being set before they run.
	 */
	private Context context;

	/**
	 * Set at the start of onRefresh and cleared before that method returns. The event handlers and
	 * onRefreshComplete also clear it, so it only blocks a call made while onRefresh is still
	 * running.
	 */
	private boolean refreshing = false;

	/**
	 * Only ever appended to by the LatestTimelineEvent handler, never cleared, so the banner
	 * cycles through every timeline item received so far. The other lists are cleared and refilled
	 * by their handlers.
	 */
	private List<HomeTimeline> timelines = new ArrayList<>();
	private List<MatchInfo> matches = new ArrayList<>();
	private List<Group> groups = new ArrayList<>();
	private List<Post> posts = new ArrayList<>();
	private List<Team> teams = new ArrayList<>();
	private List<Player> players = new ArrayList<>();

	/**
	 * Created on the main thread with the activity, so bannerRunnable and its reposts run on the
	 * UI thread and may touch views.
	 */
	private Handler handler = new Handler();
	/**
	 * Index of the next timeline item the banner shows. Refresh and a fresh network timeline both
	 * reset it to 0.
	 */
	private int bannerIndex = 0;
	/**
	 * When true, the next banner tick shows the welcome text instead of a timeline item, then
	 * clears the flag.
	 */
	private boolean showWelcome = false;

	/**
	 * Any message delivered here closes the double-back window. handleBackPress posts one 2
	 * seconds after the first press, so a second press after that counts as a new first press.
	 */
	Handler exitHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			exitPending = false;
		}
	};

	/**
	 * The logged-in branch clears the task with NEW_TASK|CLEAR_TASK and skips all view setup, so
	 * context and the views stay null there. The isRegistered check prevents a second
	 * registration, which EventBus rejects with an exception. initViews must run before
	 * bindListeners and loadData, because both use the fields it assigns.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.getInstance().getUserModel().isLogin()) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		} else {
			setContentView(R.layout.activity_visitor);
			context = this;
			if (!EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().register(this);
			initViews();
			bindListeners();
			loadData();
		}
	}

	/**
	 * Removing pending callbacks first keeps exactly one banner chain alive when the activity
	 * restarts, instead of stacking a second 3-second loop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		handler.removeCallbacks(bannerRunnable);
		handler.postDelayed(bannerRunnable, 3000);
	}

	/**
	 * Stops the banner while the screen is not visible; onStart restarts it.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		handler.removeCallbacks(bannerRunnable);
	}

	/**
	 * Anything thrown while unregistering is swallowed. This also covers the logged-in path, where
	 * register was never called.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		refreshing = false;
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable e) {
		}
	}

	/**
	 * Looks up every container that the refresh handlers later fill. It also wires the navigation
	 * bar: item 3 opens search, item 4 opens login, and other indices do nothing.
	 */
	private void initViews() {
		navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
		// A null key listener makes the search box non-editable, so typing cannot start there;
		// search is reached through navigation item 3.
		navigationBar.getSearchEditText().setKeyListener(null);
		navigationBar.setOnNavigationItemClickedListener(new NavigationBar.OnItemClickListener() {
			@Override
			public void onItemClicked(int index) {
				switch (index) {
					case 3: {
						Intent intent = new Intent(VisitorMainActivity.this, SearchActivity.class);
						startActivity(intent);
						break;
					}
					case 4: {
						Intent intent = new Intent(VisitorMainActivity.this, LoginActivity.class);
						startActivity(intent);
						break;
					}
				}
			}
		});
		swipeContainer = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
		swipeContainer.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);

		hotTeamContainer = (ViewGroup) findViewById(R.id.llHotTeam);
		hotPlayerContainer = (ViewGroup) findViewById(R.id.llHotPlayer);
		hotMatchContainer = (ViewGroup) findViewById(R.id.llHotMatch);
		viewAllMatchContainer = (ViewGroup) findViewById(R.id.llViewAllMatch);

		supportersContainer = (ViewGroup) findViewById(R.id.llSupporters);
		hotGroupContainer = (ViewGroup) findViewById(R.id.llHotGroup);
		hotPostContainer = (ViewGroup) findViewById(R.id.llHotPost);
		enterCommunityContainer = (ViewGroup) findViewById(R.id.llEnterCommunity);
		viewAllDataContainer = (ViewGroup) findViewById(R.id.llViewAllData);
		bannerContainer = (ViewGroup) findViewById(R.id.llBanner);
		supportNumText = (TextView) findViewById(R.id.tvSupportNum);
	}

	/**
	 * Routes the login, register and "view all" rows to onClick(View) below, and pull-to-refresh
	 * to onRefresh.
	 */
	private void bindListeners() {
		swipeContainer.setOnRefreshListener(this);
		findViewById(R.id.llWeiboLogin).setOnClickListener(this);
		findViewById(R.id.llWeixinLogin).setOnClickListener(this);
		findViewById(R.id.llRegist).setOnClickListener(this);

		viewAllMatchContainer.setOnClickListener(this);
		enterCommunityContainer.setOnClickListener(this);
		viewAllDataContainer.setOnClickListener(this);
	}

	/**
	 * Dispatches by view id. The WeChat row checks first that the app is installed. If it is, the
	 * activity is pushed onto MyApplication's stack before the auth request with scope
	 * snsapi_userinfo is sent. Otherwise it only shows a toast asking the user to install WeChat.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llWeiboLogin: {
				Intent intent = new Intent(context, WeiboLoginActivity.class);
				startActivity(intent);
				break;
			}
			case R.id.llWeixinLogin: {
				IWXAPI wxApi = MyApplication.getInstance().getWxApi();
				if (wxApi.isWXAppInstalled()) {
					MyApplication.pushActivity(this);
					SendAuth.SendAuthRequest req = new SendAuth.SendAuthRequest();
					req.scope = "snsapi_userinfo";
					req.state = "example_app";
					wxApi.sendReq(req);
				} else {
					Toast.makeText(context, "请先安装微信", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			case R.id.llViewAllMatch: {
				Intent intent = new Intent(context, CompetitionScheduleActivity.class);
				intent.putExtra("ball_type", "all_sport");
				context.startActivity(intent);
				break;
			}
			case R.id.llEnterCommunity: {
				Intent intent = new Intent(context, HotContentActivity.class);
				context.startActivity(intent);
				break;
			}
			case R.id.llViewAllData: {
				Intent intent = new Intent(context, DataActivity.class);
				context.startActivity(intent);
				break;
			}
			case R.id.llRegist:
				Intent intent = new Intent(this, RegistActivity.class);
				startActivity(intent);
				break;
		}
	}

	/**
	 * The first load goes through the same path as a pull-to-refresh.
	 */
	private void loadData() {
		onRefresh();
	}

	/**
	 * On the first load the spinner is not yet showing, so it is turned on after 100 ms. On a user
	 * pull it is already showing, so the banner is reset to index 0 with the welcome line first, 1
	 * second later. The show and hide runnables use the same 100 ms delay and are posted in this
	 * order, so the show runs before the hide.
	 */
	@Override
	public void onRefresh() {
		if (refreshing) return;
		refreshing = true;

		if (!swipeContainer.isRefreshing()) {
			swipeContainer.postDelayed(new Runnable() {
				@Override
				public void run() {
					swipeContainer.setRefreshing(true);
				}
			}, 100);
		} else {
			bannerIndex = 0;
			showWelcome = true;
			handler.removeCallbacks(bannerRunnable);
			handler.postDelayed(bannerRunnable, 1000);
		}
		// Each request uses this screen's startTime. Results come back as the
		// onEventMainThread events below, which match on the same id.
		DataRepository.getInstance().saveLatestTimeline(startTime);
		DataRepository.getInstance().saveGroupDiscussCount(startTime);
		DataRepository.getInstance().saveThisWeek(startTime);
		DataRepository.getInstance().saveHotGroupList(startTime);
		DataRepository.getInstance().saveHotPostList(startTime);
		DataRepository.getInstance().saveHotAllList(startTime);

		refreshing = false;

		swipeContainer.postDelayed(new Runnable() {
			@Override
			public void run() {
				swipeContainer.setRefreshing(false);
			}
		}, 100);
	}

	/**
	 * Cached events are accepted but ignored. Only a network success (result 0) appends items and
	 * restarts the banner from index 0 after 1 second. Failures go to the application exception
	 * handler, and result codes 5 and 6 also show the no_network string.
	 */
	public void onEventMainThread(LatestTimelineEvent event) {
		// Every handler drops events whose cmdId does not match this screen's startTime. Such
		// events belong to other screens sharing the default EventBus.
		if (startTime == event.cmdId) {
			if (event.isFromCache || event.result == 0) {
				if (!event.isFromCache) {
					List<HomeTimeline> hotlines = event.hotlines;
					if (hotlines != null && hotlines.size() > 0)
						timelines.addAll(hotlines);
					bannerIndex = 0;
					handler.removeCallbacks(bannerRunnable);
					handler.postDelayed(bannerRunnable, 1000);
				}
			} else {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
				if (event.result == 5 || event.result == 6) {
					Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Fills the first five children of supportersContainer, which must be ImageViews, with user
	 * avatars. When there are five users or fewer, children from index size to childCount are
	 * hidden. Example: 3 users and 6 children show children 0–2 and hide 3–5. With more than 5
	 * users nothing is hidden. Data that is null, or a null user list, leaves the section
	 * unchanged.
	 */
	public void onEventMainThread(GroupDiscussEvent event) {
		if (startTime == event.cmdId) {
			if (event.isFromCache || event.result == 0) {
				GroupDiscussEntity.Data data = event.data;
				if (data != null) {
					refreshing = false;
					swipeContainer.setRefreshing(false);
					supportNumText.setText(data.getUv() + "人正在讨论");
					List<User> user_list = data.getUser_list();
					if (user_list != null) {
						int childCount = supportersContainer.getChildCount();
						int size = user_list.size();
						for (int i = 0; i < size && i < 5; i++) {
							ImageView img = (ImageView) supportersContainer.getChildAt(i);
							img.setVisibility(View.VISIBLE);
							lifecycleHelper.displayImage(user_list.get(i).getProfile_picture(), img, R.drawable.ic_user_female);
						}
						if (size <= 5) {
							for (int i = size; i < childCount; i++) {
								supportersContainer.getChildAt(i).setVisibility(View.GONE);
							}
						}
					}
				}
			} else {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
				if (event.result == 5 || event.result == 6) {
					Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Cached and successful results both replace the match list. Null data empties it, so
	 * refreshMatchViews then removes all rows.
	 */
	public void onEventMainThread(RecentTwoMatchListEvent event) {
		if (startTime == event.cmdId) {
			if (event.isFromCache || event.result == 0) {
				List<MatchInfo> data = event.data;
				matches.clear();
				if (data != null) {
					matches.addAll(data);
				}
				refreshing = false;
				swipeContainer.setRefreshing(false);
				refreshMatchViews();
			} else {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
				if (event.result == 5 || event.result == 6) {
					Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Same replace-then-rebuild pattern as the match handler; null groups clear the section.
	 */
	public void onEventMainThread(HotGroupListEvent event) {
		if (startTime == event.cmdId) {
			if (event.isFromCache || event.result == 0) {
				List<Group> eventGroups = event.groups;
				groups.clear();
				if (eventGroups != null) {
					groups.addAll(eventGroups);
				}
				refreshing = false;
				swipeContainer.setRefreshing(false);
				refreshGroupViews();
			} else {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
				if (event.result == 5 || event.result == 6) {
					Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * Each HomeTimeline is mapped to a Post through EntityMapper using its model and model type,
	 * before the post rows are rebuilt.
	 */
	public void onEventMainThread(HotPostListEvent event) {
		if (startTime == event.cmdId) {
			if (event.isFromCache || event.result == 0) {
				List<HomeTimeline> eventPosts = event.posts;
				posts.clear();
				if (eventPosts != null) {
					for (HomeTimeline homeTimeline : eventPosts) {
						posts.add(EntityMapper.toGroupFromJoined(homeTimeline.getModel(), homeTimeline.getModel_type()));
					}
				}
				refreshing = false;
				swipeContainer.setRefreshing(false);
				refreshPostViews();
			} else {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
				if (event.result == 5 || event.result == 6) {
					Toast.makeText(this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * The condition is inverted compared with the other handlers, but it accepts the same cases:
	 * cached or result 0. Failures show no toast here. The mixed list is split by model_type,
	 * compared case-insensitively, and other types are skipped. Views are rebuilt only for
	 * non-empty data, so null or empty data clears the lists but leaves the old rows on screen.
	 * This handler does not touch the spinner.
	 */
	public void onEventMainThread(HotAllListEvent event) {
		if (event.cmdId == startTime) {
			if (!event.isFromCache && event.result != 0) {
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			} else {
				teams.clear();
				players.clear();
				List<Model> data = event.data;
				if (data != null && data.size() > 0) {
					for (int i = 0; i < data.size(); i++) {
						Model model = data.get(i);
						String modelType = model.getModel_type();
						if ("team".equalsIgnoreCase(modelType)) {
							Team team = EntityMapper.toTeam(model);
							teams.add(team);
						} else if ("team_member".equalsIgnoreCase(modelType)) {
							Player player = EntityMapper.toPlayer(model);
							players.add(player);
						}
					}
					refreshTeamViews();
					refreshPlayerViews();
				}
			}
		}
	}

	public void onRefreshComplete() {
		refreshing = false;
		swipeContainer.setRefreshing(false);
	}

	/**
	 * Shows at most two matches, in list order.
	 */
	private void refreshMatchViews() {
		hotMatchContainer.removeAllViews();
		for (int i = 0, size = Math.min(matches.size(), 2); i < size; i++) {
			hotMatchContainer.addView(createMatchItem(i));
		}
	}

	/**
	 * pairCount gives the number of two-column rows, capped at 2, so at most four groups appear.
	 * Example: 5 groups give 3 rows, capped to 2, showing groups 0–3.
	 */
	private void refreshGroupViews() {
		hotGroupContainer.removeAllViews();
		int rowCount = pairCount(groups.size());
		for (int i = 0; i < rowCount && i < 2; i++) {
			hotGroupContainer.addView(createGroupItem(i));
		}
	}

	/**
	 * Shows at most three posts, each followed by a divider two pixels high. The height is a raw
	 * pixel value, not dp.
	 */
	private void refreshPostViews() {
		hotPostContainer.removeAllViews();
		for (int i = 0, size = Math.min(posts.size(), 3); i < size; i++) {
			hotPostContainer.addView(createPostItem(i));

			View divider = new View(this);
			ViewGroup.LayoutParams params = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					2);
			divider.setLayoutParams(params);
			divider.setBackgroundResource(R.color.list_divider_line);
			hotPostContainer.addView(divider);
		}
	}

	/**
	 * Same two-row, four-item cap as the groups, applied to teams.
	 */
	private void refreshTeamViews() {
		int rowCount = pairCount(teams.size());
		hotTeamContainer.removeAllViews();
		for (int i = 0; i < rowCount && i < 2; i++) {
			hotTeamContainer.addView(createTeamItem(i));
		}
	}

	/**
	 * Same two-row, four-item cap, applied to players.
	 */
	private void refreshPlayerViews() {
		int rowCount = pairCount(players.size());
		hotPlayerContainer.removeAllViews();
		for (int i = 0; i < rowCount && i < 2; i++) {
			hotPlayerContainer.addView(createPlayerItem(i));
		}
	}

	/**
	 * Inflating with a null parent means the root's XML layout params are not applied. The
	 * MatchInfo is stored as the tag, and the click listener reads it back from there to build the
	 * detail intent.
	 */
	private View createMatchItem(int position) {
		View view = LayoutInflater.from(context).
				inflate(R.layout.item_share_competition, null);

		MatchHolder holder = new MatchHolder(view);

		holder.bind(matches.get(position));
		view.setTag(matches.get(position));

		holder.divider.setVisibility(View.VISIBLE);
		view.setBackgroundColor(getResources().getColor(R.color.white_background));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MatchInfo match = (MatchInfo) v.getTag();
				Intent intent = new Intent(context, MatchDetailActivity.class);
				intent.putExtra("matchinfo", match);
				intent.putExtra(AppConstants.matchIdKey, match.getMatch_id());
				intent.putExtra("ball_type", match.getRealMatchType());
				context.startActivity(intent);
			}
		});
		return view;
	}

	/**
	 * Row r shows groups 2r and 2r+1. Example: with 3 groups, row 1 uses index 2 and finds 3 out
	 * of range, so the second column is made INVISIBLE. INVISIBLE still takes up layout space,
	 * unlike GONE. The caller keeps row under pairCount(size), so position1 is always in range.
	 */
	private View createGroupItem(int row) {
		Group group1 = null;
		Group group2 = null;
		final List<Group> datas = groups;

		GroupHolder holder = new GroupHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_hot_group_2_column, null);
		holder.itemLayout1 = (RelativeLayout) view.findViewById(R.id.rlItem1);
		holder.avatar1 = (ImageView) view.findViewById(R.id.ivAvatar1);
		holder.name1 = (TextView) view.findViewById(R.id.tvName1);
		holder.members1 = (TextView) view.findViewById(R.id.tvNumMember1);
		holder.posts1 = (TextView) view.findViewById(R.id.tvNumPost1);

		holder.itemLayout2 = (RelativeLayout) view.findViewById(R.id.rlItem2);
		holder.avatar2 = (ImageView) view.findViewById(R.id.ivAvatar2);
		holder.name2 = (TextView) view.findViewById(R.id.tvName2);
		holder.members2 = (TextView) view.findViewById(R.id.tvNumMember2);
		holder.posts2 = (TextView) view.findViewById(R.id.tvNumPost2);

		int position1 = row * 2;
		int position2 = position1 + 1;

		group1 = datas.get(position1);
		if (position2 < datas.size())
			group2 = datas.get(position2);

		if (!TextUtils.isEmpty(group1.getName())) {
			holder.name1.setText(group1.getName());
		} else {
			holder.name1.setText(group1.getName());
		}
		holder.members1.setText(group1.getPopulation() + "");
		holder.posts1.setText(group1.getDiscuss_count() + "");

		lifecycleHelper.displayImage(group1.getLogo_uri(), holder.avatar1, R.drawable.ic_group_avatar_big, true);

		holder.itemLayout1.setTag(group1);
		holder.itemLayout1.setOnClickListener(groupClickListener);

		if (group2 != null) {
			holder.itemLayout2.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(group2.getName())) {
				holder.name2.setText(group2.getName());
			} else {
				holder.name2.setText(group2.getName());
			}
			holder.members2.setText(group2.getPopulation() + "");
			holder.posts2.setText(group2.getDiscuss_count() + "");

			lifecycleHelper.displayImage(group2.getLogo_uri(), holder.avatar2, R.drawable.ic_group_avatar_big, true);

			holder.itemLayout2.setTag(group2);
			holder.itemLayout2.setOnClickListener(groupClickListener);
		} else {
			holder.itemLayout2.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * The title falls back to the body when it is empty. At most the first two image resources are
	 * shown, and other types are skipped. Example: resources [video, image A, image B, image C]
	 * show A and B. Both image views start GONE, so a post with no images shows only text.
	 */
	private View createPostItem(int position) {
		final List<Post> datas = posts;

		PostHolder holder = new PostHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_hot_post, null);
		holder.title = (TextView) view.findViewById(R.id.tvName);
		holder.image1 = (ImageView) view.findViewById(R.id.ivImage1);
		holder.image2 = (ImageView) view.findViewById(R.id.ivImage2);

		holder.image1.setVisibility(View.GONE);
		holder.image2.setVisibility(View.GONE);

		Post post1 = datas.get(position);

		if (!TextUtils.isEmpty(post1.getTitle())) {
			holder.title.setText(post1.getTitle());
		} else {
			holder.title.setText(post1.getBody());
		}
		if (post1.getResources() != null) {
			List<String> imageUris = new ArrayList<>();
			for (Resource resource : post1.getResources()) {
				if (!"image".equals(resource.getType())) continue;
				imageUris.add(resource.getUri());
				if (imageUris.size() >= 2) break;
			}
			if (imageUris.size() == 1) {
				holder.image1.setVisibility(View.VISIBLE);
				lifecycleHelper.displayImage(imageUris.get(0), holder.image1, 0);
			} else if (imageUris.size() == 2) {
				holder.image1.setVisibility(View.VISIBLE);
				holder.image2.setVisibility(View.VISIBLE);
				lifecycleHelper.displayImage(imageUris.get(0), holder.image1, 0);
				lifecycleHelper.displayImage(imageUris.get(1), holder.image2, 0);
			}
		}
		view.setTag(post1);
		view.setOnClickListener(postClickListener);
		return view;
	}

	/**
	 * Like createGroupItem, but for teams. The short name falls back to the club name, and the
	 * logo URL is built from the team id and match type.
	 */
	private View createTeamItem(int row) {
		Team team1 = null;
		Team team2 = null;
		final List<Team> datas = teams;

		TwoColumnHolder holder = new TwoColumnHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_hot_team_2_column, null);
		holder.itemLayout1 = (RelativeLayout) view.findViewById(R.id.rlItem1);
		holder.avatar1 = (ImageView) view.findViewById(R.id.ivAvatar1);
		holder.name1 = (TextView) view.findViewById(R.id.tvName1);
		holder.num1 = (TextView) view.findViewById(R.id.tvNum1);

		holder.itemLayout2 = (RelativeLayout) view.findViewById(R.id.rlItem2);
		holder.avatar2 = (ImageView) view.findViewById(R.id.ivAvatar2);
		holder.name2 = (TextView) view.findViewById(R.id.tvName2);
		holder.num2 = (TextView) view.findViewById(R.id.tvNum2);

		int position1 = row * 2;
		int position2 = position1 + 1;

		team1 = datas.get(position1);
		if (position2 < datas.size())
			team2 = datas.get(position2);

		if (!TextUtils.isEmpty(team1.getTeam_short())) {
			holder.name1.setText(team1.getTeam_short());
		} else {
			holder.name1.setText(team1.getClub_name());
		}
		holder.num1.setText(team1.getCount() + "");
		lifecycleHelper.displayImage(ImageUrls.getTeamLogoUrl(team1.getTeam_id(), team1.getMatch_type()), holder.avatar1, R.drawable.ic_avatar_team_small, true);

		holder.itemLayout1.setTag(team1);
		holder.itemLayout1.setOnClickListener(teamClickListener);

		if (team2 != null) {
			holder.itemLayout2.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(team2.getTeam_short())) {
				holder.name2.setText(team2.getTeam_short());
			} else {
				holder.name2.setText(team2.getClub_name());
			}
			holder.num2.setText(team2.getCount() + "");

			lifecycleHelper.displayImage(ImageUrls.getTeamLogoUrl(team2.getTeam_id(), team2.getMatch_type()), holder.avatar2, R.drawable.ic_avatar_team_small, true);

			holder.itemLayout2.setTag(team2);
			holder.itemLayout2.setOnClickListener(teamClickListener);
		} else {
			holder.itemLayout2.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Player version of the two-column row. The short name falls back to the full name, and the
	 * avatar URL is built from the person id and match type.
	 */
	private View createPlayerItem(int row) {
		Player player1 = null;
		Player player2 = null;
		final List<Player> datas = players;

		TwoColumnHolder holder = new TwoColumnHolder();
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.item_hot_player_2_column, null);
		holder.itemLayout1 = (RelativeLayout) view.findViewById(R.id.rlItem1);
		holder.avatar1 = (ImageView) view.findViewById(R.id.ivAvatar1);
		holder.name1 = (TextView) view.findViewById(R.id.tvName1);
		holder.num1 = (TextView) view.findViewById(R.id.tvNum1);

		holder.itemLayout2 = (RelativeLayout) view.findViewById(R.id.rlItem2);
		holder.avatar2 = (ImageView) view.findViewById(R.id.ivAvatar2);
		holder.name2 = (TextView) view.findViewById(R.id.tvName2);
		holder.num2 = (TextView) view.findViewById(R.id.tvNum2);

		int position1 = row * 2;
		int position2 = position1 + 1;

		player1 = datas.get(position1);
		if (position2 < datas.size())
			player2 = datas.get(position2);

		if (!TextUtils.isEmpty(player1.getPerson_short())) {
			holder.name1.setText(player1.getPerson_short());
		} else {
			holder.name1.setText(player1.getName());
		}
		holder.num1.setText(player1.getCount() + "");
		lifecycleHelper.displayImage(ImageUrls.getPlayerAvatarUrl(player1.getPerson_id(), player1.getMatch_type()), holder.avatar1, R.drawable.ic_user_male, true);

		holder.itemLayout1.setTag(player1);
		holder.itemLayout1.setOnClickListener(playerClickListener);

		if (player2 != null) {
			holder.itemLayout2.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(player2.getPerson_short())) {
				holder.name2.setText(player2.getPerson_short());
			} else {
				holder.name2.setText(player2.getName());
			}
			holder.num2.setText(player2.getCount() + "");
			lifecycleHelper.displayImage(ImageUrls.getPlayerAvatarUrl(player2.getPerson_id(), player2.getMatch_type()), holder.avatar2, R.drawable.ic_user_male, true);

			holder.itemLayout2.setTag(player2);
			holder.itemLayout2.setOnClickListener(playerClickListener);
		} else {
			holder.itemLayout2.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * The holders are filled once per freshly inflated item and are not reused. Each rebuild
	 * inflates new views.
	 */
	class PostHolder {
		TextView title;
		ImageView image1;
		ImageView image2;
	}

	class GroupHolder {
		ImageView avatar1;
		TextView name1;
		TextView members1;
		TextView posts1;
		RelativeLayout itemLayout1;
		ImageView avatar2;
		TextView name2;
		TextView members2;
		TextView posts2;
		RelativeLayout itemLayout2;
	}

	class TwoColumnHolder {
		ImageView avatar1;
		TextView name1;
		TextView num1;
		RelativeLayout itemLayout1;
		ImageView avatar2;
		TextView name2;
		TextView num2;
		RelativeLayout itemLayout2;
	}

	/**
	 * Finds the match item's subviews once in the constructor; bind then fills them for one
	 * MatchInfo.
	 */
	class MatchHolder {
		public RelativeLayout itemLayout;
		public ImageView teamAFlag;
		public TextView teamAName;
		public ImageView teamAWin;
		public TextView time;
		public TextView date;
		public ImageView teamBFlag;
		public TextView teamBName;
		public ImageView teamBWin;
		public TextView messageTotal;
		public View divider;

		public MatchHolder(View view) {
			teamAFlag = (ImageView) view.findViewById(R.id.ivAflag);
			teamAName = (TextView) view.findViewById(R.id.tvAname);
			teamAWin = (ImageView) view.findViewById(R.id.ivAwin);
			time = (TextView) view.findViewById(R.id.tvTime);
			date = (TextView) view.findViewById(R.id.tvDate);
			teamBFlag = (ImageView) view.findViewById(R.id.ivBflag);
			teamBName = (TextView) view.findViewById(R.id.tvBname);
			teamBWin = (ImageView) view.findViewById(R.id.ivBwin);
			messageTotal = (TextView) view.findViewById(R.id.message_total);
			divider = view.findViewById(R.id.divider);
		}

		/**
		 * The status is compared case-insensitively. "playing" shows the live score, "fixture"
		 * shows the formatted time and date, and "played" shows the final score and date. Any
		 * other status leaves time and date as inflated. The win icons are always hidden. The
		 * badge turns red when getCount exceeds the read count stored for this match id, and shows
		 * getTotal as its text.
		 */
		public void bind(MatchInfo info) {
			teamAWin.setVisibility(View.GONE);
			teamBWin.setVisibility(View.GONE);
			teamAName.setText(info.getTeam_A_name());
			teamBName.setText(info.getTeam_B_name());
			if ("playing".equalsIgnoreCase(info.getStatus())) {
				time.setText(info.getS_A() + " - " + info.getS_B());
				date.setText("比赛进行中");
			} else if ("fixture".equalsIgnoreCase(info.getStatus())) {
				String timeText = DateUtils.formatTime(info.getDate_utc(), info.getTime_utc());
				if (!TextUtils.isEmpty(timeText)) {
					time.setText(timeText);
				}
				String dateText = DateUtils.formatDate(info.getDate_utc(), info.getTime_utc());
				if (!TextUtils.isEmpty(dateText)) {
					date.setText(dateText);
				}
			} else if ("played".equalsIgnoreCase(info.getStatus())) {
				time.setText(info.getS_A() + " - " + info.getS_B());
				String dateText = DateUtils.formatDate(info.getDate_utc(), info.getTime_utc());
				if (!TextUtils.isEmpty(dateText)) {
					date.setText(dateText);
				}
			}
			// 有未读消息时用红色背景
			if (info.getCount() > AppPreferences.getReadCount(VisitorMainActivity.this, info.getMatch_id())) {
				messageTotal.setTextColor(getResources().getColor(R.color.white_background));
				messageTotal.setBackgroundResource(R.drawable.bg_round_corner_1111_10_red);
			} else {
				messageTotal.setTextColor(getResources().getColor(R.color.black_text));
				messageTotal.setBackgroundResource(R.drawable.bg_round_corner_1111_10_gray);
			}
			messageTotal.setText("" + info.getTotal());
			String realMatchType = info.getRealMatchType();
			lifecycleHelper.displayImage(ImageUrls.getTeamLogoUrl(info.getTeam_A_id(), realMatchType), teamAFlag, R.drawable.ic_avatar_team_small, true);
			lifecycleHelper.displayImage(ImageUrls.getTeamLogoUrl(info.getTeam_B_id(), realMatchType), teamBFlag, R.drawable.ic_avatar_team_small, true);
		}
	}

	/**
	 * Returns the number of two-item rows, i.e. size/2 rounded up. Example: 5 → 2 + 1 = 3; 4 → 2;
	 * 0 → 0.
	 */
	private int pairCount(int size) {
		int count = 0;
		count += size / 2;
		if (size % 2 != 0) count++;
		return count;
	}

	/**
	 * No cmdId check is made, so any UpgradeEvent on the bus is handled. A force value of -1 shows
	 * no dialog, 1 makes the upgrade mandatory, and any other value makes it optional. When
	 * forced, Cancel sends the user to the home screen and ends the process. Upgrade opens the
	 * download link and also ends the process when forced.
	 */
	public void onEventMainThread(UpgradeEvent event) {
		if (event.isFromCache || event.result == 0) {
			UpgradeEntity.Data data = event.getData();
			final int os = data.getForce();

			if (os != -1) {
				final boolean force;
				if (os == 1) {
					force = true;//强制升级
				} else {
					force = false;
				}
				final String link = data.getDownload_link();
				UiUtils.showDualButtonDialog(this, data.getTitle() + "\n" + data.getChangelog(),
						getResources().getString(R.string.Cancel), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (force) {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							startActivity(intent);
							System.exit(0);
						}
						UiUtils.dismissDialog();
					}
				}, getResources().getString(R.string.upgrade), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
								startActivity(intent);
								if (force) {
									System.exit(0);
								}
								UiUtils.dismissDialog();
							}
						}
				);
			}
		} else {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
		}
	}

	/**
	 * bannerContainer holds two TextViews. Child 0 is moved to the end each tick, so the two views
	 * swap roles: the one just re-added gets the new text and slides in while the other slides
	 * out. Trace after a refresh: welcome, item 0, item 1, item 2, then welcome because (2+1)%3 ==
	 * 0. Reaching the end of the list also wraps to 0 and queues the welcome line. An exception
	 * skips the repost, which ends the loop until onStart or a refresh posts it again.
	 */
	Runnable bannerRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				TextView bottom = (TextView) bannerContainer.getChildAt(0);
				TextView top = (TextView) bannerContainer.getChildAt(1);
				bannerContainer.removeView(bottom);
				bannerContainer.addView(bottom);

				if (showWelcome) {
					bottom.setText("欢迎来到洋葱圈");
					showWelcome = false;
				} else {
					// With an empty list, index 0 is not below size 0, so the text stays unchanged
					// and the index keeps advancing.
					if (bannerIndex != -1 && bannerIndex < timelines.size()) {
						String text = UiUtils.getTimelineText(timelines.get(bannerIndex));
						bottom.setText(text);
					}
					//每三条动态后显示欢迎语
					if ((bannerIndex + 1) % 3 == 0) showWelcome = true;
					if (++bannerIndex == timelines.size()) {
						bannerIndex = 0;
						showWelcome = true;
					}
				}

				top.clearAnimation();
				bottom.clearAnimation();

				top.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bottom_up_hide));
				top.setVisibility(View.GONE);
				bottom.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_bottom_up_show));
				bottom.setVisibility(View.VISIBLE);
				handler.removeCallbacks(bannerRunnable);
				handler.postDelayed(bannerRunnable, 3000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Main-thread-only flag: true between the first back press and the exitHandler message 2
	 * seconds later.
	 */
	private boolean exitPending;

	/**
	 * Back never reaches super.onKeyDown, so the default behaviour of finishing the activity does
	 * not run; handleBackPress decides what happens instead.
	 */
	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		boolean rl = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			handleBackPress();

		} else {
			rl = super.onKeyDown(keyCode, event);
		}
		return rl;
	}

	/**
	 * The first press shows the "press again to exit" toast and arms the 2-second window. A second
	 * press inside that window clears the virgin-launch preference if it is set, brings up the
	 * home screen and ends the process.
	 */
	public void handleBackPress() {
		if (exitPending == false) {
			exitPending = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();

			exitHandler.sendEmptyMessageDelayed(0, 2000);
		} else {

			if (AppPreferences.isVirginLaunch(this)) {

				AppPreferences.setVirginLaunch(this, false);
			}

			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
			System.exit(0);
		}

	}
}
