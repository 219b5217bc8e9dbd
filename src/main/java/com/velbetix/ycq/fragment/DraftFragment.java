/*
 * Shows the user's saved drafts in a pull-to-refresh list, reopens a tapped draft in the screen
 * that matches its type, and deletes one from a long-press menu. Data moves through EventBus: a
 * refresh or a delete asks DataRepository to publish the draft list for requestId, and the answer
 * arrives as a DraftListEvent on the main thread. That handler clears or extends drafts, sorts
 * them newest first by update time and notifies the adapter. The fragment and DraftAdapter hold
 * the same list object, so changes to drafts show up after notifyDataSetChanged. The refreshing
 * and loadingMore flags block new requests until a response clears them.
 */
package com.velbetix.ycq.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Draft;
import com.velbetix.ycq.events.draft.DeleteDraftEvent;
import com.velbetix.ycq.events.draft.DraftListEvent;
import com.velbetix.ycq.ui.ComposeEditActivity;
import com.velbetix.ycq.ui.ComposePublishActivity;
import com.velbetix.ycq.ui.CreateDiscussActivity;
import com.velbetix.ycq.ui.CreateLeaveMsgActivity;
import com.velbetix.ycq.ui.CreateShareDataActivity;
import com.velbetix.ycq.ui.NewsDetailActivity2;
import com.velbetix.ycq.ui.PostDetailActivity;
import com.velbetix.ycq.view.spanned.RichTextView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppConstants;
import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.DateUtils;

public class DraftFragment extends BaseFragmentV4 implements SwipeRefreshLayout.OnRefreshListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener{
	
	private ListView listView;
	private DraftAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * Set in onScroll to firstVisibleItem + visibleItemCount - 2, e.g. first 0 and 6 visible gives
	 * 4, which matches adapter.getCount() - 1 once the list holds 5 drafts.
	 */
	private int lastVisiblePosition;
	private SwipeRefreshLayout refreshLayout;
	private View loadMoreView;
	
