/*
 * Builds the rows of a post detail list: an optional title, the author and date, an optional
 * shared-item card, the HTML body, an optional source row, the supporters strip, the creator card,
 * hot comments, a subscribe and count bar, an optional "show all" row and the comments. The owning
 * activity pushes data in through the setters and then calls notifyDataSetChanged, which rebuilds
 * the viewTypes list. That list fixes both the row count and the kind of each position. getView
 * maps each position's kind to one get*View method. That method reuses or inflates a layout, finds
 * its holder through a keyed tag, and binds it from the adapter's fields. The row-kind ids are
 * kept in static fields that every instance shares, so each instance saves its own copy and puts
 * it back before drawing. Clicks open other activities or send follow, join and like requests
 * through DataRepository, tagged with the adapter's requestId.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.match.ShareDataEntity.ShareData;
import com.velbetix.ycq.ui.GroupDetailActivity;
import com.velbetix.ycq.ui.ImagePagerActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.ui.PostDetailActivity;
import com.velbetix.ycq.ui.StartPageActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.ui.UserProfileActivity;
import com.velbetix.ycq.ui.VideoActivity;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.MyWebView;
import com.velbetix.ycq.view.spanned.RichTextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Any ListView row may be handed back as convertView for any other position, because
 * getViewTypeCount is not overridden. Each get*View method therefore checks the holder it finds
 * under its own layout key before reusing a view.
 */
public class PostDetailAdapter extends BaseAdapter {
	/**
	 * Inflates layouts, supplies resources and starts every Intent. It also receives the refresh,
	 * login, subscribe and comment-click callbacks.
	 */
	private PostDetailActivity activity;
	
	boolean loading = false;
	boolean paused = false;
	private boolean commentsEnabled = true;
	private boolean showAllComments = false;
	
	private Post post;
	private List<User> supporters;
	private int supportCount;
	private List<Comment> comments;
	private int commentCount;
	private int hiddenCount;
	private List<Comment> hotComments;
	private ImageCache imageCacheLoader;
	private ImageLoader imageLoader;

	/**
	 * Chooses the like button's look and whether a tap sends a support or a cancel request. A tap
	 * does not change it; only setLiked does.
	 */
	private boolean liked;
	/**
	 * Id of the comment whose row gets the highlight background. An empty or null value highlights
	 * nothing.
	 */
	private String highlightId;
	/**
	 * Passed unchanged with every DataRepository save call made from this adapter.
	 */
	private long requestId;
	private boolean subscribed;
	/**
	 * Image list handed to ImagePagerActivity when a body image is tapped. When it is null or
	 * empty, taps on body images do nothing.
	 */
	private List<String> imageUris;
	
	/**
	 * The body row's web view, recorded by BodyHolder.bind. It stays null until the body row has
	 * been drawn, and onHtmlReady skips loading while it is null.
	 */
	private MyWebView webView;
	/**
	 * Turns the post body and its image URIs into HTML, which the body's web view then loads.
	 */
	private MentionRenderer htmlRenderer;

	/**
	 * Row-kind ids, reassigned on every notifyDataSetChanged. A kind that is present gets the next
	 * value of itemCount in build order; an absent kind gets -1. Because they are static, every
	 * adapter instance reads and writes the same fields.
	 */
	public static int titleType;
	public static int authorDateType;
	public static int bodyType;
	public static int fromType;
	public static int creatorType;
	public static int supportersType;
	public static int hotCommentType;
	public static int subscribeType;
	public static int showAllType;
	public static int commentType;
	
	/**
	 * Only one of these four can be set per rebuild, depending on the share data's model type.
	 */
	public static int competitionShareType;
	public static int groupShareType;
	public static int teamShareType;
	public static int playerShareType;
	
	/**
	 * One entry per list position, holding that position's row-kind id. A kind with several rows,
	 * such as comments, repeats its id once per row.
	 */
	private List<Integer> viewTypes = new ArrayList<Integer>();
	/**
	 * Counts distinct row kinds during a rebuild, not rows. Each kind that is added takes the
	 * current value and increments it.
	 */
	private int itemCount = 0;
	// This instance's own copy of the static type values, set by its last notifyDataSetChanged.
	private int[] savedTypes;

	/**
	 * Copies this instance's ids back into the static fields. The array order must match the one
	 * built in notifyDataSetChanged. Before the first rebuild, savedTypes is null and the static
	 * values are left as they are.
	 */
	private void restoreTypes() {
		if (savedTypes == null) {
			return;
		}
		titleType = savedTypes[0];
		authorDateType = savedTypes[1];
		bodyType = savedTypes[2];
		fromType = savedTypes[3];
		creatorType = savedTypes[4];
		supportersType = savedTypes[5];
		hotCommentType = savedTypes[6];
		subscribeType = savedTypes[7];
		showAllType = savedTypes[8];
		commentType = savedTypes[9];
		competitionShareType = savedTypes[10];
		groupShareType = savedTypes[11];
		teamShareType = savedTypes[12];
		playerShareType = savedTypes[13];
	}

	/**
	 * Builds the renderer and the ImageCache here. The post itself arrives later through setPost.
	 */
	public PostDetailAdapter(PostDetailActivity activity, ImageLoader imageLoader) {
		this.activity = activity;
		this.htmlRenderer = new MentionRenderer(activity);
		this.imageLoader = imageLoader;
		this.imageCacheLoader = new ImageCache();
	}

	/**
	 * The data setters below only store values. Row presence and the row count change only after
	 * notifyDataSetChanged runs.
	 */
	public void setRequestId(long requestId) {
		this.requestId = requestId;
	}
	
	/**
	 * Read by SupportersHolder when the supporters row is bound.
	 */
	public void setLiked(boolean liked) {
		this.liked = liked;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}

	/**
	 * Compared against comment ids in getCommentView to choose the highlight background.
	 */
	public void setHighlightId(String highlightId) {
		this.highlightId = highlightId;
	}
	
	/**
	 * When true, the next rebuild adds one "show all" row between the subscribe bar and the
	 * comments.
	 */
	public void setShowAllComments(boolean showAllComments) {
		this.showAllComments = showAllComments;
	}
	
	/**
	 * Shown in the "show all" row's text.
	 */
	public void setHiddenCount(int hiddenCount) {
		this.hiddenCount = hiddenCount;
	}
	
	/**
	 * When false, the subscribe control is hidden and getSubscribeView attaches no click listener
	 * to it.
	 */
	public void setCommentsEnabled(boolean commentsEnabled) {
		this.commentsEnabled = commentsEnabled;
	}
	
	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	/**
	 * Requires a non-null post, since its body and image URIs are read at once. The listener is
	 * registered before buildHtml so that the renderer's ready callback always finds it. That
	 * callback ends the activity's refresh indicator and loads the HTML into the body view, if the
	 * body view has been bound.
	 */
	public void setPost(Post post) {
		this.post = post;
		
		htmlRenderer.setListener(new MentionRenderer.HtmlListener() {
			@Override
			public void onHtmlReady(String html) {
				activity.stopRefreshing();
				if (webView != null) {	
					webView.loadHtml(htmlRenderer);
				}
			}
		});
		// Starts rendering. The result reaches the web view either through onHtmlReady or through
		// BodyHolder.bind, whichever runs when the HTML and the view both exist.
		htmlRenderer.buildHtml(this.post.getBody(), this.post.getImage_uris());
	}

	/**
	 * Comment rows are positioned by indexOfViewType, so replacing this list without a rebuild
	 * leaves viewTypes out of step with it.
	 */
	public void setComments(List<Comment> comments) {
		this.comments = comments;
	}
	
	public void setHotComments(List<Comment> hotComments) {
		this.hotComments = hotComments;
	}

	public void setSupporters(List<User> supporters) {
		this.supporters = supporters;
	}

	/**
	 * Returns null until the body row has been bound at least once.
	 */
	public MyWebView getWebView() {
		return webView;
	}

	/** Stops the body renderer's events; the activity calls it when it is destroyed. */
	public void release() {
		htmlRenderer.release();
	}
	/**
	 * The same list is cast to ArrayList when it is put into the pager Bundle, so it must be an
	 * ArrayList at runtime.
	 */
	public void setImageUris(List<String> imageUris) {
		this.imageUris = imageUris;
	}

	/**
	 * Linear scan for the first position that has the given kind, or -1 if there is none. The
	 * comment and hot-comment rows subtract this value from their position to get a list index.
	 */
	public int indexOfViewType(int type) {
		for (int i = 0; i < viewTypes.size(); i++) {
			if (viewTypes.get(i) == type) {
				return i;
			}
		}
		
		return -1;		
	}
	
