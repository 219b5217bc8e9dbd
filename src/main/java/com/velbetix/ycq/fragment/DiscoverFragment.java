/*
 * Shows a discover feed: a paged list of timeline posts plus, for a logged-in user, sections of
 * hot groups, top posts and users, all drawn by one adapter. Requests go out through
 * DataRepository tagged with the inherited requestId, and results come back as EventBus events
 * handled on the main thread. The section handlers accept only replies with that requestId,
 * rebuild or append to the matching list, and hand it to the adapter. The refreshing and
 * loadingMore flags stop a pull-to-refresh and a scroll-triggered page load from running at the
 * same time. Later EventBus events and an app broadcast patch follow, like, count and removal
 * state into loaded items in place.
 */
package com.velbetix.ycq.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.hotline.Resource;
import com.velbetix.ycq.entities.relation.FollowUserEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;
import com.velbetix.ycq.events.competition.LikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.competition.UnfollowCompetitionEvent;
import com.velbetix.ycq.events.competition.UnlikeTeamOrPlayerEvent;
import com.velbetix.ycq.events.group.JoinGroupEvent;
import com.velbetix.ycq.events.group.LeaveGroupEvent;
import com.velbetix.ycq.events.hotline.HotlineGroupEvent;
import com.velbetix.ycq.events.hotline.HotlineHomeEvent;
import com.velbetix.ycq.events.hotline.HotlineTopEvent;
import com.velbetix.ycq.events.hotline.HotlineUserEvent;
import com.velbetix.ycq.events.other.PostStatusEvent_;
import com.velbetix.ycq.events.relation.FollowUserEvent;
import com.velbetix.ycq.events.relation.UnfollowUserEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.VideoPosterRequest;
import unnamed.DataRepository;
import unnamed.DynamicActionListener;
import unnamed.AppConstants;
import unnamed.DeviceIdentity;
import unnamed.DateUtils;
import unnamed.DynamicItemBinder;
import unnamed.DiscoverAdapter;

/**
 * Acts as its own scroll listener, swipe-refresh listener and card-binder action listener, so all
 * three kinds of callback share the fields below.
 */
public class DiscoverFragment extends BaseFragmentV4 implements DynamicActionListener, SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener {

	private static final String TAG = "DiscoverFragment";
	private static final boolean DEBUG = false;

    /**
     * Passed to saveHotlineTop in the slot where the other section requests pass a page size
     * constant.
     */
    private static final int FIRST_PAGE = 1;
	private static final int INITIAL_OFFSET = 0;

    /**
     * Size sent with every timeline request, both the first page and each load-more.
     */
    private static final int TIMELINE_PAGE_SIZE = 20;

    /**
     * Sizes for the hot group and hot user section requests made in fetchMissingData.
     */
    private static final int GROUP_PAGE_SIZE = 15;
    private static final int USER_PAGE_SIZE = 15;

	private Context context;
    
	private ListView listView;
	private DiscoverAdapter adapter;
	/**
	 * Card binder built around the adapter; it reports removals back through onItemRemoved and is
	 * released in onDestroy.
	 */
	private DynamicItemBinder loader;

    private SwipeRefreshLayout refreshLayout;
	
	/**
	 * Load-more row added as a list footer; shown by loadMore and hidden when a timeline reply is
	 * empty or fails.
	 */
	private View footerView;
	/**
	 * Adapter index of the last visible data row; updated on every scroll and read when scrolling
	 * stops.
	 */
	private int lastVisibleItem;

    /**
     * Section lists passed to the adapter and refilled in place by the event handlers; an empty
     * list makes fetchMissingData request that section again.
     */
    private ArrayList<HomeTimeline> groups = new ArrayList<HomeTimeline>();
    private List<HomeTimeline> topHotlines = new ArrayList<HomeTimeline>();
    private List<HomeTimeline> users = new ArrayList<HomeTimeline>();