	/**
	 * This same list object is handed to DraftAdapter, so every clear or addAll here changes what
	 * the adapter shows.
	 */
	private List<Draft> drafts = new ArrayList<Draft>();
	/**
	 * True from startRefresh or a delete-triggered reload until a DraftListEvent arrives; while
	 * set, onRefresh starts no new request.
	 */
	private boolean refreshing = false;
	private boolean loadingMore = false;
	/**
	 * Reset to true on each refresh and set to false only when a network response has no drafts.
	 */
	private boolean hasMore = true;
	private LinearLayout emptyLayout;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for initViews and for DraftAdapter.getView, which inflate rows later.
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.activity_draft_list, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onActivityCreated can run again for the same instance, and EventBus rejects a second
		// registration; unregistering happens only in onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// The order matters: initAdapter calls onRefresh, which uses refreshLayout, so views and
		// listeners must exist first.
		initViews(rootView);
		bindListeners();
		initAdapter();
	}
	
	private void initViews(View rootView){
		listView = (ListView)rootView.findViewById(R.id.listView);
		listView.setDivider(null);
		
		loadMoreView = inflater.inflate(R.layout.list_load_more, null);
		// The footer is added before initAdapter calls setAdapter, because older ListView versions
		// reject addFooterView after an adapter is set.
		listView.addFooterView(loadMoreView);
		loadMoreView.setVisibility(View.GONE);

		
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
		refreshLayout.setColorSchemeResources(R.color.purple, R.color.purple, R.color.purple, R.color.purple);
		
		emptyLayout = (LinearLayout)rootView.findViewById(R.id.llEmpty);
		emptyLayout.setVisibility(View.GONE);
	}
	
	private void bindListeners(){
		listView.setOnScrollListener(this);
		refreshLayout.setOnRefreshListener(this); 
		listView.setOnItemClickListener(this);
		// A long press on any row opens the menu built in onCreateContextMenu.
		registerForContextMenu(listView);
	}
	
	private void initAdapter(){
		adapter = new DraftAdapter(drafts);
		listView.setAdapter(adapter);
		// Starts the first load; drafts stays empty until the first DraftListEvent.
		onRefresh();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The footer row has position drafts.size(), so this check ignores taps on it.
		if (drafts.size() > position) {
			openDraft(drafts.get(position));
		}
	}
	
	/**
	 * Picks the target screen from draft.getType(), compared case-insensitively, and always passes
	 * the draft as the "draft" extra; a type that matches no branch opens nothing.
	 */
	private void openDraft(Draft draft){
		Intent intent=new Intent();
		if (AppConstants.groupPostKey.equalsIgnoreCase(draft.getType())
				|| AppConstants.competitionPostKey.equalsIgnoreCase(draft.getType())) {
			// An empty post_id opens the publish screen; a draft tied to an existing post opens
			// the edit screen.
			if (TextUtils.isEmpty(draft.getPost_id())) {
				intent.setClass(getActivity(), ComposePublishActivity.class);
				intent.putExtra("draft", draft);
				startActivity(intent);
			}else {
				intent.setClass(getActivity(), ComposeEditActivity.class);
				intent.putExtra("draft", draft);
				startActivity(intent);
			}
		} else if (AppConstants.groupPostCommentKey.equalsIgnoreCase(draft.getType())
				|| AppConstants.competitionPostCommentKey.equalsIgnoreCase(draft.getType())
				|| AppConstants.newsCommentKey.equalsIgnoreCase(draft.getType())
				|| AppConstants.sharedataPostCommentKey.equalsIgnoreCase(draft.getType())) {
			// News comments go to the news screen with news_id; the other comment types go to
			// PostDetailActivity with "type" set to the parent post key, e.g. a group post comment
			// sends groupPostKey.
			if (AppConstants.newsCommentKey.equalsIgnoreCase(draft.getType())) {
				intent.setClass(getActivity(), NewsDetailActivity2.class);
				intent.putExtra("news_id", draft.getData().getId());
				intent.putExtra("draft", draft);
				startActivity(intent);
			}else {
				intent.setClass(getActivity(), PostDetailActivity.class);
				if (AppConstants.groupPostCommentKey.equalsIgnoreCase(draft.getType())) {
					intent.putExtra(AppConstants.postIdKey, draft.getData().getId());
					intent.putExtra("type", AppConstants.groupPostKey);
					intent.putExtra("draft", draft);
					startActivity(intent);
				} else if (AppConstants.competitionPostCommentKey.equalsIgnoreCase(draft.getType())) {
					intent.putExtra(AppConstants.postIdKey, draft.getData().getId());
					intent.putExtra("type", AppConstants.competitionPostKey);
					intent.putExtra("draft", draft);
					startActivity(intent);
				} else if(AppConstants.sharedataPostCommentKey.equalsIgnoreCase(draft.getType())){
					intent.putExtra(AppConstants.postIdKey, draft.getData().getId());
					intent.putExtra("type", AppConstants.sharedataPostKey);
					intent.putExtra("draft", draft);
					startActivity(intent);
				}
			}
		} else if (AppConstants.matchDiscussCommentKey.equalsIgnoreCase(draft.getType())) {
			intent.setClass(getActivity(), CreateDiscussActivity.class);
			// The id holds two colon-separated parts, ball type then match id: "a:123" sends
			// matchIdKey "123" and ball_type "a".
			String matchId[] = draft.getData().getId().split(":");
			intent.putExtra(AppConstants.matchIdKey, matchId[1]);
			intent.putExtra("ball_type", matchId[0]);
			intent.putExtra(AppConstants.matchNameKey, draft.getData().getTitle());
			intent.putExtra("draft", draft);
			startActivity(intent);
		}else if(AppConstants.teamMsgboardCommentKey.equalsIgnoreCase(draft.getType())
				|| AppConstants.personMsgboardCommentKey.equalsIgnoreCase(draft.getType())
				|| AppConstants.competitionMsgboardCommentKey.equalsIgnoreCase(draft.getType())){//留言板评论
			intent.setClass(getActivity(), CreateLeaveMsgActivity.class);
			String modelName = "";
			// The board type chooses the model prefix; with id "x:42", a team board sends
			// model_name "team:x" and model_id "42".
			if (AppConstants.teamMsgboardCommentKey.equalsIgnoreCase(draft.getType())) {
				modelName += "team:";
			}else if(AppConstants.personMsgboardCommentKey.equalsIgnoreCase(draft.getType())){
				modelName += "team_member:";
			} else if(AppConstants.competitionMsgboardCommentKey.equalsIgnoreCase(draft.getType())){
				modelName += "competition2:";
			}
			String id[] = draft.getData().getId().split(":");
			modelName = modelName + id[0];
			String id1 = id[1];
			
			intent.putExtra("model_name", modelName);
			intent.putExtra("model_id", id1);
			intent.putExtra("name", draft.getData().getTitle());
			intent.putExtra("draft", draft);
			startActivity(intent);
		} else if(AppConstants.sharedataPostKey.equalsIgnoreCase(draft.getType())) {
			String[] datas = draft.getData().getId().split(":");
			if (datas != null) {
				// Only an id with exactly three parts opens the share screen, e.g. "a:b:c" gives
				// data_type a, sub_type b and id c; other lengths do nothing.
				if (datas.length == 3) {
					String data_type = datas[0];
					String sub_type = datas[1];
					String id = datas[2];
					intent.setClass(getActivity(), CreateShareDataActivity.class);
					intent.putExtra("data_type", data_type);
					intent.putExtra("sub_type", sub_type);
					intent.putExtra("id", id);
					intent.putExtra("draft", draft);
					startActivity(intent);
				}
			}
		}
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item id 1 is the value onContextItemSelected checks for.
		menu.add(0, 1, 0, getResources().getString(R.string.delete_draft));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
			AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
			// menuInfo.position counts rows in the ListView, so the size check below skips a long
			// press on the footer.
			int position = menuInfo.position;

			if (drafts.size() > position) {
				Draft draft = drafts.get(position);
				// The list is not changed here; the result comes back as a DeleteDraftEvent, which
				// reloads the whole list.
				DataRepository.getInstance().deleteDraft(requestId, draft.getId());
			}
			break;
		default:
			break;
		}
		// Returns true for every item, so the menu selection is treated as handled.
		return true;
	}
	
	@Override
	public void onRefresh() {
		// A pull gesture during a pending request starts no new request.
		if (!loadingMore && !refreshing) {
			startRefresh();
		}
	}
	
	private void startRefresh(){
		refreshing = true;
		// Skipped when the swipe gesture has already shown the spinner.
		if (!refreshLayout.isRefreshing()) {
			refreshLayout.setRefreshing(true);
		}
		hasMore = true;
		DataRepository.getInstance().publishDraftList(requestId);
	}


	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Checked only when scrolling stops, so a fling does not trigger it on every frame.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisiblePosition == adapter.getCount() - 1 && hasMore) {
			loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisiblePosition = firstVisibleItem + visibleItemCount - 1 - 1;
	}
	
	private void loadMore(){
		if (!loadingMore && refreshing) {
		}
	}
	
	/**
	 * After a cached or successful delete, the list is fetched again; the spinner is switched on
	 * 100 ms later, and only if it is not already spinning.
	 */
	public void onEventMainThread(DeleteDraftEvent event) {
		if (event.isFromCache || event.result == 0) {
			refreshing = true;
			hasMore = true;
			if (!refreshLayout.isRefreshing()) {
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(true);
					}
				}, 100);
			}
			DataRepository.getInstance().publishDraftList(requestId);
		}
	}
	
	public void onEventMainThread(DraftListEvent event) {
		if (event.isFromCache || event.result == 0) {
			// Cached data always replaces the list; a network result replaces it unless
			// isFetchingMore, in which case it is appended.
			if (event.isFromCache) {
					drafts.clear();
			}else {
				if (!event.isFetchingMore) {
					drafts.clear();
				}
			}

			List<Draft> list = event.list;
			// Sorts newest first by parsed update_at: with drafts saved at 09:00 and 10:00,
			// compare returns 1 for the 09:00 one, placing it after the 10:00 one.
			Collections.sort(list,new Comparator() { 
				@Override
				public int compare(Object object1, Object object2) {
					return compareByUpdateTime((Draft) object1, (Draft) object2);
				}
				
				public int compareByUpdateTime(Draft draft1, Draft draft2) {
					return DateUtils.parseDefaultMillis(draft1.getUpdate_at()) < DateUtils.parseDefaultMillis(draft2.getUpdate_at()) ? 1 : (DateUtils.parseDefaultMillis(draft1.getUpdate_at()) > DateUtils.parseDefaultMillis(draft2.getUpdate_at()) ? -1 : 0);
				}
			});
			
			// The empty view appears only for an empty network result; an empty cache result goes
			// to the else branch, adds nothing and hides it.
			if (!event.isFromCache && (list == null || list.size() == 0)) {
				emptyLayout.setVisibility(View.VISIBLE);
				refreshing = false;
				loadingMore = false;
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 100);
				loadMoreView.setVisibility(View.GONE);

				hasMore = false;
				// When not appending, drafts was cleared above, so the adapter must be told the
				// list is now empty.
				if (!event.isFetchingMore) {
					adapter.notifyDataSetChanged();
				}
				
			} else {
				emptyLayout.setVisibility(View.GONE);
				drafts.addAll(list);
				adapter.notifyDataSetChanged();

				refreshing = false;
				loadingMore = false;
				// Stopping the spinner is posted 100 ms later, the same delay the delete handler
				// uses to start it.
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.setRefreshing(false);
					}
				}, 100);
				loadMoreView.setVisibility(View.GONE);

			}
		}else {
			// Any other result goes to the application's exception handler; codes 5 and 6 also
			// show the no-network toast.
			MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
			if (event.result == 5
					|| event.result == 6) {
				Toast.makeText(getActivity(), getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
			}

			// Clearing the flags lets the next pull start a request; drafts keeps its previous
			// contents.
			refreshing = false;
			loadingMore = false;
			refreshLayout.postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshLayout.setRefreshing(false);
				}
			}, 100);
			loadMoreView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any error from unregistering is caught and ignored so that onDestroy finishes.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Reads straight from the list it was given, so counts and rows follow the fragment's drafts
	 * without copying.
	 */
	class DraftAdapter extends BaseAdapter {
		private List<Draft> drafts;

		DraftAdapter(List<Draft> drafts) {
			this.drafts = drafts;
		}

		@Override
		public int getCount() {
			return drafts.size();
		}

		@Override
		public Object getItem(int position) {
			return drafts.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as its id; delete uses draft.getId(), not this value.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DraftViewHolder holder = null;
			// A recycled view is reused only if it carries a DraftViewHolder under the
			// R.layout.item_draft_post tag key; otherwise a new row is inflated and the holder
			// tags itself in its constructor.
			if ((convertView == null)
					|| ((holder = (DraftViewHolder) convertView
							.getTag(R.layout.item_draft_post)) == null)) {
				convertView = inflater.inflate(
						R.layout.item_draft_post, parent, false);
				holder = new DraftViewHolder(convertView,
						R.layout.item_draft_post);
			}

			holder.bind(drafts.get(position));
			return convertView;
		}

	}
	
	/**
	 * Caches one row's views. images has four slots: three for thumbnails and a fourth shown only
	 * when there are more than three images.
	 */
	class DraftViewHolder {
		TextView typeLabel;
		View imagesLayout;
		RichTextView content;
		TextView theme;
		
		ImageView[] images = new ImageView[4];
		public DraftViewHolder(View convertView, int tag) {
			typeLabel = (TextView) convertView.findViewById(R.id.tvTypeLabel);
			imagesLayout = convertView.findViewById(R.id.compose_images_layout);
			content = (RichTextView) convertView.findViewById(R.id.compose_content);
			theme = (TextView) convertView.findViewById(R.id.compose_theme);
			images[0] = (ImageView) convertView.findViewById(R.id.compose_imageview1);
			images[1] = (ImageView) convertView.findViewById(R.id.compose_imageview2);
			images[2] = (ImageView) convertView.findViewById(R.id.compose_imageview3);
			images[3] = (ImageView) convertView.findViewById(R.id.compose_imageview4);
			convertView.setTag(tag, this);
		}
		
		/**
		 * The label pairs a type word with update_at reformatted from seconds precision to
		 * minutes; post, review and share drafts get their own word, and every other type uses the
		 * comment word.
		 */
		public void bind(Draft draft) {
			int imageCount = 0;//图片地址的数量
			if (AppConstants.groupPostKey.equalsIgnoreCase(draft.getType())) {
				typeLabel.setText("帖子保存于"+DateUtils.convertDateFormat(draft.getUpdate_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
			}else if (AppConstants.competitionPostKey.equalsIgnoreCase(draft.getType())) {
				typeLabel.setText("点评保存于"+DateUtils.convertDateFormat(draft.getUpdate_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
			}else if (AppConstants.sharedataPostKey.equalsIgnoreCase(draft.getType())) {
				typeLabel.setText("分享保存于"+DateUtils.convertDateFormat(draft.getUpdate_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
			} else {
				typeLabel.setText("评论保存于"+DateUtils.convertDateFormat(draft.getUpdate_at(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"));
			}
			
			// An empty title hides the theme, except for share-data comments, which always show
			// their prefix, with an empty title becoming "".
			if (TextUtils.isEmpty(draft.getData().getTitle()) && !AppConstants.sharedataPostCommentKey.equalsIgnoreCase(draft.getType())) {
				theme.setVisibility(View.GONE);
			}else {
				theme.setVisibility(View.VISIBLE);
				String prefix = null;
				if (AppConstants.groupPostKey.equalsIgnoreCase(draft.getType()) 
						|| AppConstants.competitionPostKey.equalsIgnoreCase(draft.getType())
						|| AppConstants.sharedataPostKey.equalsIgnoreCase(draft.getType())) {
					prefix = "";
				} else if (AppConstants.groupPostCommentKey.equalsIgnoreCase(draft.getType())) {
					prefix = "帖子：";
				} else if (AppConstants.competitionPostCommentKey.equalsIgnoreCase(draft.getType())) {
					prefix = "点评：";
				} else if (AppConstants.newsCommentKey.equalsIgnoreCase(draft.getType())) {
					prefix = "帖子：";
				} else if (AppConstants.matchDiscussCommentKey.equalsIgnoreCase(draft.getType())) {
					prefix = "比赛：";
				} else if(AppConstants.teamMsgboardCommentKey.equalsIgnoreCase(draft.getType())
						|| AppConstants.personMsgboardCommentKey.equalsIgnoreCase(draft.getType())
						|| AppConstants.competitionMsgboardCommentKey.equalsIgnoreCase(draft.getType())){//留言板评论
					prefix = "留言板：";
				} else if(AppConstants.sharedataPostCommentKey.equalsIgnoreCase(draft.getType())){
					prefix = "分享";
				}
				
				String title = TextUtils.isEmpty(draft.getData().getTitle()) ? "" :draft.getData().getTitle();
				theme.setText(prefix+title);
			}
			
			if (TextUtils.isEmpty(draft.getData().getBody())) {
				content.setVisibility(View.GONE);
			}else {
				content.setVisibility(View.VISIBLE);
				// Not focusable, and given its own click listener, so tapping the body opens the
				// draft just as a row tap does; the draft travels in the view's tag so a recycled
				// row opens the draft it shows now.
				content.setFocusable(false);
				content.setText(draft.getData().getBody());
				content.renderSpans();
				content.setTag(draft);
				content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Draft draft = (Draft) v.getTag();
						openDraft(draft);
					}
				});
			}
			
			if (draft.getData().getImage_uris()!=null) {
				imageCount = draft.getData().getImage_uris().size();
			}
			if (imageCount > 0) {
				imagesLayout.setVisibility(View.VISIBLE);
				List<String> imageNames = draft.getData().getImage_uris();
				// Up to three thumbnails load, each only if its local file exists. With 5 images,
				// slots 0–2 load and slot 3 is shown as the overflow marker; with 2 images, slots
				// 0–1 load and slots 2–3 are hidden.
				int count = imageCount > 3 ? 3 : imageCount;
				for (int i = 0; i < count; i++) {
					images[i].setVisibility(View.VISIBLE);
					if (new File(imageNames.get(i)).exists()) {
						Bitmap bmp = AvatarUrls.loadBitmap(imageNames.get(i));
						images[i].setImageBitmap(bmp);
					}
				}
				if (imageCount > 3) {
					images[3].setVisibility(View.VISIBLE);
				}else {
					for (int i = count; i < 4; i++) {
						images[i].setVisibility(View.GONE);
					}
				}
			}else {
				imagesLayout.setVisibility(View.GONE);
			}
		}
	}
}