	/**
	 * Rebuilds the whole layout from the current fields, then saves this instance's ids and
	 * notifies the list. Example: a group post with a title and group id, no share data, two hot
	 * comments, showAllComments false and three comments gives title 0, author 1, body 2, from 3,
	 * supporters 4, creator 5, hot 6, subscribe 7 and comment 8. viewTypes is then
	 * [0,1,2,3,4,5,6,6,7,8,8,8], so getCount returns 12.
	 */
	@Override
	public void notifyDataSetChanged() {
		// Every kind starts at -1 so that a kind left out of this rebuild can never equal a real
		// id in getView.
		itemCount = 0;
		viewTypes.clear();
		titleType = -1;
		authorDateType = -1;
		bodyType = -1;
		fromType = -1;
		creatorType = -1;
		supportersType = -1;
		subscribeType = -1;
		showAllType = -1;
		hotCommentType = -1;
		commentType = -1;
		
		competitionShareType = -1;
		groupShareType = -1;
		teamShareType = -1;
		playerShareType = -1;
		
		// With no post, only the supporters row and the subscribe row are built, along with any
		// hot-comment, show-all and comment rows.
		if (post != null) {
			// A null or empty title adds no title row. Every other kind then shifts down by one.
			if (!TextUtils.isEmpty(post.getTitle())) {
				titleType = itemCount++;
				viewTypes.add(titleType);
			}
			// The author row is always present when a post is set.
			authorDateType = itemCount++;
			viewTypes.add(authorDateType);
			
//-------------------------------start 分享信息卡片---------------------------
			if(post.getShare_data() != null){
				// The model type is matched without regard to case. An unknown type, or a null
				// one, adds no share card. The card sits between the author row and the body.
				String model_type =  post.getShare_data().getModel_type();
				post.getShare_data().getModel();
				if ("group".equalsIgnoreCase(model_type)) {
					groupShareType = itemCount++;
					viewTypes.add(groupShareType);
				}else if("team_member".equalsIgnoreCase(model_type)){
					playerShareType = itemCount++;
					viewTypes.add(playerShareType);
				}else if("team".equalsIgnoreCase(model_type)){
					teamShareType = itemCount++;
					viewTypes.add(teamShareType);
				}else if("competition".equalsIgnoreCase(model_type)){
					competitionShareType = itemCount++;
					viewTypes.add(competitionShareType);
				}
			}
//---------------------------------------end------------------------------

			bodyType = itemCount++;
			// The body row always follows the author row and any share card.
			viewTypes.add(bodyType);
			
			// The source row appears for group posts that have a group id or sports data, and for
			// competition posts that have a competition id. Other post types never get one.
			if (AppConstants.groupPostKey.equalsIgnoreCase(post.getType())) {
				if ((post.getGroup() != null && !TextUtils.isEmpty(post.getGroup().getId())) || post.getSports_data() != null) {
					fromType = itemCount++;
					viewTypes.add(fromType);
				}
			}else if (AppConstants.competitionPostKey.equalsIgnoreCase(post.getType())) {
				if (post.getCompetition()!= null && !TextUtils.isEmpty(post.getCompetition().getId())) {
					fromType = itemCount++;
					viewTypes.add(fromType);
				}
			}
		}
		
		// The supporters row is always present. SupportersHolder shows its empty state when there
		// are no supporters.
		supportersType = itemCount++;
		viewTypes.add(supportersType);
		
		// The creator card comes after the supporters row, so the creator row always sits below
		// the supporters strip.
		if (post!=null) {
			creatorType = itemCount++;
			viewTypes.add(creatorType);
		}
		
		// All hot comments share a single kind id, with one viewTypes entry per comment. An empty
		// or null list adds nothing.
		if (hotComments != null && !hotComments.isEmpty()) {
			hotCommentType = itemCount++;
			for (int i = 0; i < hotComments.size(); i++) {
				viewTypes.add(hotCommentType);
			}
		}
		
		// The subscribe and count bar is always present, even when comments are disabled.
		// SubscribeHolder then only hides its subscribe control.
		subscribeType = itemCount++;
		viewTypes.add(subscribeType);
		
		if (showAllComments) {
			showAllType = itemCount++;
			viewTypes.add(showAllType);
		}

		// Comment rows come last, so a comment's list index is its position minus the first
		// comment position.
		if (comments != null && !comments.isEmpty()) {
			commentType = itemCount++;
			for (int i = 0; i < comments.size(); i++) {
				viewTypes.add(commentType);
			}		
		}		

		// The snapshot taken here is what restoreTypes copies back before each getView.
		savedTypes = new int[] {titleType, authorDateType, bodyType, fromType, creatorType,
				supportersType, hotCommentType, subscribeType, showAllType, commentType,
				competitionShareType, groupShareType, teamShareType, playerShareType};

		// Runs last, so the list reads the new count and kinds only after viewTypes and the ids
		// are complete.
		super.notifyDataSetChanged();
	}
	
	/**
	 * The count is the size of viewTypes. Data passed to the setters does not change it until the
	 * next rebuild.
	 */
	@Override
	public int getCount() {
		return viewTypes.size();
	}

	/**
	 * Rows have no item objects. Each holder reads the adapter's fields directly.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Returns the per-rebuild kind id, not a fixed constant. The same kind can have different ids
	 * in two rebuilds.
	 */
	@Override
	public int getItemViewType(int position) {
		return viewTypes.get(position);
	}

	/**
	 * Uses the position as the id, so ids change whenever rows are added above.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Kinds that are absent are -1 and never match. Present kinds have distinct ids, so at most
	 * one branch runs. An unmatched kind returns convertView unchanged.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Another instance may have overwritten the shared static values since this one was built.
		restoreTypes();
		int viewType = getItemViewType(position);
		if (viewType == titleType) {
			view = getTitleView(position, view, parent);
		}else if (viewType == authorDateType) {
			view = getAuthorDateView(position, view, parent);
		}else if (viewType == bodyType) {
			view = getBodyView(position, view, parent);
		}else if (viewType == fromType) {
			view = getFromView(position, view, parent);
		}else if (viewType == creatorType) {
			view = getCreatorView(position, view, parent);
		}else if (viewType == supportersType) {
			view = getSupportersView(position, view, parent);
		}else if (viewType == subscribeType) {
			view = getSubscribeView(position, view, parent);
		}else if (viewType == showAllType) {
			view = getShowAllView(position, view, parent);
		}else if (viewType == hotCommentType) {
			view = getHotCommentView(position, view, parent);
		}else if (viewType == commentType) {
			view = getCommentView(position, view, parent);
		}else if (viewType == competitionShareType) {  //赛事分享信息
			view = getCompetitionShareView(position, view, parent);
		}else if (viewType == groupShareType) {  //圈子分享信息
			view = getGroupShareView(position, view, parent);
		}else if (viewType == teamShareType) {  //球队分享信息
			view = getTeamShareView(position, view, parent);
		}else if (viewType == playerShareType) { //球员分享信息
			view = getPlayerShareView(position, view, parent);
		}
		
		return view;
	}

	/**
	 * Every get*View method follows this pattern. The holder is stored on the view under its
	 * layout id as the tag key. If convertView is null, or was inflated from another layout, the
	 * lookup gives null, and a new view and holder are made. The holder's constructor attaches
	 * itself to that new view.
	 */
	private View getTitleView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		TitleHolder holder;
		// The assignment inside the condition runs only when view is non-null. Both branches leave
		// holder set before bind.
		if (view == null || (holder = (TitleHolder) view.getTag(R.layout.item_post_detail_type0)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_post_detail_type0, parent, false);
			holder = new TitleHolder(view, R.layout.item_post_detail_type0);
		}
		
		holder.bind();
		