    /**
     * Main feed; load-more replies append to it, and the follow, like, status and broadcast
     * handlers edit its items in place.
     */
    private List<HomeTimeline> timelines = new ArrayList<HomeTimeline>();
    /**
     * Keyed by resource URI; a key here stops a poster job from being queued for that video.
     */
    private HashMap<String, String> downloadedUris = new HashMap<String, String>();
    
	private boolean isLoading;
	/**
	 * While either flag is true, onRefresh and loadMore return at once, so only one of the two
	 * loads runs at a time.
	 */
	private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * Cleared when a timeline reply holds no posts, which stops scroll-triggered loads until the
     * next onRefresh sets it again.
     */
    private boolean hasMore = true;
    private boolean needsFetch = false;
	
	private String userId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is an inherited field; onActivityCreated passes it to initViews.
		rootView = inflater.inflate(R.layout.discover_fragment, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

		// Kept so the update receiver is registered and unregistered on the same context.
		context = getActivity();
		// The isRegistered check avoids a second registration if this instance gets
		// onActivityCreated again.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
		
		// Order matters: the listeners and adapter need listView and refreshLayout from initViews,
		// and initAdapter may call onRefresh, which uses refreshLayout.
		initViews(rootView);
		initListeners();
		initAdapter();
		registerUpdateReceiver();
        // Records a report entry made of the formatted current time, the device id and the screen
        // tag discover.
        DataRepository.getInstance().saveReportLog(requestId, "event",String.format("%s %s %s",DateUtils.formatDateWithPattern(System.currentTimeMillis(),"dd/MM/yy:hh:mm:ss"), DeviceIdentity.getDeviceUuid(),"discover"));
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		refreshing = false;
		loadingMore = false;
		// Wrapped so an error from either unregister call, such as a receiver that was not
		// registered, is swallowed and loader.release still runs.
		try{
			EventBus.getDefault().unregister(this);
			if(updateReceiver != null)
				context.unregisterReceiver(updateReceiver);
		} catch(Throwable e){}
		if (loader != null) {
			loader.release();
		}
	}
	
	private void initViews(View v) {
		listView = (ListView) v.findViewById(R.id.discover_listview);
		// The footer is added before the adapter is set; it still counts as a list row while
		// hidden.
		footerView = getActivity().getLayoutInflater().inflate(R.layout.list_load_more, null);
		
		listView.addFooterView(footerView);
		footerView.setVisibility(View.GONE);
		
		refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
	}
	
	private void initListeners() {
		listView.setOnScrollListener(this);
		
		refreshLayout.setOnRefreshListener(this);
	}
	
	/**
	 * Same timeline request as in fetchMissingData but with true instead of false as the second
	 * argument; the HotlineHomeEvent handler clears loadingMore on any reply carrying this
	 * requestId.
	 */
	private void loadMore() {
        if(loadingMore || refreshing) return;
        loadingMore = true;
        footerView.setVisibility(View.VISIBLE);
		DataRepository.getInstance().saveHotlineHome(requestId, true, TIMELINE_PAGE_SIZE);
	}