		return view;
	}
	
	private View getAuthorDateView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		AuthorHolder holder;
		if (view == null || (holder = (AuthorHolder) view.getTag(R.layout.item_post_detail_type1)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_post_detail_type1, parent, false);
			holder = new AuthorHolder(view, R.layout.item_post_detail_type1);
		}
		
		holder.bind();
		
		return view;
	}

	private View getBodyView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		BodyHolder holder;
		if (view == null || (holder = (BodyHolder) view.getTag(R.layout.item_post_detail_type2)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_post_detail_type2, parent, false);
			holder = new BodyHolder(view, R.layout.item_post_detail_type2);
		}
		
		holder.bind();
		
		return view;
	}
	
	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	private View getFromView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		FromHolder holder;
		if (view == null || (holder = (FromHolder) view.getTag(R.layout.item_post_detail_type3)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_post_detail_type3, parent, false);
			holder = new FromHolder(view, R.layout.item_post_detail_type3);
		}
		
		holder.bind();
		
		return view;
	}
	
	private View getCreatorView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		CreatorHolder holder;
		if (view == null || (holder = (CreatorHolder) view.getTag(R.layout.item_post_detail_type4)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_post_detail_type4, parent, false);
			holder = new CreatorHolder(view, R.layout.item_post_detail_type4);
		}
		
		holder.bind();
		
		return view;
	}
	
	private View getSupportersView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		SupportersHolder holder;
		if (view == null || (holder = (SupportersHolder) view.getTag(R.layout.item_post_detail_type5)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_post_detail_type5, parent, false);
			holder = new SupportersHolder(view, R.layout.item_post_detail_type5);
		}
		
		holder.bind();
		
		return view;
	}

	private View getSubscribeView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		SubscribeHolder holder;
		if (view == null || (holder = (SubscribeHolder) view.getTag(R.layout.item_post_detail_type6)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_post_detail_type6, parent, false);
			holder = new SubscribeHolder(view, R.layout.item_post_detail_type6);
		}
		
		holder.bind();
		
		// The listener is attached only while comments are enabled, and the control is hidden
		// otherwise. Logged-in users get the subscribe dialog; everyone else is sent to the login
		// page.
		if (commentsEnabled) {
			holder.subscribeLayout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (MyApplication.getInstance().getUserModel().isLogin()) {
						activity.showSubscribeDialog();
					}else{
						activity.openLoginPage();
					}
				}
			});
		}
		
		return view;
	}

	private View getShowAllView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		ShowAllHolder holder;
		if (view == null || (holder = (ShowAllHolder) view.getTag(R.layout.item_post_detail_type7)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_post_detail_type7, parent, false);
			holder = new ShowAllHolder(view, R.layout.item_post_detail_type7);
		}
		
		holder.bind();
		
		return view;
	}

	/**
	 * The holder works out which hot comment this row shows from the position alone.
	 */
	private View getHotCommentView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		HotCommentHolder holder;
		if (view == null || (holder = (HotCommentHolder) view.getTag(R.layout.item_post_detail_type8)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_post_detail_type8, parent, false);
			holder = new HotCommentHolder(view, R.layout.item_post_detail_type8);
		}
		
		holder.bind(position);
		
		return view;
	}
	
	/**
	 * Example: with the first comment at position 9, position 10 gives index 1, the second
	 * comment.
	 */
	private View getCommentView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		CommentHolder holder;
		if (view == null || (holder = (CommentHolder) view.getTag(R.layout.item_post_detail_type9)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_post_detail_type9, parent, false);
			holder = new CommentHolder(view, R.layout.item_post_detail_type9);
		}
		
		int index = position - indexOfViewType(commentType);
		holder.bind(position, index);
		
		// The range check guards comments.get. Both branches set a color, because a recycled row
		// would otherwise keep the highlight of the comment it showed before.
		if (!TextUtils.isEmpty(highlightId) && index>=0 && index < comments.size() && comments.get(index).getId().equals(highlightId)) {
			view.setBackgroundColor(activity.getResources().getColor(R.color.purple5_alpha));
		}else{
			view.setBackgroundColor(activity.getResources().getColor(R.color.white_background));
		}		
		
		return view;
	}
	
	/*
	 * 赛事分享信息
	 */
	private View getCompetitionShareView(int position, View convertView, ViewGroup parent) {
		// The click target is encoded into the view's plain tag. The holder lives under the keyed
		// tag, so the two do not overwrite each other.
		View view = convertView;
		
		CompetitionShareHolder holder;
		if (view == null || (holder = (CompetitionShareHolder) view.getTag(R.layout.item_share_competition)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_share_competition, parent, false);
			holder = new CompetitionShareHolder(view, R.layout.item_share_competition);
		}
		
		// Requires the post's share data and its model to be present. notifyDataSetChanged adds
		// this row only when share data exists.
		holder.bindShare(post.getShare_data());
		
		// The tag has the form "[competition(matchType:matchId)]". The click handler parses it
		// back through MentionRenderer.parseArgument.
		view.setTag("[competition("+post.getShare_data().getModel().getMatch_type()+":"+post.getShare_data().getModel().getMatch_id()+")]");
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only a "type:id" argument with exactly two parts opens the match page. Its first
				// part becomes ball_type and its second the match id. Any other shape starts
				// nothing.
				String organized = MentionRenderer.parseArgument(v.getTag().toString());
				if (!TextUtils.isEmpty(organized)) {
					String values[] = organized.split(":");
					if (values.length == 2) {
						Intent i = new Intent(activity, MatchDetailActivity.class);
						i.putExtra(AppConstants.matchIdKey, values[1]);
						i.putExtra("ball_type", values[0]);
						activity.startActivity(i);
					}
				}
			}
		});
		
		return view;
	}
	
	/*
	 * 圈子分享信息
	 */
	private View getGroupShareView(int position, View convertView, ViewGroup parent) {
		// This card has two click targets. The card itself opens the group page, and the join
		// control sends a join request.
		View view = convertView;
		
		GroupShareHolder holder;
		if (view == null || (holder = (GroupShareHolder) view.getTag(R.layout.item_share_group)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_share_group, parent, false);
			holder = new GroupShareHolder(view, R.layout.item_share_group);
		}
		
		holder.bindShare(post.getShare_data());
		
		// The plain tag holds the group id. The click handler reads it back with toString.
		view.setTag(post.getShare_data().getModel().getId());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String groupId = v.getTag().toString();
				Intent i = new Intent(activity, GroupDetailActivity.class);
				i.putExtra(AppConstants.groupIdKey, groupId);
				activity.startActivity(i);
			}
		});
		// The join control carries the whole ShareData, so its click handler can check the follow
		// state at the time of the tap.
		holder.joinView.setTag(post.getShare_data());
		holder.joinView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareData data = (ShareData) v.getTag();
				// An already-followed group sends no request. GroupShareHolder also hides the join
				// control in that case.
				if (!data.getModel().isFollowed()) {
					DataRepository.getInstance().saveJoinGroup(requestId, data.getModel().getId());					
				}
			}
		});
		
		return view;
	}
	
	/*
	 * 球队分享信息
	 */
	private View getTeamShareView(int position, View convertView, ViewGroup parent) {
		// This card follows the group card's pattern, but the tag carries the ball type, the team
		// id and the club name.
		View view = convertView;
		
		TeamShareHolder holder;
		if (view == null || (holder = (TeamShareHolder) view.getTag(R.layout.item_share_team)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_share_team, parent, false);
			holder = new TeamShareHolder(view, R.layout.item_share_team);
		}
		
		holder.bindShare(post.getShare_data());
		
		// The tag has the form "[team(matchType:teamId)clubName]". The label after the parentheses
		// becomes team_name, and the argument inside is split on ':'.
		view.setTag("[team("+post.getShare_data().getModel().getMatch_type()+":"+post.getShare_data().getModel().getTeam_id()+")"+post.getShare_data().getModel().getClub_name()+"]");
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String teamTag = v.getTag().toString();
				String teamName = MentionRenderer.parseLabel(teamTag);
				String organized = MentionRenderer.parseArgument(teamTag);
				// An argument that does not split into exactly two parts returns without starting
				// anything. An example of one that does is "soccer:42", which gives ball type
				// "soccer" and id "42".
				String values[] = organized.split(":");
				if (values == null || values.length != 2) {
					return;
				}
				String teamId = values[1];
				String ballType = values[0];

				Intent i = new Intent(activity, TeamActivity.class);
				i.putExtra("team_id", teamId);
				i.putExtra("team_name", teamName);
				i.putExtra("ball_type", ballType);
				activity.startActivity(i);
			}
		});
		// The follow control carries the ShareData so that its click handler can check whether the
		// team is already followed.
		holder.followView.setTag(post.getShare_data());
		holder.followView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareData data = (ShareData) v.getTag();
				if (!data.getModel().isFollowed()) {
					String match_type = data.getModel().getMatch_type();
					String team_id    = data.getModel().getTeam_id();
					// Only the match type "soccer" (in any case) gets the soccer key. Every other
					// match type, null included, is sent with the basketball key.
					if ("soccer".equalsIgnoreCase(match_type)) {
						DataRepository.getInstance().saveTeamOrPlayerFollow(requestId, team_id, "team:soccer");					
					}else{
						DataRepository.getInstance().saveTeamOrPlayerFollow(requestId, team_id, "team:basketball");					
					}
				}
			}
		});
		
		return view;
	}
	
	/**
	 * This card mirrors the team card, using person id and name. The follow keys are
	 * "team_member:soccer" and "team_member:basketball".
	 */
	private View getPlayerShareView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		
		PlayerShareHolder holder;
		if (view == null || (holder = (PlayerShareHolder) view.getTag(R.layout.item_share_player)) == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.item_share_player, parent, false);
			holder = new PlayerShareHolder(view, R.layout.item_share_player);
		}
		
		holder.bindShare(post.getShare_data());
		
		// The tag has the form "[person(matchType:personId)name]". The click handler parses it the
		// same way the team card's handler does.
		view.setTag("[person("+post.getShare_data().getModel().getMatch_type()+":"+post.getShare_data().getModel().getPerson_id()+")"+post.getShare_data().getModel().getName()+"]");
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String personTag = v.getTag().toString();
				String personName = MentionRenderer.parseLabel(personTag);
				String organized = MentionRenderer.parseArgument(personTag);
				String values[] = organized.split(":");
				if (values == null || values.length != 2) {
					return;
				}
				String personId = values[1];
				String ballType = values[0];
				
				Intent i = new Intent(activity, PlayerActivity.class);
				i.putExtra("person_id", personId);
				i.putExtra("person_name", personName);
				i.putExtra("ball_type", ballType);
				activity.startActivity(i);
			}
		});
		holder.followView.setTag(post.getShare_data());
		holder.followView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareData data = (ShareData) v.getTag();
				// A tap on a player who is already followed sends nothing.
				if (!data.getModel().isFollowed()) {
					String match_type = data.getModel().getMatch_type();
					String person_id = data.getModel().getPerson_id();
					if ("soccer".equalsIgnoreCase(match_type)) {
						DataRepository.getInstance().saveTeamOrPlayerFollow(requestId, person_id, "team_member:soccer");
					}else{
						DataRepository.getInstance().saveTeamOrPlayerFollow(requestId, person_id, "team_member:basketball");
					}
				}
			}
		});
		
		return view;
	}
	
	/**
	 * Holders are inner classes, so bind reads the adapter's current fields each time it runs
	 * rather than data copied at construction.
	 */
	class TitleHolder {
		public TextView 		titleView;
		
		/**
		 * Stores the holder under the layout id key. getTitleView looks it up under that same key
		 * on reuse.
		 */
		public TitleHolder (View view, int key) {
			this.titleView = (TextView)view.findViewById(R.id.tvPostTitle);
			view.setTag(key, this);
		}
		
		public void bind() {
			if (post != null) {
				this.titleView.setText(post.getTitle());
			}
		}
	}

	/**
	 * Shows the post's date and, when there is a creator, the creator's name and avatar. A tap on
	 * the row opens the creator's profile.
	 */
	class AuthorHolder {
		RelativeLayout  authorDateLayout;
		ImageView 		avatarView;
		TextView 		authorView, dateView;
		
		public AuthorHolder (View view, int key) {
			this.authorDateLayout = (RelativeLayout)view.findViewById(R.id.rlAuthorDate);
			this.avatarView = (ImageView)view.findViewById(R.id.ivAvatar);
			this.authorView = (TextView)view.findViewById(R.id.tvAuthor);
			this.dateView = (TextView)view.findViewById(R.id.tvDate);
			
			view.setTag(key, this);
		}
		
		public void bind() {
			// The date is formatted from the post's create time whether or not there is a creator.
			this.dateView.setText(DateUtils.formatDateOrToday(post.getCreate_time()));
			if (post.getCreator() != null) {
				this.authorView.setText(post.getCreator().getUsername());
				String avatar = AvatarUrls.buildUrl(post.getCreator().getProfile_picture());
				// A gender value of 2 picks the female placeholder drawable, and any other value
				// picks the male one. The same rule is used for every avatar in this adapter.
				if(post.getCreator().getGender() == 2){
					imageLoader.display(avatar, avatarView, R.drawable.ic_user_female, true);
				}else {
					imageLoader.display(avatar, avatarView, R.drawable.ic_user_male, true);
				}
				
				// The listener is attached only when there is a creator. The handler reads
				// post.getCreator() again at tap time.
				authorDateLayout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent i = new Intent(activity, UserProfileActivity.class);
						i.putExtra(AppConstants.userIdKey, post.getCreator().getUser_id());				
						activity.startActivity(i);
					}
				});
			}
		}
		
	}
	
	/**
	 * Binds the single web view that shows the rendered post body and routes its link and image
	 * taps.
	 */
	class BodyHolder {
		MyWebView wvPostBody;
		
		public BodyHolder (View view, int key) {
			this.wvPostBody = (MyWebView)view.findViewById(R.id.wvPostBody);
			
			view.setTag(key, this);
		}
		
		public void bind() {		
			// Records the view so that setPost's onHtmlReady can load into it later. It also hands
			// the view to the renderer before loading.
			webView = this.wvPostBody;
			htmlRenderer.setWebView(webView);
			// Loads now as well, in case the HTML was ready before this row was first drawn.
			wvPostBody.loadHtml(htmlRenderer);
			wvPostBody.setImageClickedListener(new MyWebView.OnImageClickListener(){
				@Override
				public void onImageClicked(View v, String imageUri) {
					// Image taps open the pager at the tapped URI's place in imageUris. With no
					// images, the tap is ignored.
					if (imageUris == null || imageUris.isEmpty()) {
						return;
					}
					
					Intent intent = new Intent(activity, ImagePagerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("type", "big_picture_save");
					bundle.putSerializable("paths", (ArrayList<String>)imageUris);
					bundle.putInt("index", imageUris.indexOf(imageUri));
					intent.putExtras(bundle);
					activity.startActivity(intent);
				}
			});  
			// Every link inside the body goes through this client. shouldOverrideUrlLoading
			// returns true in all cases, so the web view itself never navigates.
			wvPostBody.setWebViewClient(new WebViewClient(){  
	            @Override  
	            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
	            	// Mention links carry "[type(id)name]" after this prefix. Any other URL goes
	            	// to the system with ACTION_VIEW.
	            	if (url.startsWith("velbetix://mention/")) {
	            		// The text is cut between the first '[' and the last ']'. The type runs up
	            		// to the first '(', the id sits between that '(' and the first ')', and
	            		// the name is everything after that ')'. For "[team(soccer:42)A%20B]" this
	            		// gives type "team", id "soccer:42" and name "A%20B".
	            		String organized = url.substring(url.indexOf('[')+1, url.lastIndexOf(']'));
	            		String type = organized.substring(0, organized.indexOf('('));
	            		String id = organized.substring(organized.indexOf('(')+1, organized.indexOf(')'));
	            		String name = organized.substring(organized.indexOf(')')+1);
	            		
	            		// The id of an image mention is looked up in imageUris to choose the
	            		// pager's starting index.
	            		if (type.equals("image")) {
	            			if (imageUris == null || imageUris.isEmpty()) {
	            				return true;
	            			}

	            			Intent intent = new Intent(activity, ImagePagerActivity.class);
	            			Bundle bundle = new Bundle();
	            			bundle.putString("type", "big_picture_save");
	            			bundle.putSerializable("paths", (ArrayList<String>)imageUris);
	            			bundle.putInt("index", imageUris.indexOf(id));
	            			intent.putExtras(bundle);
	            			activity.startActivity(intent);
	            		}else if (type.equals("video")) {
	        	        	Intent intent = new Intent();  
	        	        	intent.setClass(activity, VideoActivity.class);
	        	        	intent.putExtra("id", id);
	        	        	activity.startActivity(intent);
	            		}else if (type.equals("user")) {
	        	        	Intent i = new Intent(activity, UserProfileActivity.class);
	        	        	i.putExtra(AppConstants.userIdKey, id);				
	        	        	activity.startActivity(i);
	            		}else if (type.equals("group")) {
	        	        	Intent i = new Intent(activity, GroupDetailActivity.class);
	        	        	i.putExtra(AppConstants.groupIdKey, id);				
	        	        	activity.startActivity(i);
	            		}else if (type.equals("gpost")) {
	        	        	Intent i = new Intent(activity, PostDetailActivity.class);
	        	        	i.putExtra(AppConstants.postIdKey, id);
	        	        	i.putExtra("type", AppConstants.groupPostKey);
	        	        	activity.startActivity(i);
	            		}else if (type.equals("cpost")) {
	        	        	Intent i = new Intent(activity, PostDetailActivity.class);
	        	        	i.putExtra(AppConstants.postIdKey, id);
	        	        	i.putExtra("type", AppConstants.competitionPostKey);
	        	        	activity.startActivity(i);
	        	        }
	            		else if (type.equals("competition")) { //对赛事event的分享
	    					String mentionId = id;
	    					String ballType = null;
	    					String[] values = mentionId.split(":");
	    					if (values != null && values.length == 2) {
	    						ballType = values[0];
	    						id = values[1];
	    					}
	    					if (!TextUtils.isEmpty(id)) {
    							Intent i = new Intent(activity, MatchDetailActivity.class);
    							i.putExtra(AppConstants.matchIdKey, id);
    							i.putExtra("ball_type", ballType);
    							activity.startActivity(i);
	    					}
	    				}
	            		else if (type.equals("team")) { //球队
	    					String mentionId = id;
	    					String ballType = null;
	    					String[] values = mentionId.split(":");
	    					if (values != null && values.length == 2) {
	    						ballType = values[0];
	    						id = values[1];
	    					}
	    					
	    					String teamName = null;
		    				try {
		    					teamName = URLDecoder.decode(name, "UTF-8");
		                    } catch (Exception e) {
		                    	teamName = null;
		                    }
	    					
	    					Intent i = new Intent(activity, TeamActivity.class);
	    					i.putExtra("team_id", id);
	    					i.putExtra("team_name", teamName);
	    					i.putExtra("ball_type", ballType);
	    					activity.startActivity(i);
	    				} 
	            	 	else if (type.equals("person")) { //球员
	            	 		String mentionId = id;
	    					String ballType = null;
	    					String[] values = mentionId.split(":");
	    					if (values != null && values.length == 2) {
	    						ballType = values[0];
	    						id = values[1];
	    					}
	    					String personName = null;
		    				try {
		    					personName = URLDecoder.decode(name, "UTF-8");
		                    } catch (Exception e) {
		                    	personName = null;
		                    }
		    					
							Intent i = new Intent(activity, PlayerActivity.class);
							i.putExtra("person_id", id);
							i.putExtra("person_name", personName);
							i.putExtra("ball_type", ballType);
							activity.startActivity(i);
						} 
	    				
	            	} else {
	        	        // Any link without the mention prefix is handed to whichever app handles
	        	        // ACTION_VIEW for it.
	        	        Uri uri = Uri.parse(url);  
	        	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
	        	        activity.startActivity(intent);
	            	}
	                  
	                // 如果不需要其他对点击链接事件的处理返回true，否则返回false  
	                return true;  
	            }
	            
	            // This client is set only on wvPostBody, a MyWebView, which is why the cast holds.
	            // The page-loaded notice goes to the view once loading ends.
	            @Override
	            public void onPageFinished(WebView view, String url) {
	            	super.onPageFinished(view, url);
	            	((MyWebView) view).onPageLoaded();
	            }
	          
	        });  
		}
		
	}
	
	/**
	 * Shows where the post came from. For group posts that is the group, or the team or player in
	 * its sports data; for competition posts it is the competition.
	 */
	class FromHolder {
		TextView fromTagView, fromView;
		RelativeLayout fromLayout;
		
		public FromHolder (View view, int key) {
			this.fromTagView = (TextView)view.findViewById(R.id.tvFromTag);
			this.fromView = (TextView)view.findViewById(R.id.tvFrom);
			this.fromLayout = (RelativeLayout)view.findViewById(R.id.rlFrom);
			
			view.setTag(key, this);
		}
		
		/**
		 * The post type is compared here with equals, while notifyDataSetChanged used
		 * equalsIgnoreCase to decide whether this row exists.
		 */
		public void bind() {
			String type = post.getType();
			if (AppConstants.groupPostKey.equals(type)) {
				fromTagView.setText("圈子：");
				if (post.getGroup() != null) {
					fromView.setText(post.getGroup().getName());
				}
				// Sports data of type "team" or "team_member" replaces the group name set just
				// above with the club name or the player name.
				ShareData data = post.getSports_data();
				if (data != null && data.getModel() != null) {
					if (TextUtils.equals(data.getModel_type(), "team")) {
						fromView.setText(data.getModel().getClub_name());
					}else if (TextUtils.equals(data.getModel_type(), "team_member")) {
						fromView.setText(data.getModel().getName());
					}
				}
			}else if (AppConstants.competitionPostKey.equals(type)) {
				// Competition posts show the competition's name, if the post has a competition.
				fromTagView.setText("比赛：");
				if (post.getCompetition() != null) {
					fromView.setText(post.getCompetition().getName());
				}
			}
		}
		
	}

	/**
	 * Shows the creator's name, an optional one-line description and the avatar. The divider
	 * depends on whether a source row exists.
	 */
	class CreatorHolder {
		View 			dividerView;
		ImageView 		avatarView;
		TextView 		nameView, descView;
		
		public CreatorHolder (View view, int key) {
			this.dividerView = view.findViewById(R.id.vDivider);
			this.avatarView = (ImageView)view.findViewById(R.id.ivAvatar);
			this.nameView = (TextView)view.findViewById(R.id.tvName);
			this.descView = (TextView)view.findViewById(R.id.tvDesc);
			
			view.setTag(key, this);
		}
		
		public void bind() {
			if (post.getCreator() != null) {
				this.nameView.setText(post.getCreator().getUsername());
				// An empty description hides the text view so that no blank line remains.
				if (!TextUtils.isEmpty(post.getCreator().getOne_word())) {
					this.descView.setVisibility(View.VISIBLE);
					this.descView.setText(post.getCreator().getOne_word());
				} else {
					this.descView.setVisibility(View.GONE);
				}
				
				String avatar = AvatarUrls.buildUrl(post.getCreator().getProfile_picture());
				if(post.getCreator().getGender() == 2){
					imageLoader.display(avatar, avatarView, R.drawable.ic_user_female, true);
				}else {
					imageLoader.display(avatar, avatarView, R.drawable.ic_user_male, true);
				}
				
				// fromType is the shared static value. restoreTypes has set it to this instance's
				// value before this getView call. The divider shows only when no source row sits
				// above.
				if(fromType == -1){
					dividerView.setVisibility(View.VISIBLE);
				}else {
					dividerView.setVisibility(View.GONE);
				}
			}
		}
		
	}
	
	
	/**
	 * Shows up to five supporter avatars, an overflow icon, the support count and the like button.
	 */
	class SupportersHolder {
		TextView 		supportNumView, noSupportersView;
		CircleImageView[] supporterAvatars;
		ImageView 		moreSupportersView;
		View 			supportersLayout;
		RelativeLayout  supportLayout;
		ImageView 		supportIcon;
		
		public SupportersHolder (View view, int key) {
			// The five slots follow the layout's avatar ids in order. The overflow view is a
			// separate ImageView.
			this.supporterAvatars = new CircleImageView[5];
			
			this.supportNumView = (TextView)view.findViewById(R.id.tvSupportNum);
			this.noSupportersView = (TextView)view.findViewById(R.id.tvNoSupporters);
			this.supportersLayout = view.findViewById(R.id.llSupporters);
			this.supporterAvatars[0] = (CircleImageView)view.findViewById(R.id.supporter_imageview1);
			this.supporterAvatars[1] = (CircleImageView)view.findViewById(R.id.supporter_imageview2);
			this.supporterAvatars[2] = (CircleImageView)view.findViewById(R.id.supporter_imageview3);
			this.supporterAvatars[3] = (CircleImageView)view.findViewById(R.id.supporter_imageview4);
			this.supporterAvatars[4] = (CircleImageView)view.findViewById(R.id.supporter_imageview5);
			this.moreSupportersView = (ImageView)view.findViewById(R.id.supporter_imageview7);
			this.supportIcon = (ImageView)view.findViewById(R.id.ivSupport);
			this.supportLayout = (RelativeLayout)view.findViewById(R.id.rlSupport);
			
			view.setTag(key, this);
		}
		
		public void bind() {
			
			// With no supporters, the avatar strip and count are hidden and the empty-state text
			// is shown instead.
			if (supporters == null || supporters.isEmpty()) {
				supportersLayout.setVisibility(View.GONE);
				noSupportersView.setVisibility(View.VISIBLE);
				supportNumView.setVisibility(View.GONE);
			}else{
				supportersLayout.setVisibility(View.VISIBLE);
				noSupportersView.setVisibility(View.GONE);
				
				supportNumView.setText(supportCount + "人赞过");
				
				// The avatar URI list has one entry per supporter, in the same order, so index i
				// still matches supporters.get(i) for the gender check.
				List<String> avatar_uris = new ArrayList<String>();				
				for (User supporter : supporters) {
					avatar_uris.add(supporter.getProfile_picture());
				}
				
				// Fills min(size, 5) slots. With 7 supporters, all five slots fill and the
				// overflow icon shows. With 3, slots 3 and 4 are hidden and the overflow icon is
				// hidden too.
				int maxcount = avatar_uris.size() > 5 ? 5 : avatar_uris.size();
				for (int i=0; i<maxcount; i++) {
					supporterAvatars[i].setVisibility(View.VISIBLE);
					String avatar = AvatarUrls.buildUrl(avatar_uris.get(i));
					if(supporters.get(i).getGender()==2){
						imageLoader.display(avatar, supporterAvatars[i], R.drawable.ic_user_female, true);
					}else{
						imageLoader.display(avatar, supporterAvatars[i], R.drawable.ic_user_male, true);
					}
				}
				
				// The hidden-slot loop runs only when there are five or fewer supporters. With
				// more than five, every slot was just made visible.
				if (avatar_uris.size() > 5) {
					moreSupportersView.setVisibility(View.VISIBLE);
				}else{
					moreSupportersView.setVisibility(View.GONE);
					for (int i=maxcount; i<5; i++) {
						supporterAvatars[i].setVisibility(View.GONE);
					}
				}
				
				supportNumView.setText(supportCount + "人赞过");
				supportNumView.setVisibility(View.VISIBLE);
			}
			
			// The like button's background and icon follow the adapter's liked flag.
			if (liked) {
				supportLayout.setBackgroundResource(R.drawable.ic_bg_likebutton_red);	
				supportIcon.setImageResource(R.drawable.ic_post_liked_white);				
			}else{
				supportLayout.setBackgroundResource(R.drawable.ic_bg_likebutton_white);	
				supportIcon.setImageResource(R.drawable.ic_home_like_hl);								
			}
			// A user who is not logged in is sent to StartPageActivity. Otherwise a tap sends a
			// cancel request when liked and a support request when not. liked itself is left
			// unchanged.
			supportLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (!MyApplication.getInstance().getUserModel().isLogin()) {
						Intent i = new Intent(activity, StartPageActivity.class);
						activity.startActivity(i);
					}else if (post != null) {
						String postType = post.getType();
						// An empty post type falls back to the post's model type, if that is set.
						if (TextUtils.isEmpty(postType) && !TextUtils.isEmpty(post.getModel_type())) {
							postType = post.getModel_type();
						}
						if (liked) {
							DataRepository.getInstance().saveCancelSupportPost(requestId, post.getId(), postType);
						}else {
							DataRepository.getInstance().savePostSupport(requestId, post.getId(), postType);
						}
					}
				}
			});
		}

	}
	
	/**
	 * Binds the bar that carries the comment count label and, when comments are enabled, the
	 * subscribe toggle.
	 */
	class SubscribeHolder {
		public TextView 		commentNumView;
		public ImageView 		subscribeIcon;
		public TextView 		subscribeText;
		public LinearLayout 	subscribeLayout;
		
		public SubscribeHolder (View view, int key) {
			this.commentNumView = (TextView)view.findViewById(R.id.tvNumComment);
			this.subscribeIcon = (ImageView)view.findViewById(R.id.ivSubscribe);
			this.subscribeText = (TextView)view.findViewById(R.id.tvSubscribe);
			this.subscribeLayout = (LinearLayout)view.findViewById(R.id.llSubscribe);
			
			view.setTag(key, this);
		}
		
		/**
		 * The subscribe icon and text follow the subscribed flag. The click handler itself is
		 * attached in getSubscribeView.
		 */
		public void bind() {
			if (commentsEnabled) {
				if (subscribed) {
					this.subscribeIcon.setImageResource(R.drawable.ic_tick_circle);
					this.subscribeText.setText("已经订阅");
				}else{
					this.subscribeIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
					this.subscribeText.setText("订阅评论");
				}
				
				this.subscribeLayout.setVisibility(View.VISIBLE);
			}else{
				this.subscribeLayout.setVisibility(View.GONE);			
			}
			
			// The count label shows commentCount only while the comments list is non-empty. An
			// empty or null list shows the no-comments text whatever commentCount holds.
			if (comments != null && !comments.isEmpty()) {
				this.commentNumView.setText(commentCount + " 条评论");
			}else{
				this.commentNumView.setText("还没有评论");
			}
		}
		
	}

	/**
	 * The label embeds hiddenCount.
	 */
	class ShowAllHolder {
		public TextView showAllView;

		public ShowAllHolder(View view, int key) {
			this.showAllView = (TextView)view.findViewById(R.id.tvShowAll);			
			view.setTag(key, this);
		}		
		
		public void bind() {
	        this.showAllView.setText("查看全部（已隐藏" + hiddenCount + "条）");
		}
		
	}
	
	/**
	 * Shares its layout ids with CommentHolder. It adds a section label that only the first hot
	 * comment shows.
	 */
	class HotCommentHolder {
		TextView hotCommentLabel, nameView, timeView, supportNumView;
		RichTextView contentView;
		ImageView avatarView, commentImageView, supportIcon;
		
		public HotCommentHolder (View view, int key) {
			this.hotCommentLabel = (TextView)view.findViewById(R.id.tvHotComment);
			this.avatarView = (ImageView)view.findViewById(R.id.compose_reply_avatar);
			this.commentImageView = (ImageView)view.findViewById(R.id.ivCommentImage);
			this.nameView = (TextView)view.findViewById(R.id.compose_reply_name);
			this.contentView = (RichTextView)view.findViewById(R.id.compose_reply_content);
			this.timeView = (TextView)view.findViewById(R.id.compose_reply_time);
			this.supportIcon = (ImageView)view.findViewById(R.id.ivSupport);
			this.supportNumView = (TextView)view.findViewById(R.id.tvSupportNum);
			
			view.setTag(key, this);
		}
		
		public void bind(int position) {
			// Example: with the first hot comment at position 6, position 7 gives index 1.
			// Out-of-range indexes return before any view is touched.
			int index = position - indexOfViewType(hotCommentType);
			
			if (index<0 || index >= hotComments.size()) {
				return;
			}
			
	    	// Only the first hot-comment row shows the section label, so the label appears once
	    	// above the group.
	    	if (index == 0) {
	    		this.hotCommentLabel.setVisibility(View.VISIBLE);
			}else {
				this.hotCommentLabel.setVisibility(View.GONE);
			}
	    	
	    	final Comment comment = hotComments.get(index);
	    	if (comment != null) {
	    		// Each comment must have a creator. The name, avatar and user id are read from it
	    		// without a null check.
	    		this.nameView.setText(comment.getCreator().getUsername());
	        	if (TextUtils.isEmpty(comment.getText())) {
					this.contentView.setVisibility(View.GONE);
				}
				else{
					this.contentView.setVisibility(View.VISIBLE);
					this.contentView.setText(comment.getText());
				    this.contentView.refreshSpans();
				    this.contentView.setFocusable(false);
					// The adapter position is kept as a string tag, so the click handler can
					// report it without capturing a variable.
					this.contentView.setTag(""+position);
					this.contentView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							RichTextView rtv = (RichTextView)arg0;
							// Taps that landed on a mention inside the text are left to the
							// RichTextView. Only other taps report the comment click, with true
							// marking a hot comment.
							boolean isMentionClicked = rtv.isMentionClicked();
							if (!isMentionClicked) {
								int position = Integer.valueOf(arg0.getTag().toString());
								activity.onCommentClicked(position, true);
							}
						}
					});
				}
	        	
	        	
	        	// The create-time string is parsed to milliseconds and shown as a relative time.
	        	this.timeView.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(comment.getCreate_at()))));
	        	String avatar = AvatarUrls.buildUrl(comment.getCreator().getProfile_picture());
	        	if(comment.getCreator().getGender()==2){
	    			imageLoader.display(avatar, avatarView, R.drawable.ic_user_female, true);
	    		}else{
	    			imageLoader.display(avatar, avatarView, R.drawable.ic_user_male, true);
	    		}		        	
	        	
				// Only the first attached image is shown. Both imageLoader and imageCacheLoader
				// are asked to display it into the same view.
				if (comment.getImage_uris() != null && comment.getImage_uris().size()>0) {
					this.commentImageView.setVisibility(View.VISIBLE);

					imageLoader.display(comment.getImage_uris().get(0), commentImageView, 0, true);   
					imageCacheLoader.display(comment.getImage_uris().get(0), commentImageView, 0, true);   

					commentImageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(activity, ImagePagerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", "big_picture_save");
							// Opens the pager on all of the comment's images, starting at 0. The
							// cast requires the list to be an ArrayList.
							bundle.putSerializable("paths", (ArrayList<String>)comment.getImage_uris());
							bundle.putInt("index", 0);
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					});
				}else{
					this.commentImageView.setVisibility(View.GONE);
				}
				
				// The avatar's tag holds the creator's user id. An empty id makes the tap do
				// nothing.
				this.avatarView.setTag(comment.getCreator().getUser_id());
				this.avatarView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String userId = (String)arg0.getTag();
						if (!TextUtils.isEmpty(userId)) {
							Intent i = new Intent(activity, UserProfileActivity.class);
							i.putExtra(AppConstants.userIdKey, userId);				
							activity.startActivity(i);		
						}
					}
				});
				
				
				// The like icon and count show the comment's own support state. This row has no
				// tap handler for liking.
				if (comment.isSupported()) {
					this.supportIcon.setImageResource(R.drawable.ic_home_like_hl);	
				}else{
					this.supportIcon.setImageResource(R.drawable.ic_home_like_nor);	
				}
		        
				this.supportNumView.setText(comment.getSupport_count()+"");
	    	}
		}
	}
	
	/**
	 * Binds one ordinary comment row. The index is computed by getCommentView rather than here.
	 */
	class CommentHolder {
		ImageView avatarView, commentImageView;
		TextView nameView, timeView, supportNumView;
		RichTextView contentView;
		ImageView supportIcon;
		
		public CommentHolder (View view, int key) {
			this.avatarView = (ImageView)view.findViewById(R.id.compose_reply_avatar);
			this.commentImageView = (ImageView)view.findViewById(R.id.ivCommentImage);
			this.nameView = (TextView)view.findViewById(R.id.compose_reply_name);
			this.contentView = (RichTextView)view.findViewById(R.id.compose_reply_content);
			this.timeView = (TextView)view.findViewById(R.id.compose_reply_time);
			this.supportIcon = (ImageView)view.findViewById(R.id.ivSupport);
			this.supportNumView = (TextView)view.findViewById(R.id.tvSupportNum);
			
			view.setTag(key, this);
		}
		
		/**
		 * position is the adapter position reported on click. index is the position in comments.
		 */
		public void bind(int position, int index) {
	    	// An out-of-range index returns without touching the views.
	    	if (index<0 || index >= comments.size()) {
	    		return;
	    	}
	    	
	    	final Comment comment = comments.get(index);
	    	if (comment != null) {
	    		this.nameView.setText(comment.getCreator().getUsername());
	        	
				if (TextUtils.isEmpty(comment.getText())) {
					this.contentView.setVisibility(View.GONE);
				}
				else{
					this.contentView.setVisibility(View.VISIBLE);
					this.contentView.setText(comment.getText());
				    this.contentView.refreshSpans();
				    this.contentView.setFocusable(false);
					this.contentView.setTag(""+position);
					this.contentView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							RichTextView rtv = (RichTextView)arg0;
							boolean isMentionClicked = rtv.isMentionClicked();
							if (!isMentionClicked) {
								int position = Integer.valueOf(arg0.getTag().toString());
								// false marks an ordinary comment, in contrast to the hot-comment
								// rows.
								activity.onCommentClicked(position, false);
							}
						}
					});
				}
	        	
	    		this.timeView.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(comment.getCreate_at()))));
	        	String avatar = AvatarUrls.buildUrl(comment.getCreator().getProfile_picture());
	        	if(comment.getCreator().getGender()==2){
	    			imageLoader.display(avatar, avatarView, R.drawable.ic_user_female, true);
	    		}else{
	    			imageLoader.display(avatar, avatarView, R.drawable.ic_user_male, true);
	    		}
	    		
				if (comment.getImage_uris() != null && comment.getImage_uris().size()>0) {
					this.commentImageView.setVisibility(View.VISIBLE);

					imageLoader.display(comment.getImage_uris().get(0), commentImageView, 0, true);   
					imageCacheLoader.display(comment.getImage_uris().get(0), commentImageView, 0, true);   

					commentImageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(activity, ImagePagerActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("type", "big_picture_save");
							bundle.putSerializable("paths", (ArrayList<String>)comment.getImage_uris());
							bundle.putInt("index", 0);
							intent.putExtras(bundle);
							activity.startActivity(intent);
						}
					});
				}else{
					this.commentImageView.setVisibility(View.GONE);
				}
				
				this.avatarView.setTag(comment.getCreator().getUser_id());
				this.avatarView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						String userId = (String)arg0.getTag();
						if (!TextUtils.isEmpty(userId)) {
							Intent i = new Intent(activity, UserProfileActivity.class);
							i.putExtra(AppConstants.userIdKey, userId);				
							activity.startActivity(i);		
						}
					}
				});
				
				if (comment.isSupported()) {
					this.supportIcon.setImageResource(R.drawable.ic_home_like_hl);	
				}else{
					this.supportIcon.setImageResource(R.drawable.ic_home_like_nor);	
				}
		        
				this.supportNumView.setText(comment.getSupport_count()+"");
	    	}
	    	 
		}
		
	}
	
	/*
	 * 赛事分享信息holder
	 */
	class CompetitionShareHolder {
		/**
		 * Views for a match card: two teams with names and flags, a time or score line, a date or
		 * status line, and a message badge.
		 */
		public ImageView teamAFlag;
		public TextView  teamAName;
		public TextView  timeView;
		public TextView  dateView;
		public ImageView teamBFlag;
		public TextView  teamBName;
		public ImageView teamAWinIcon;
		public ImageView teamBWinIcon;
		public TextView  messageTotalView;
		
		private CompetitionShareHolder (View view, int key) {
			this.teamAFlag = (ImageView)view.findViewById(R.id.ivAflag);
			this.teamAName = (TextView)view.findViewById(R.id.tvAname);
			this.timeView = (TextView)view.findViewById(R.id.tvTime);
			this.dateView = (TextView)view.findViewById(R.id.tvDate);
			this.teamBFlag = (ImageView)view.findViewById(R.id.ivBflag);
			this.teamBName = (TextView)view.findViewById(R.id.tvBname);
			this.teamAWinIcon = (ImageView)view.findViewById(R.id.ivAwin);
			this.teamBWinIcon = (ImageView)view.findViewById(R.id.ivBwin);
			this.messageTotalView = (TextView)view.findViewById(R.id.message_total);
			
			view.setTag(key, this);
		}	
		
		/**
		 * The win icons are hidden on every bind. The text depends on the match status, compared
		 * without regard to case. An unknown status sets only the team names and leaves the time
		 * and date text as they were.
		 */
		public void bindShare(ShareData data) {
			Model model = data.getModel();
			
			this.teamAWinIcon.setVisibility(View.GONE);
			this.teamBWinIcon.setVisibility(View.GONE);
			
			this.teamAName.setText(model.getTeam_A_name());
			this.teamBName.setText(model.getTeam_B_name());
			
			// A match in progress shows the live score "S_A - S_B" and an in-progress label.
			if ("playing".equalsIgnoreCase(model.getStatus())) {
				timeView.setText(model.getS_A() + " - " + model.getS_B());
				dateView.setText("比赛进行中");
			}else if ("fixture".equalsIgnoreCase(model.getStatus())) {
				String time = DateUtils.extractTime(model.getDate_utc(), model.getTime_utc());
				if (!TextUtils.isEmpty(time)) {
					timeView.setText(time);
				}
				
				String day = DateUtils.toFullDate(model.getDate_utc(), model.getTime_utc());
				if (!TextUtils.isEmpty(day)) {
					dateView.setText(day);
				}
				
				String event_type = model.getEvent_type();
				if ("match_ready_start".equals(event_type)) {
					dateView.setText("10 分钟后开始");
				}else if ("match_start".equals(event_type)) {
					dateView.setText("比赛开始");
				}
				
			}else if ("played".equalsIgnoreCase(model.getStatus())) {
				// A finished match shows the final score and its full date.
				timeView.setText(model.getS_A() + " - " + model.getS_B());
			
				String testDate = DateUtils.toFullDate(model.getDate_utc(), model.getTime_utc());
				if (!TextUtils.isEmpty(testDate)) {
					dateView.setText(testDate);
				}
				
			}
			
			// 更新消息数量
			if (model.getCount() > (AppPreferences.getIntValue(activity, model.getMatch_id()))){
				// The badge turns red when the model's count is above the int stored in
				// AppPreferences under the match id. Otherwise it is gray. The number shown is the
				// model's total, not its count.
				messageTotalView.setTextColor(activity.getResources().getColor(R.color.white_background));
				this.messageTotalView.setBackgroundResource(R.drawable.bg_round_corner_1111_10_red);
			}else {
				messageTotalView.setTextColor(activity.getResources().getColor(R.color.black_text));
				this.messageTotalView.setBackgroundResource(R.drawable.bg_round_corner_1111_10_gray);
			}
			messageTotalView.setText(model.getTotal()+ "");
			
			// 更新球队图标
			String match_type = model.getMatch_type();
			// Both flags are built from team id and match type, with the small team drawable as
			// placeholder.
			imageLoader.display(ImageUrls.teamImageUrl(model.getTeam_A_id(),match_type), teamAFlag, R.drawable.ic_avatar_team_small, true);
			imageLoader.display(ImageUrls.teamImageUrl(model.getTeam_B_id(),match_type), teamBFlag, R.drawable.ic_avatar_team_small, true);
		}
		
	}

	/*
	 * 圈子分享信息holder
	 */
	class GroupShareHolder {
		/**
		 * Views for a group card: name, description, member and post counts, logo, and either a
		 * join control or a go icon.
		 */
		public TextView		groupNameView;
		public TextView		descriptionView;
		public TextView     memberCountView;
		public TextView     postCountView;
		public TextView     joinView;
		public ImageView    groupAvatarView;
		public ImageView    goIcon;
		
		private GroupShareHolder (View view, int key) {
			this.groupNameView = (TextView)view.findViewById(R.id.tvGroupName);
			this.descriptionView = (TextView)view.findViewById(R.id.tvDescription);
			this.memberCountView = (TextView)view.findViewById(R.id.tvMemberCount);
			this.postCountView = (TextView)view.findViewById(R.id.tvPostCount);
			this.joinView = (TextView)view.findViewById(R.id.tvJoin);
			this.groupAvatarView = (ImageView)view.findViewById(R.id.ivGroupAvatar);
			this.goIcon = (ImageView)view.findViewById(R.id.ivGo);
			
			view.setTag(key, this);
		}	
		
		/**
		 * A followed group shows the go icon in place of the join control. That is why the join
		 * handler in getGroupShareView never fires for a followed group.
		 */
		public void bindShare(ShareData data) {
			Model model = data.getModel();
			data.getModel_type();
			
			groupNameView.setText(model.getName());
			
			descriptionView.setText(model.getDescription());
			memberCountView.setText(model.getPopulation() + " 成员");
			postCountView.setText(model.getPost_count() + " 帖子");
			
			imageLoader.display(model.getLogo_uri(), groupAvatarView, R.drawable.ic_empty_group, true);
			
			if (model.isFollowed()) {
				joinView.setVisibility(View.GONE);
				goIcon.setVisibility(View.VISIBLE);
			}else{
				joinView.setVisibility(View.VISIBLE);
				goIcon.setVisibility(View.GONE);
			}
			
		}
		
	}
	
	/*
	 * 球队分享信息holder
	 */
	class TeamShareHolder {
		/**
		 * Views for a team card: name, follow count, flag, and either club details or a
		 * national-team label.
		 */
		public TextView 		teamNameView;
		public TextView 		competitionNameView;
		public TextView 		teamRankView;
		public TextView 		supportNumView;
		public TextView 		followView;
		public TextView         nationalView;
		public ImageView 		teamFlagView;
		public ImageView 		competitionFlagView;
		public LinearLayout     clubLayout;
		public ImageView        goIcon;
		
		private TeamShareHolder (View view, int key) {
			this.teamNameView = (TextView)view.findViewById(R.id.tvTeamName);
			this.competitionNameView = (TextView)view.findViewById(R.id.tvCompetitionName);
			this.teamRankView = (TextView)view.findViewById(R.id.tvTeamRank);
			this.supportNumView = (TextView)view.findViewById(R.id.tvSupportNum);
			this.followView = (TextView)view.findViewById(R.id.tvFollow);
			this.teamFlagView = (ImageView)view.findViewById(R.id.ivTeamFlag);
			this.competitionFlagView = (ImageView)view.findViewById(R.id.ivCompetitionFlag);
			this.goIcon = (ImageView)view.findViewById(R.id.ivGo);
			this.nationalView = (TextView)view.findViewById(R.id.tvNational);
			this.clubLayout = (LinearLayout)view.findViewById(R.id.llClub);
			
			view.setTag(key, this);
		}
		
		/**
		 * The model's type picks the layout. "club" shows the competition and the season result.
		 * "national" shows a national-team label whose wording depends on the match type. Any
		 * other type hides both.
		 */
		public void bindShare(ShareData data) {
			Model model = data.getModel();
			String model_type = data.getModel_type();
			teamNameView.setText(model.getClub_name());
			
			if ("club".equalsIgnoreCase(model.getType())) {
				clubLayout.setVisibility(View.VISIBLE);
				nationalView.setVisibility(View.GONE);
				competitionNameView.setText(model.getCompetition_name());
				imageLoader.display(ImageUrls.competitionImageUrl(model.getCompetition_id(),model.getMatch_type()), competitionFlagView, R.drawable.ic_avatar_league, true);
				teamRankView.setText(model.getSeason_result());
			}else if("national".equalsIgnoreCase(model.getType())) {
				clubLayout.setVisibility(View.GONE);
				nationalView.setVisibility(View.VISIBLE);
				// Here "soccer" is matched with case; any other match type gets the basketball
				// wording.
				if ("soccer".equals(model.getMatch_type())) {
					nationalView.setText(model.getClub_name() + "国家足球队");
				}else{
					nationalView.setText(model.getClub_name() + "国家篮球队");
				}				
			}else {
				clubLayout.setVisibility(View.GONE);
				nationalView.setVisibility(View.GONE);
			}
			
			supportNumView.setText(model.getCount() + " 人关注");
			imageLoader.display(ImageUrls.teamImageUrl(model.getTeam_id(),model.getMatch_type()), teamFlagView, R.drawable.ic_avatar_team, true);
			
			// Following hides the follow control and shows the go icon, so the follow handler can
			// fire only for unfollowed teams.
			if (model.isFollowed()) {
				followView.setVisibility(View.GONE);
				goIcon.setVisibility(View.VISIBLE);
			}else{
				followView.setVisibility(View.VISIBLE);
				goIcon.setVisibility(View.GONE);
			}
		}
		
	}
	
	/*
	 * 球员分享信息holder
	 */
	class PlayerShareHolder {
		/**
		 * Views for a player card: name, club, position, follow count, portrait, team image, and
		 * either a follow control or a go icon.
		 */
		public TextView 		playerNameView;
		public TextView 		clubNameView;
		public TextView 		playerRankView;
		public TextView 		supportNumView;
		public TextView 		followView;
		public ImageView 		playerFlagView;
		public ImageView 		competitionFlagView;
		public ImageView        goIcon;
		
		private PlayerShareHolder (View view, int key) {
			this.playerNameView = (TextView)view.findViewById(R.id.tvPlayerName);
			this.clubNameView = (TextView)view.findViewById(R.id.tvClubName);
			this.playerRankView = (TextView)view.findViewById(R.id.tvPlayerRank);
			this.supportNumView = (TextView)view.findViewById(R.id.tvSupportNum);
			this.followView = (TextView)view.findViewById(R.id.tvFollow);
			this.playerFlagView = (ImageView)view.findViewById(R.id.ivPlayerFlag);
			this.competitionFlagView = (ImageView)view.findViewById(R.id.ivCompetitionFlag);
			this.goIcon = (ImageView)view.findViewById(R.id.ivGo);
			
			view.setTag(key, this);
		}
		/**
		 * Fills the name, club, position and follow count, then sets the follow and go controls
		 * from isFollowed.
		 */
		public void bindShare(ShareData data) {
			Model model = data.getModel();
			String model_type = data.getModel_type();
			
			followView.setVisibility(View.GONE);
			
			playerNameView.setText(model.getName());
			clubNameView.setText(model.getClub_name());
			playerRankView.setText(model.getPosition());
			supportNumView.setText(model.getCount() + " 人关注");
			
			// The portrait comes from the person id and the smaller image from the team id, each
			// built with the model's match type.
			imageLoader.display(ImageUrls.personImageUrl(model.getPerson_id(), model.getMatch_type()), playerFlagView, R.drawable.ic_user_male, true);
			imageLoader.display(ImageUrls.teamImageUrl(model.getTeam_id(),model.getMatch_type()), competitionFlagView, R.drawable.ic_avatar_area, true);
			
			// The follow control's visibility set at the top of bindShare is decided again here
			// from the follow state.
			if (model.isFollowed()) {
				followView.setVisibility(View.GONE);
				goIcon.setVisibility(View.VISIBLE);
			}else{
				followView.setVisibility(View.VISIBLE);
				goIcon.setVisibility(View.GONE);
			}
			
		}
		
	}

}