	/**
	 * Starts a page load only when scrolling has stopped, the last data row is on screen and the
	 * last reply was not empty. Example: with 20 adapter items, lastVisibleItem must reach 19.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE 
				&& lastVisibleItem >= adapter.getCount() -1
				&& hasMore) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Subtracts one to get an index and one more for the footer row. Example: first visible
		// row 5 and 16 visible rows including the footer give 5+16-2 = 19, the last of 20 items.
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1 - 1;
	}
	
	private void initAdapter() {
		userId = MyApplication.getInstance().getUserModel().getUser_id();
		// The adapter and binder are built once per fragment instance; a recreated view reuses
		// them and only reattaches the adapter.
		if (adapter == null) {
			adapter = new DiscoverAdapter();
			adapter.setRequestId(requestId);
			adapter.setContext(context);
			adapter.setImageLoader(requestQueue);
            // The binder gets the adapter and the same request queue and requestId, then becomes
            // the adapter's card renderer and sends its actions to this fragment.
            loader = new DynamicItemBinder(adapter, context, requestQueue, requestId);
			loader.setActionListener(this);
			adapter.setCardRenderer(loader);
		}
        listView.setAdapter(adapter);
        // Starts the first load unless one is already running.
        if(!loadingMore && !refreshing){
            onRefresh();
        }
	}

	@Override
	public void onItemRemoved(Object cardItem) {
		if (timelines != null && timelines.size() > 0) {
			timelines.remove(cardItem);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
        if(loadingMore || refreshing){
            return;
        }
        refreshing = true;
        hasMore = true;
        // Only turned on here when the layout is not already refreshing, as with the call from
        // initAdapter rather than a swipe.
        if(!refreshLayout.isRefreshing()){
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            }, 100);
        }

        if(fetchMissingData()){
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshing = false;
                    refreshLayout.setRefreshing(false);
                }
            }, 2000);
        } else {
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshing = false;
                    refreshLayout.setRefreshing(false);
                }
            }, 100);
        }
	}

    /**
     * Requests each section that is empty and reports whether any request went out. Group, top and
     * user sections are requested only for a logged-in user; the timeline is requested for anyone.
     * Example: logged in, groups loaded and the rest empty gives three requests and true.
     */
    private boolean fetchMissingData() {
        boolean fetchedData = false;
        if(MyApplication.getInstance().getUserModel().isLogin()){
            if(groups == null || groups.size() == 0){
                DataRepository.getInstance().saveHotlineGroup(requestId, false, GROUP_PAGE_SIZE);
                fetchedData = true;
            }
            if(topHotlines == null || topHotlines.size() == 0){
                DataRepository.getInstance().saveHotlineTop(requestId, false, FIRST_PAGE);
                fetchedData = true;
            }
            if(users == null || users.size() == 0){
                DataRepository.getInstance().saveHotlineUser(requestId, false, USER_PAGE_SIZE);
                fetchedData = true;
            }
        }
        if(timelines == null || timelines.size() == 0){
            DataRepository.getInstance().saveHotlineHome(requestId, false, TIMELINE_PAGE_SIZE);
            fetchedData = true;
        }
        return fetchedData;
    }
	
	/**
	 * A cached or successful reply with no posts hides the footer and sets hasMore to false
	 * without touching the loaded list. Otherwise a cached reply or a first-page network reply
	 * replaces the list, and a load-more reply appends to it.
	 */
	public void onEventMainThread(HotlineHomeEvent event) {
		if (event.cmdId == requestId) {
            // Cleared for every reply with this requestId, success or failure, so a new load can
            // start.
            loadingMore = false;
			if (event.isFromCache || event.result == 0) {
				List<HomeTimeline> fetchedPosts = event.hotlines;
				if(fetchedPosts == null || fetchedPosts.size() == 0){
					footerView.setVisibility(View.GONE);
					hasMore = false;
					return;
				}

				if(event.isFromCache){
					timelines.clear();
				} else {
					if(!event.isFetchingMore){
						timelines.clear();
					}
				}

				if(fetchedPosts.size() > 0){
					timelines.addAll(fetchedPosts);
                    adapter.setFeedTimelines(timelines);
					adapter.notifyDataSetChanged();
                    // Stops the spinner as soon as posts arrive; refreshing itself is still
                    // cleared only by the delayed runnable posted in onRefresh.
                    refreshLayout.setRefreshing(false);

                    // Walks the whole list, not just the new page, queueing a background poster
                    // job for each non-image resource of group and competition posts whose URI is
                    // not a key in downloadedUris.
                    for (HomeTimeline homeTimeline : timelines) {
						if(AppConstants.groupPostKey.equalsIgnoreCase(homeTimeline.getModel_type()) || AppConstants.competitionPostKey.equalsIgnoreCase(homeTimeline.getModel_type())){
							List<Resource> resources = homeTimeline.getModel().getResources();
							if(resources != null && resources.size() > 0){
								for (Resource resource : resources) {
									if(!"image".equals(resource.getType())){
										if(!downloadedUris.containsKey(resource.getUri())){
                                            VideoPosterRequest videoPosterRequest = new VideoPosterRequest();
                                            videoPosterRequest.setCmdId(requestId);
                                            videoPosterRequest.setVideoId(resource.getUri());
											MyApplication.getInstance().getJobManager().addJobInBackground(videoPosterRequest);
										}
									}
								}
							}
						}
					}
				}
				return;
            } else {
				// Failures go to the app's exception handler; result codes 5 and 6 also show the
				// no_network message.
				MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
                if(event.result == 5 || event.result == 6){
                    Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
                footerView.setVisibility(View.GONE);
			}
		}	
	}

    /**
     * A null list returns without change. A cached or first-page reply clears the section, and
     * only a non-empty list is pushed to the adapter, so an empty reply clears groups without a
     * setHotGroups call.
     */
    public void onEventMainThread(HotlineGroupEvent event) {
        if(event.cmdId != requestId){
            return;
        }
        if (event.isFromCache || event.result == 0) {
            List<HomeTimeline> fetchedGroups = event.groups;
            if(fetchedGroups == null){
                return;
            }

            if(event.isFromCache){
                groups.clear();
            } else {
                if(!event.isFetchingMore){
                    groups.clear();
                }
            }

            if(fetchedGroups != null && fetchedGroups.size() > 0){
                groups.addAll(fetchedGroups);
                adapter.setHotGroups(groups);
                adapter.notifyDataSetChanged();
            }

        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /**
     * Same flow as the group handler, except that a null list still clears the section when the
     * reply is cached or a first page.
     */
    public void onEventMainThread(HotlineUserEvent event) {
        if(event.cmdId != requestId){
            return;
        }
        if (event.isFromCache || event.result == 0) {
            List<HomeTimeline> fetchedUsers = event.users;

            if(event.isFromCache){
                users.clear();
            } else {
                if(!event.isFetchingMore){
                    users.clear();
                }
            }

            if(fetchedUsers != null && fetchedUsers.size() > 0){
                users.addAll(fetchedUsers);
                adapter.setHotUsers(users);
                adapter.notifyDataSetChanged();
            }

        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

    /**
     * Top posts section, handled the same way as the user section.
     */
    public void onEventMainThread(HotlineTopEvent event) {
        if(event.cmdId != requestId){
            return;
        }
        if (event.isFromCache || event.result == 0) {
            List<HomeTimeline> fetchedHotlines = event.hotlines;

            if(event.isFromCache){
                topHotlines.clear();
            } else {
                if(!event.isFetchingMore){
                    topHotlines.clear();
                }
            }

            if(fetchedHotlines != null && fetchedHotlines.size() > 0){
                topHotlines.addAll(fetchedHotlines);
                adapter.setHottestPosts(topHotlines);
                adapter.notifyDataSetChanged();
            }

        } else {
            MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }

	/**
	 * Not filtered by requestId, so a follow made anywhere updates this screen. Marks the first
	 * user in users with the followed id and the first top post whose creator has that id; later
	 * matches in either list stay unchanged.
	 */
	public void onEventMainThread(FollowUserEvent event) {
		if (event.isFromCache || event.result == 0) {
			FollowUserEntity.Data followModel = event.data;
			if(followModel != null){
				String followedId = followModel.getFollowed_id();
				HomeTimeline timeline;
				
				for (int j = 0; j < users.size(); j++) {
					timeline = users.get(j);
					if(followedId.equals(timeline.getModel().getUser_id())){
						timeline.getModel().setFollowed(true);
						adapter.notifyDataSetChanged();
						break;
					}
				}
				
				for (int i = 0; i < topHotlines.size(); i++) {
					timeline = topHotlines.get(i);
					if(followedId.equals(timeline.getModel().getCreator().getUser_id())){
						timeline.getModel().setFollowed_creator(true);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
		}
	}

	/**
	 * Mirror of the follow handler, setting both flags back to false.
	 */
	public void onEventMainThread(UnfollowUserEvent event) {
		if (event.isFromCache || event.result == 0) {
			FollowUserEntity.Data followModel = event.data;
			if(followModel != null){
				String followedId = followModel.getFollowed_id();
				HomeTimeline timeline;
				
				for (int j = 0; j < users.size(); j++) {
					timeline = users.get(j);
					if(followedId.equals(timeline.getModel().getUser_id())){
						timeline.getModel().setFollowed(false);
						adapter.notifyDataSetChanged();
						break;
					}
				}
				
				for (int i = 0; i < topHotlines.size(); i++) {
					timeline = topHotlines.get(i);
					if(followedId.equals(timeline.getModel().getCreator().getUser_id())){
						timeline.getModel().setFollowed_creator(false);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		} else {
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
		}
	}
    
    /**
     * Patches a post after an app broadcast; type 1004 is ignored. In timelines the first post
     * with the id is removed for type 1003 or, for type 1001, takes support and comment counts and
     * flags from the serialized Post; any other type only refreshes the adapter. In topHotlines
     * only type 1001 changes the first match.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(AppConstants.updatePostKey)) {
                int type = intent.getIntExtra("type", 0);
                if (type == 1004) {
                    return;
                }
                
                String postId = intent.getStringExtra(AppConstants.postIdKey);
                
                for (int j = 0; j < timelines.size(); j++) {
                    // The loop breaks after the first match, so removing at j never shifts an
                    // element the loop still has to visit.
                    if(!timelines.get(j).getModel().getId().equals(postId)){
                        continue;
                    }
                    switch (type) {
                        case 1003: {
                            timelines.remove(j);
                            break;
                        }
                        case 1001: {
                            Post newPost = (Post) intent.getSerializableExtra("post");
                            Model model = timelines.get(j).getModel();
                            model.setSupport_count(newPost.getSupport_count());
                            model.setSupported(newPost.isSupported());
                            model.setComment_count(newPost.getComment_count());
                            model.setCommented(newPost.isCommented());
                            break;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                }
                
                // Runs even after a timeline match, since a post can sit in both lists; a 1003
                // broadcast leaves top posts as they are.
                for (int k = 0; k < topHotlines.size(); k++) {
                    if (topHotlines.get(k).getModel().getId().equals(postId)) {
                        switch (type) {
                            case 1001: {
                                Post newPost = (Post) intent.getSerializableExtra("post");
                                Model model = topHotlines.get(k).getModel();
                                model.setSupport_count(newPost.getSupport_count());
                                model.setSupported(newPost.isSupported());
                                model.setComment_count(newPost.getComment_count());
                                model.setCommented(newPost.isCommented());
                                break;
                            }
                        }
                        adapter.notifyDataSetChanged();
                        return;
                    }
                }
            }
        }
    };

    /**
     * Called from onActivityCreated; the permission argument limits delivery to senders holding
     * AppConstants.appBroadcastPermission, and onDestroy unregisters the receiver.
     */
    public void registerUpdateReceiver() {
        IntentFilter intentToReceiveFilter = new IntentFilter();
        intentToReceiveFilter.addAction(AppConstants.updatePostKey);
        context.registerReceiver(updateReceiver, intentToReceiveFilter, AppConstants.appBroadcastPermission, null);
    }

    /**
     * Only this fragment's join replies count. Finds the first shared group post pointing at the
     * joined group, marks it followed and raises its population by one.
     */
    public void onEventMainThread(JoinGroupEvent event) {
		if(event.cmdId != requestId){
			return;
		}
        
        if (event.isFromCache || event.result == 0) {
        	if(event.data == null){
        		return;
        	}
        	String groupId = event.data.getGroup_id();
        	for (HomeTimeline timeline : timelines) {
        		if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type()) && "group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())){
        			if(groupId.equals(timeline.getModel().getShare_data().getModel().getId())){
        				timeline.getModel().getShare_data().getModel().setFollowed(true);
        				timeline.getModel().getShare_data().getModel().setPopulation(timeline.getModel().getShare_data().getModel().getPopulation() + 1);
        				adapter.notifyDataSetChanged();
        				break;
        			}
        		}
        	}
        } else {
        	MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
        }
    }
    
    /**
     * Unlike the join handler, no requestId or result check is made, so every leave event lowers
     * the first matching shared group's population by one.
     */
    public void onEventMainThread(LeaveGroupEvent event) {
    	if(event.data == null){
    		return;
    	}
    	String groupId = event.data.getGroup_id();
    	for (HomeTimeline timeline : timelines) {
    		if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type()) && "group".equalsIgnoreCase(timeline.getModel().getShare_data().getModel_type())){
    			if(groupId.equals(timeline.getModel().getShare_data().getModel().getId())){
    				timeline.getModel().getShare_data().getModel().setFollowed(false);
    				timeline.getModel().getShare_data().getModel().setPopulation(timeline.getModel().getShare_data().getModel().getPopulation() - 1);
    				adapter.notifyDataSetChanged();
    				return;
    			}
    		}
    	}
    }
    
    /**
     * The first shared post whose model URI matches the event URI, ignoring case, is marked
     * followed and its count rises by one. No requestId or result check is made.
     */
    public void onEventMainThread(LikeTeamOrPlayerEvent event) {
    	if(event.data == null){
    		return;
    	}
    	String modelUri = event.data.getUri();
    	for (HomeTimeline timeline : timelines) {
    		if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())){
    			if(modelUri.equalsIgnoreCase(timeline.getModel().getModel_uri())){
    				timeline.getModel().getShare_data().getModel().setFollowed(true);
    				timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() +1);
    				adapter.notifyDataSetChanged();
    				return;
    			}
    		}
    	}
    }
    
    /**
     * Reverse of the like handler: clears followed and lowers the count by one.
     */
    public void onEventMainThread(UnlikeTeamOrPlayerEvent event) {
    	if(event.data == null){
    		return;
    	}
    	String modelUri = event.data.getUri();
    	for (HomeTimeline timeline : timelines) {
    		if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())){
    			if(modelUri.equalsIgnoreCase(timeline.getModel().getModel_uri())){
    				timeline.getModel().getShare_data().getModel().setFollowed(false);
    				timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() -1);
    				adapter.notifyDataSetChanged();
    				return;
    			}
    		}
    	}
    }
    
    /**
     * Same update as the like handler, keyed by the competition URI.
     */
    public void onEventMainThread(FollowCompetitionEvent event) {
    	if(event.data == null){
    		return;
    	}
    	String modelUri = event.data.getUri();
    	for (HomeTimeline timeline : timelines) {
    		if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())){
    			if(modelUri.equalsIgnoreCase(timeline.getModel().getModel_uri())){
    				timeline.getModel().getShare_data().getModel().setFollowed(true);
    				timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() +1);
    				adapter.notifyDataSetChanged();
    				return;
    			}
    		}
    	}
    }
    
    /**
     * Same update as the unlike handler, keyed by the competition URI.
     */
    public void onEventMainThread(UnfollowCompetitionEvent event) {
    	if(event.data == null){
    		return;
    	}
    	String modelUri = event.data.getUri();
    	for (HomeTimeline timeline : timelines) {
    		if(AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())){
    			if(modelUri.equalsIgnoreCase(timeline.getModel().getModel_uri())){
    				timeline.getModel().getShare_data().getModel().setFollowed(false);
    				timeline.getModel().getShare_data().getModel().setCount(timeline.getModel().getShare_data().getModel().getCount() -1);
    				adapter.notifyDataSetChanged();
    				return;
    			}
    		}
    	}
    }

    /**
     * Updates every timeline post with the id, not just the first, and refreshes the adapter once
     * per match; topHotlines is not touched.
     */
    public void onEventMainThread(PostStatusEvent_ event){
        for (HomeTimeline timeline : timelines) {
            if(event.getPost_id().equals(timeline.getModel().getId())){
                timeline.getModel().setSupport_count(event.getSupport_count());
                timeline.getModel().setComment_count(event.getComment_count());
                timeline.getModel().setSupported(event.isSupported());
                timeline.getModel().setCommented(event.isCommented());
                adapter.notifyDataSetChanged();
            }
        }
    }

}
