/*
 * Binds feed rows for a list adapter: each get...View method turns a HomeTimeline or a Post into a
 * row, reusing convertView only when it already carries a holder of the right type under the
 * layout id key. It also wires click listeners that open the detail, profile and match screens or
 * show a popup menu. Follow, join, unfollow, hide and delete actions go to DataRepository with
 * requesterId, and removals are also reported to the optional DynamicActionListener. Video poster
 * URLs are requested as background jobs, come back through EventBus as PosterUrlEvent, are cached
 * in posterUrls and trigger an adapter refresh. The constructor registers with EventBus and
 * release unregisters and clears the cache, so each binder has to be released when its list goes
 * away.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.hotline.Resource;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.video.PosterUrlEvent;
import com.velbetix.ycq.ui.ComplainActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.PostDetailActivity;
import com.velbetix.ycq.ui.StartPageActivity;
import com.velbetix.ycq.ui.UserProfileActivity;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class DynamicItemBinder {

    /**
     * Used to inflate the popups, read resources and start every screen opened from a row.
     */
    private Context context;
    /**
     * Refreshed with notifyDataSetChanged when a poster URL arrives or a match card is opened, so
     * rows rebind with the new state.
     */
    private BaseAdapter adapter;
    /**
     * Optional; when it is null, removals from the menus are only sent to the repository and this
     * class does not update the list.
     */
    private DynamicActionListener actionListener;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;
    /**
     * Tags every background poster request and repository call. It also filters PosterUrlEvent, so
     * a binder only accepts replies carrying its own id; two binders built with the same id would
     * accept each other's posters.
     */
    private long requesterId;
    /**
     * Created lazily and shared by the timeline and post menus, which use different layouts; each
     * menu rebuilds it when it finds the other menu's layout inside.
     */
    private PopupWindow morePopup;
    /**
     * Created once on first use and reused for every delete menu; its label, tag and click
     * listener are set again on each show.
     */
    private PopupWindow deletePopup;

    /**
     * Reads the item from the button's tag: the current user's own items get the delete menu,
     * anyone else's get the action menu. The creator and its user id must be non-null, because
     * equals is called on that id. Tags of any other type are ignored.
     */
    View.OnClickListener moreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if(object instanceof HomeTimeline){
                HomeTimeline timeline = (HomeTimeline) object;
                if(!timeline.getModel().getCreator().getUser_id().equals(MyApplication.getInstance().getUserModel().getUser_id())){
                    showTimelineMenu(v, timeline);
                }else{
                    showTimelineDeleteMenu(v, timeline);
                }
            }else if(object instanceof Post){
                Post post = (Post) object;
                if(!post.getCreator().getUser_id().equals(MyApplication.getInstance().getUserModel().getUser_id())){
                    showPostMenu(v, post);
                }else{
                    showPostDeleteMenu(v, post);
                }
            }
        }
    };

    /**
     * The isRegistered check keeps EventBus from rejecting a second registration of the same
     * instance. From here on the default EventBus holds this binder until release is called.
     */
    public DynamicItemBinder(BaseAdapter adapter, Context context, ImageLoader imageLoader, long requesterId) {
        this.adapter = adapter;
        this.context = context;
        this.imageLoader = imageLoader;
        this.requesterId = requesterId;
        inflater = LayoutInflater.from(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * May be set or replaced at any time, because the popup click handlers read this field at
     * click time, not when the menu was built.
     */
    public void setActionListener(DynamicActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Maps a video id to its poster URL and is filled only by onEventMainThread. The same map is
     * passed to every share-post holder before it binds.
     */
    private HashMap<String, String> posterUrls = new HashMap<>();

    /**
     * Opens the profile of the user whose id is stored as userLayout's tag. Timeline rows set that
     * tag only when a creator exists, so otherwise the view keeps whatever tag it held before; a
     * null tag would throw on toString.
     */
    View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String uid = v.getTag().toString();
            Intent intent = new Intent(context, UserProfileActivity.class);
            intent.putExtra(AppConstants.userIdKey, uid);
            context.startActivity(intent);
        }
    };

    /**
     * Timeline items are converted to a Post through EntityMapper.toGroupFromJoined using the
     * model and its model type. That way PostDetailActivity gets the same serializable extra named
     * post for both kinds of item. Tags of any other type do nothing.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object object = v.getTag();
            if(object instanceof HomeTimeline){
                HomeTimeline timeline = (HomeTimeline) object;
                Intent intent = new Intent(context, PostDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("post", EntityMapper.toGroupFromJoined(timeline.getModel(), timeline.getModel_type()));
                intent.putExtras(bundle);
                context.startActivity(intent);
            }else if(object instanceof Post){
                Post post = (Post) object;
                Intent intent = new Intent(context, PostDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("post", post);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    };

    /**
     * The tag is the shared match model set by getCompetitionShareView. Before match detail opens,
     * the model's total is stored under its match id in AppPreferences and the adapter is
     * refreshed, so rows bound from that preference redraw with the stored value.
     */
    View.OnClickListener matchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Model model = (Model) v.getTag();
            AppPreferences.setIntValue(context, model.getMatch_id(), model.getTotal());
            adapter.notifyDataSetChanged();
            Intent intent = new Intent(context, MatchDetailActivity.class);
            intent.putExtra(AppConstants.matchIdKey, model.getMatch_id());
            intent.putExtra("ball_type", model.getMatch_type());
            context.startActivity(intent);
        }
    };

    /**
     * Clears the poster cache and detaches from EventBus, so no further PosterUrlEvent reaches
     * this binder; any throwable from unregister is caught and ignored. Rows bound after this
     * still queue poster requests, but with no events arriving their results are never cached.
     */
    public void release(){
        posterUrls.clear();
        try{
            EventBus.getDefault().unregister(this);
        }catch(Throwable e){

        }
    }

    /**
     * When false, the time view of every share row is hidden. It is applied on each bind, so a
     * change shows on the next getView after an adapter refresh.
     */
    private boolean showActions = true;

    public void setShowActions(boolean showActions) {
        this.showActions = showActions;
    }

    /**
     * A layoutId of 0 selects the default share-post layout. The holder is looked up on
     * convertView under the layoutId key. A row with no holder under that key is dropped and a
     * fresh one is inflated, so a caller passing its own layout gets rows of that layout only.
     */
    public View getSharePostView(HomeTimeline timeline, View convertView, ViewGroup parent, int layoutId) {
        SharePostViewHolder viewHolder = null;
        if(layoutId == 0){
            layoutId = R.layout.item_dynamic_share_post;
        }
        // The assignment inside the condition both fetches the reused holder and decides whether
        // to inflate; a non-null convertView with no holder counts as not reusable.
        if (convertView == null || (viewHolder = (SharePostViewHolder) convertView.getTag(layoutId)) == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new SharePostViewHolder(convertView, layoutId, context, imageLoader);
        }
        // For each resource whose type is not exactly "image" (a null type included), a
        // VideoPosterRequest for its uri is queued unless posterUrls already holds it. Only cached
        // results stop a request, so a video whose poster has not yet arrived, or whose reply had
        // an empty URL, is requested again on every bind.
        Model mDynamic = timeline.getModel();
        if (mDynamic.getResources() != null && mDynamic.getResources().size() > 0) {
            for (Resource rs : mDynamic.getResources()) {
                // request a poster for every video resource that has none cached yet
                if (!"image".equals(rs.getType())) {

                    if ( !posterUrls.containsKey(rs.getUri())) {
                        VideoPosterRequest posterReq = new VideoPosterRequest();
                        posterReq.setCmdId(requesterId);
                        posterReq.setVideoId(rs.getUri());
                        MyApplication.getInstance().getJobManager().addJobInBackground(posterReq);
                    }
                }
            }
        }
        // The holder gets the poster cache before bindTimeline runs, so videos whose posters
        // already arrived can be bound in the same pass.
        viewHolder.setResourceMap(posterUrls);
        // bodyView and the whole row both open the detail screen. The tag is the item itself so
        // the shared itemClickListener can tell timelines from posts.
        viewHolder.bodyView.setTag(timeline);
        viewHolder.bodyView.setOnClickListener(itemClickListener);
        viewHolder.bindTimeline(timeline);
        if(showActions){
            viewHolder.timeView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.timeView.setVisibility(View.GONE);
        }
        // Without a creator the profile tag is left untouched; see profileClickListener.
        if (timeline.getModel().getCreator() != null) {
            viewHolder.userLayout.setTag(timeline.getModel().getCreator().getUser_id());
        }
        viewHolder.userLayout.setOnClickListener(profileClickListener);
        // The row's plain tag holds the item, while the holder is read from the layoutId key, so
        // the two tags do not overwrite each other.
        convertView.setTag(timeline);
        convertView.setOnClickListener(itemClickListener);

        // The more button carries the item so moreClickListener can choose between the action menu
        // and the delete menu.
        viewHolder.moreButton.setTag(timeline);
        viewHolder.moreButton.setOnClickListener(moreClickListener);
        return convertView;
    }

    /**
     * Binds with the default share-post layout.
     */
    public View getSharePostView(HomeTimeline timeline, View convertView, ViewGroup parent) {
        return getSharePostView(timeline, convertView, parent, 0);
    }

    /**
     * Same flow as the timeline variant, but the resources, the creator and the item come straight
     * from the Post. The creator must be non-null here, since its user id is read without a check.
     */
    public View getSharePostView(Post post, View convertView, ViewGroup parent, int layoutId) {
        SharePostViewHolder viewHolder = null;
        if(layoutId == 0){
            layoutId = R.layout.item_dynamic_share_post;
        }
        if (convertView == null || (viewHolder = (SharePostViewHolder) convertView.getTag(layoutId)) == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new SharePostViewHolder(convertView, layoutId, context, imageLoader);
        }
        // Same poster request rule as the timeline variant: uncached non-image resources are
        // requested on each bind.
        if (post.getResources() != null && post.getResources().size() > 0) {
            for (Resource rs : post.getResources()) {
                // request a poster for every video resource that has none cached yet
                if (!"image".equals(rs.getType())) {

                    if ( !posterUrls.containsKey(rs.getUri())) {
                        VideoPosterRequest posterReq = new VideoPosterRequest();
                        posterReq.setCmdId(requesterId);
                        posterReq.setVideoId(rs.getUri());
                        MyApplication.getInstance().getJobManager().addJobInBackground(posterReq);
                    }
                }
            }
        }
        viewHolder.setResourceMap(posterUrls);
        viewHolder.bodyView.setTag(post);
        viewHolder.bodyView.setOnClickListener(itemClickListener);
        viewHolder.bindPost(post);
        if(showActions){
            viewHolder.timeView.setVisibility(View.VISIBLE);
        }else{
            viewHolder.timeView.setVisibility(View.GONE);
        }
        viewHolder.userLayout.setTag(post.getCreator().getUser_id());
        viewHolder.userLayout.setOnClickListener(profileClickListener);
        convertView.setTag(post);
        convertView.setOnClickListener(itemClickListener);

        viewHolder.moreButton.setTag(post);
        viewHolder.moreButton.setOnClickListener(moreClickListener);
        return convertView;
    }

    public View getSharePostView(Post post, View convertView, ViewGroup parent) {
        return getSharePostView(post, convertView, parent, 0);
    }

    /**
     * A layoutId of 0 selects the default competition share layout. The row itself opens post
     * detail, while bodyView is tagged with the shared match model and opens match detail instead.
     * share_data and its model must be non-null.
     */
    public View getCompetitionShareView(HomeTimeline timeline, View convertView, ViewGroup parent, int layoutId) {
        MatchViewHolder viewHolder = null;
        if(layoutId == 0){
            layoutId = R.layout.item_dynamic_share_competition;
        }
        if (convertView == null || (viewHolder = (MatchViewHolder) convertView.getTag(layoutId)) == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new MatchViewHolder(convertView, layoutId, context, imageLoader);
        }
        viewHolder.bindTimeline(timeline);
        if(showActions){
            viewHolder.time.setVisibility(View.VISIBLE);
        }else{
            viewHolder.time.setVisibility(View.GONE);
        }
        if (timeline.getModel().getCreator() != null) {
            viewHolder.userLayout.setTag(timeline.getModel().getCreator().getUser_id());
        }
        viewHolder.userLayout.setOnClickListener(profileClickListener);
        convertView.setTag(timeline);
        convertView.setOnClickListener(itemClickListener);
        viewHolder.moreButton.setTag(timeline);
        viewHolder.moreButton.setOnClickListener(moreClickListener);

        // bodyView gets its own tag and listener, so a tap on the match card goes to match detail
        // rather than to the post.
        viewHolder.bodyView.setTag(timeline.getModel().getShare_data().getModel());
        viewHolder.bodyView.setOnClickListener(matchClickListener);
        return convertView;
    }

    public View getCompetitionShareView(HomeTimeline timeline, View convertView, ViewGroup parent) {
        return getCompetitionShareView(timeline, convertView, parent, 0);
    }

    /**
     * Post counterpart of the timeline variant. The creator, share_data and its model are all read
     * without null checks.
     */
    public View getCompetitionShareView(Post post, View convertView, ViewGroup parent, int layoutId) {
        MatchViewHolder viewHolder = null;
        if(layoutId == 0){
            layoutId = R.layout.item_dynamic_share_competition;
        }
        if (convertView == null || (viewHolder = (MatchViewHolder) convertView.getTag(layoutId)) == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new MatchViewHolder(convertView, layoutId, context, imageLoader);
        }
        viewHolder.bindPost(post);
        if(showActions){
            viewHolder.time.setVisibility(View.VISIBLE);
        }else{
            viewHolder.time.setVisibility(View.GONE);
        }
        viewHolder.userLayout.setTag(post.getCreator().getUser_id());
        viewHolder.userLayout.setOnClickListener(profileClickListener);
        convertView.setTag(post);
        convertView.setOnClickListener(itemClickListener);
        viewHolder.moreButton.setTag(post);
        viewHolder.moreButton.setOnClickListener(moreClickListener);

        viewHolder.bodyView.setTag(post.getShare_data().getModel());
        viewHolder.bodyView.setOnClickListener(matchClickListener);
        return convertView;
    }

    public View getCompetitionShareView(Post post, View convertView, ViewGroup parent) {
        return getCompetitionShareView(post, convertView, parent, 0);
    }

    /**
     * Like the other share rows, plus a join view. A new listener is created on every bind and
     * reads the item from the view's tag at click time, so a recycled row acts on the item bound
     * last.
     */
    public View getGroupShareView(HomeTimeline timeline, View convertView, ViewGroup parent, int layoutId) {
        GroupViewHolder viewHolder = null;
        if(layoutId == 0){
            layoutId = R.layout.item_dynamic_share_group;
        }
        if (convertView == null || (viewHolder = (GroupViewHolder) convertView.getTag(layoutId)) == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new GroupViewHolder(convertView, layoutId, context, imageLoader);
        }
        viewHolder.bindTimeline(timeline);
        if(showActions){
            viewHolder.time.setVisibility(View.VISIBLE);
        }else{
            viewHolder.time.setVisibility(View.GONE);
        }
        if (timeline.getModel().getCreator() != null) {
            viewHolder.userLayout.setTag(timeline.getModel().getCreator().getUser_id());
        }
        viewHolder.userLayout.setOnClickListener(profileClickListener);
        convertView.setTag(timeline);
        convertView.setOnClickListener(itemClickListener);
        viewHolder.moreButton.setTag(timeline);
        viewHolder.moreButton.setOnClickListener(moreClickListener);

        viewHolder.joinView.setTag(timeline);
        viewHolder.joinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-out users are sent to StartPageActivity instead. A join request goes out
                // only while the shared group is not marked as followed.
                if (MyApplication.getInstance().getUserModel().isLogin()) {
                        HomeTimeline tmp = (HomeTimeline) v.getTag();
                        if (tmp!=null && !tmp.getModel().getShare_data().getModel().isFollowed()) {
                            DataRepository.getInstance().saveJoinGroup(requesterId,tmp.getModel().getShare_data().getModel().getId());
                        }
                } else {
                    Intent intent = new Intent(context, StartPageActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public View getGroupShareView(HomeTimeline timeline, View convertView, ViewGroup parent) {
        return getGroupShareView(timeline, convertView, parent, 0);
    }

    /**
     * Post counterpart. Its click handler casts the tag to Post and uses it without a null check,
     * so the join view's tag must hold a Post.
     */
    public View getGroupShareView(Post post, View convertView, ViewGroup parent, int layoutId) {
        GroupViewHolder viewHolder = null;
        if(layoutId == 0){
            layoutId = R.layout.item_dynamic_share_group;
        }
        if (convertView == null || (viewHolder = (GroupViewHolder) convertView.getTag(layoutId)) == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new GroupViewHolder(convertView, layoutId, context, imageLoader);
        }
        viewHolder.bindPost(post);
        if(showActions){
            viewHolder.time.setVisibility(View.VISIBLE);
        }else{
            viewHolder.time.setVisibility(View.GONE);
        }
        viewHolder.userLayout.setTag(post.getCreator().getUser_id());
        viewHolder.userLayout.setOnClickListener(profileClickListener);
        convertView.setTag(post);
        convertView.setOnClickListener(itemClickListener);
        viewHolder.moreButton.setTag(post);
        viewHolder.moreButton.setOnClickListener(moreClickListener);

        viewHolder.joinView.setTag(post);
        viewHolder.joinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getUserModel().isLogin()) {
                    Post tmp = (Post) v.getTag();
                    if (!tmp.getShare_data().getModel().isFollowed()) {
                        DataRepository.getInstance().saveJoinGroup(requesterId,tmp.getShare_data().getModel().getId());
                    }
                } else {
                    Intent intent = new Intent(context, StartPageActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public View getGroupShareView(Post post, View convertView, ViewGroup parent) {
        return getGroupShareView(post, convertView, parent, 0);
    }

    /**
     * Adds a follow view for the shared player. The follow type sent to the repository is chosen
     * from the shared model's match type, and the request is skipped when the player is already
     * marked followed.
     */
    public View getPlayerShareView(HomeTimeline timeline, View convertView, ViewGroup parent, int layoutId) {
        PlayerViewHolder viewHolder = null;
        if(layoutId == 0){
            layoutId = R.layout.item_dynamic_share_player;
        }
        if (convertView == null || (viewHolder = (PlayerViewHolder) convertView.getTag(layoutId)) == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new PlayerViewHolder(convertView, layoutId, context, imageLoader);
        }
        viewHolder.bindTimeline(timeline);
        if(showActions){
            viewHolder.time.setVisibility(View.VISIBLE);
        }else{
            viewHolder.time.setVisibility(View.GONE);
        }
        if (timeline.getModel().getCreator() != null) {
            viewHolder.userLayout.setTag(timeline.getModel().getCreator().getUser_id());
        }
        viewHolder.userLayout.setOnClickListener(profileClickListener);
        convertView.setTag(timeline);
        convertView.setOnClickListener(itemClickListener);
        viewHolder.moreButton.setTag(timeline);
        viewHolder.moreButton.setOnClickListener(moreClickListener);

        viewHolder.playerFollowView.setTag(timeline);
        viewHolder.playerFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getUserModel().isLogin()) {
                    HomeTimeline tmp = (HomeTimeline) v.getTag();
                    if (!tmp.getModel().getShare_data().getModel().isFollowed()) {
                        String matchType = tmp.getModel().getShare_data().getModel().getMatch_type();
                        String pid = tmp.getModel().getShare_data().getModel().getPerson_id();
                        // The comparison ignores case, and a null match type gives false. So
                        // "Soccer" maps to team_member:soccer, while "basketball", "tennis" or
                        // null all map to team_member:basketball.
                        if("soccer".equalsIgnoreCase(matchType)){
                            DataRepository.getInstance().saveTeamOrPlayerFollow(requesterId,pid,"team_member:soccer");
                        }else{
                            DataRepository.getInstance().saveTeamOrPlayerFollow(requesterId,pid,"team_member:basketball");
                        }
                    }
                } else {
                    Intent intent = new Intent(context, StartPageActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public View getPlayerShareView(HomeTimeline timeline, View convertView, ViewGroup parent) {
        return getPlayerShareView(timeline, convertView, parent, 0);
    }

    /**
     * Post counterpart of the timeline player row, with the same follow rule read from the Post's
     * share data.
     */
    public View getPlayerShareView(Post post, View convertView, ViewGroup parent, int layoutId) {
        PlayerViewHolder viewHolder = null;
        if(layoutId == 0){
            layoutId = R.layout.item_dynamic_share_player;
        }
        if (convertView == null || (viewHolder = (PlayerViewHolder) convertView.getTag(layoutId)) == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new PlayerViewHolder(convertView, layoutId, context, imageLoader);
        }
        viewHolder.bindPost(post);
        if(showActions){
            viewHolder.time.setVisibility(View.VISIBLE);
        }else{
            viewHolder.time.setVisibility(View.GONE);
        }
        viewHolder.userLayout.setTag(post.getCreator().getUser_id());
        viewHolder.userLayout.setOnClickListener(profileClickListener);
        convertView.setTag(post);
        convertView.setOnClickListener(itemClickListener);
        viewHolder.moreButton.setTag(post);
        viewHolder.moreButton.setOnClickListener(moreClickListener);

        viewHolder.playerFollowView.setTag(post);
        viewHolder.playerFollowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getUserModel().isLogin()) {
                    Post tmp = (Post) v.getTag();
                    if (!tmp.getShare_data().getModel().isFollowed()) {
                        String matchType = tmp.getShare_data().getModel().getMatch_type();
                        String pid = tmp.getShare_data().getModel().getPerson_id();
                        // Same mapping as the timeline variant: only soccer, ignoring case,
                        // selects the soccer type.
                        if("soccer".equalsIgnoreCase(matchType)){
                            DataRepository.getInstance().saveTeamOrPlayerFollow(requesterId,pid,"team_member:soccer");
                        }else{
                            DataRepository.getInstance().saveTeamOrPlayerFollow(requesterId,pid,"team_member:basketball");
                        }
                    }
                } else {
                    Intent intent = new Intent(context, StartPageActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public View getPlayerShareView(Post post, View convertView, ViewGroup parent) {
        return getPlayerShareView(post, convertView, parent, 0);
    }

    /**
     * Team rows use FeedShareHolder, whose time, more and follow views are named timeText, moreOp
     * and followText. Following sends the shared team id rather than a person id.
     */
    public View getTeamShareView(HomeTimeline timeline, View convertView, ViewGroup parent, int layoutId) {
        FeedShareHolder viewHolder = null;
        if(layoutId == 0){
            layoutId = R.layout.item_dynamic_share_team;
        }
        if (convertView == null || (viewHolder = (FeedShareHolder) convertView.getTag(layoutId)) == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new FeedShareHolder(convertView, layoutId, context, imageLoader);
        }
        viewHolder.bindTimeline(timeline);
        if(showActions){
            viewHolder.timeText.setVisibility(View.VISIBLE);
        }else{
            viewHolder.timeText.setVisibility(View.GONE);
        }
        if (timeline.getModel().getCreator() != null) {
            viewHolder.userLayout.setTag(timeline.getModel().getCreator().getUser_id());
        }
        viewHolder.userLayout.setOnClickListener(profileClickListener);
        convertView.setTag(timeline);
        convertView.setOnClickListener(itemClickListener);
        viewHolder.moreOp.setTag(timeline);
        viewHolder.moreOp.setOnClickListener(moreClickListener);

        viewHolder.followText.setTag(timeline);
        viewHolder.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getUserModel().isLogin()) {
                    HomeTimeline tmp = (HomeTimeline) v.getTag();
                    if (!tmp.getModel().getShare_data().getModel().isFollowed()) {
                        String matchType = tmp.getModel().getShare_data().getModel().getMatch_type();
                        String tid = tmp.getModel().getShare_data().getModel().getTeam_id();
                        // Only a match type equal to soccer ignoring case selects team:soccer;
                        // anything else, null included, selects team:basketball.
                        if("soccer".equalsIgnoreCase(matchType)){
                            DataRepository.getInstance().saveTeamOrPlayerFollow(requesterId,tid,"team:soccer");
                        }else{
                            DataRepository.getInstance().saveTeamOrPlayerFollow(requesterId,tid,"team:basketball");
                        }
                    }
                } else {
                    Intent intent = new Intent(context, StartPageActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public View getTeamShareView(HomeTimeline timeline, View convertView, ViewGroup parent) {
        return getTeamShareView(timeline, convertView, parent, 0);
    }

    /**
     * Post counterpart of the timeline team row; the creator and share data are read without null
     * checks.
     */
    public View getTeamShareView(Post post, View convertView, ViewGroup parent, int layoutId) {
        FeedShareHolder viewHolder = null;
        if(layoutId == 0){
            layoutId = R.layout.item_dynamic_share_team;
        }
        if (convertView == null || (viewHolder = (FeedShareHolder) convertView.getTag(layoutId)) == null) {
            convertView = inflater.inflate(layoutId, parent, false);
            viewHolder = new FeedShareHolder(convertView, layoutId, context, imageLoader);
        }
        viewHolder.bindPost(post);
        if(showActions){
            viewHolder.timeText.setVisibility(View.VISIBLE);
        }else{
            viewHolder.timeText.setVisibility(View.GONE);
        }
        viewHolder.userLayout.setTag(post.getCreator().getUser_id());
        viewHolder.userLayout.setOnClickListener(profileClickListener);
        convertView.setTag(post);
        convertView.setOnClickListener(itemClickListener);
        viewHolder.moreOp.setTag(post);
        viewHolder.moreOp.setOnClickListener(moreClickListener);

        viewHolder.followText.setTag(post);
        viewHolder.followText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getUserModel().isLogin()) {
                    Post tmp = (Post) v.getTag();
                    if (!tmp.getShare_data().getModel().isFollowed()) {
                        String matchType = tmp.getShare_data().getModel().getMatch_type();
                        String tid = tmp.getShare_data().getModel().getTeam_id();
                        if("soccer".equalsIgnoreCase(matchType)){
                            DataRepository.getInstance().saveTeamOrPlayerFollow(requesterId,tid,"team:soccer");
                        }else{
                            DataRepository.getInstance().saveTeamOrPlayerFollow(requesterId,tid,"team:basketball");
                        }
                    }
                } else {
                    Intent intent = new Intent(context, StartPageActivity.class);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    public View getTeamShareView(Post post, View convertView, ViewGroup parent) {
        return getTeamShareView(post, convertView, parent, 0);
    }

    /**
     * Fallback row with the fixed item_dynamic_unknown layout and no layoutId parameter. It wires
     * no click, profile, menu or time-visibility behaviour, so only what bindPost sets appears.
     */
    public View getUnknownView(Post post, View convertView, ViewGroup parent) {
        UnknownViewHolder viewHolder = null;
        if (convertView == null || (viewHolder = (UnknownViewHolder) convertView.getTag(R.layout.item_dynamic_unknown)) == null) {
            convertView = inflater.inflate(R.layout.item_dynamic_unknown, parent, false);
            viewHolder = new UnknownViewHolder(convertView, R.layout.item_dynamic_unknown, context, imageLoader);
        }
        viewHolder.bindPost(post);
        return convertView;
    }

    /**
     * Timeline counterpart of the Post variant, bound through bindTimeline.
     */
    public View getUnknownView(HomeTimeline timeline, View convertView, ViewGroup parent) {
        UnknownViewHolder viewHolder = null;
        if (convertView == null || (viewHolder = (UnknownViewHolder) convertView.getTag(R.layout.item_dynamic_unknown)) == null) {
            convertView = inflater.inflate(R.layout.item_dynamic_unknown, parent, false);
            viewHolder = new UnknownViewHolder(convertView, R.layout.item_dynamic_unknown, context, imageLoader);
        }
        viewHolder.bindTimeline(timeline);
        return convertView;
    }

    /**
     * Defaults to false, and then timeline items always get the post menu. Set it to true to allow
     * the not-interested, complain and unfollow menu for items that carry a sharing user.
     */
    private boolean showMoreMenu = false;

    public void setShowMoreMenu(boolean showMoreMenu) {
        this.showMoreMenu = showMoreMenu;
    }

    /**
     * The full menu is used only when the item has a from user, the current user is logged in and
     * showMoreMenu is set. Otherwise the timeline is mapped to a Post and handled by showPostMenu.
     */
    private void showTimelineMenu(View anchor, final HomeTimeline timeline){
        if(timeline.getFrom()!= null && timeline.getFrom().getUser() != null && MyApplication.getInstance().getUserModel().isLogin() && showMoreMenu){
            // morePopup is shared with showPostMenu. It is rebuilt here when it does not hold this
            // menu's layout; otherwise later calls only rebind the listeners.
            if(null==morePopup || morePopup.getContentView().findViewById(R.id.tvNotInterested) == null
                    || morePopup.getContentView().findViewById(R.id.tvUnfollow) == null) {
                View contentView = LayoutInflater.from(context).inflate(R.layout.dynamic_more_op1, null, true);
                // Full width and wrapped height. Being focusable and outside-touchable with a
                // background set, the popup is dismissed by a tap outside it.
                morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                morePopup.setOutsideTouchable(true);
                morePopup.setTouchable(true);
                morePopup.setFocusable(true);
                morePopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mention_pop_bg));
                morePopup.setAnimationStyle(R.style.AnimBottom);
            }
            // Before the popup is first laid out its measured height is 0, so a dimension resource
            // is used instead. The y offset lifts the popup above the anchor: with an anchor 48 px
            // tall and a popup 120 px tall, yoff is -168, so the popup's bottom lines up with the
            // anchor's top.
            int h = morePopup.getContentView().getMeasuredHeight();
            if(h == 0){
                h = context.getResources().getDimensionPixelSize(R.dimen.dynamic_more_op1_height);
            }
            morePopup.showAsDropDown(anchor, 0, -anchor.getMeasuredHeight()-h);

            // Tags and listeners are set again on every show with the current item, so the shared
            // popup always acts on the item it was opened for.
            TextView notInteresting = (TextView) morePopup.getContentView().findViewById(R.id.tvNotInterested);
            TextView complain = (TextView) morePopup.getContentView().findViewById(R.id.tvComplain);
            TextView unfollow = (TextView) morePopup.getContentView().findViewById(R.id.tvUnfollow);
            // The label uses the sharing user's name when present and the creator's otherwise; the
            // unfollow handler applies the same choice to the user id.
            String name = (timeline.getFrom()!= null && timeline.getFrom().getUser() != null) ? timeline.getFrom().getUser().getUsername() : timeline.getModel().getCreator().getUsername();
            unfollow.setText("取消关注 "+name);
            notInteresting.setTag(timeline);
            // Not interested first removes the item from the list through the listener, then
            // records it with the repository by model type and model id.
            notInteresting.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(morePopup.isShowing()){
                        morePopup.dismiss();
                    }
                    HomeTimeline object = (HomeTimeline) v.getTag();
                    if(actionListener != null){
                        actionListener.onItemRemoved(object);
                    }
                    DataRepository.getInstance().saveTimelineData(requesterId, object.getModel_type(), object.getModel().getId());

                }
            });
            // Only three model types map to a model extra (post, competition_post,
            // sharedata_post). Any other type opens ComplainActivity with only the id extra.
            complain.setTag(timeline);
            complain.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(morePopup.isShowing()){
                        morePopup.dismiss();
                    }
                    HomeTimeline object = (HomeTimeline) v.getTag();
                    Intent intent = new Intent(context, ComplainActivity.class);
                    if(AppConstants.groupPostKey.equals(object.getModel_type())){
                        intent.putExtra("model", "post");
                    }else if (AppConstants.competitionPostKey.equals(object.getModel_type())){
                        intent.putExtra("model", "competition_post");
                    }else if(AppConstants.sharedataPostKey.equals(object.getModel_type())){
                        intent.putExtra("model", "sharedata_post");
                    }
                    intent.putExtra("id", object.getModel().getId());
                    context.startActivity(intent);
                }
            });
            unfollow.setTag(timeline);
            unfollow.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    if(morePopup.isShowing()){
                        morePopup.dismiss();
                    }
                    HomeTimeline object = (HomeTimeline) v.getTag();
                    String uid = (object.getFrom()!= null && object.getFrom().getUser() != null) ? object.getFrom().getUser().getUser_id() : object.getModel().getCreator().getUser_id();
                    DataRepository.getInstance().saveUnfollowUser(requesterId, uid);
                }
            });
        }else{
            // Falls back to the post menu, which wires only the complain action.
            showPostMenu(anchor, EntityMapper.toGroupFromJoined(timeline.getModel(), timeline.getModel_type()));
        }

    }

    /**
     * Rebuilds morePopup when it is missing or still holds the timeline menu layout, detected by
     * finding tvNotInterested in it. The post layout is then reused until a timeline menu replaces
     * it again.
     */
    private void showPostMenu(View anchor, final Post post){
        if(null==morePopup || morePopup.getContentView().findViewById(R.id.tvNotInterested) != null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dynamic_more_op3, null, true);
            morePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            morePopup.setOutsideTouchable(true);
            morePopup.setTouchable(true);
            morePopup.setFocusable(true);
            morePopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mention_pop_bg));
            morePopup.setAnimationStyle(R.style.AnimBottom);
        }
        // Same placement above the anchor as the timeline menu, with its own fallback height.
        int h = morePopup.getContentView().getMeasuredHeight();
        if(h == 0){
            h = context.getResources().getDimensionPixelSize(R.dimen.dynamic_more_op3_height);
        }
        morePopup.showAsDropDown(anchor, 0, -anchor.getMeasuredHeight()-h);

        TextView complain = (TextView) morePopup.getContentView().findViewById(R.id.tvComplain);
        complain.setTag(post);
        complain.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(morePopup.isShowing()){
                    morePopup.dismiss();
                }
                Post object = (Post) v.getTag();
                Intent intent = new Intent(context, ComplainActivity.class);
                if(AppConstants.groupPostKey.equals(object.getModel_type())){
                    intent.putExtra("model", "post");
                }else if (AppConstants.competitionPostKey.equals(object.getModel_type())){
                    intent.putExtra("model", "competition_post");
                }else if(AppConstants.sharedataPostKey.equals(object.getModel_type())){
                    intent.putExtra("model", "sharedata_post");
                }
                intent.putExtra("id", object.getId());
                context.startActivity(intent);
            }
        });

    }

    /**
     * The label depends on the model type. For any other type setText is skipped, so the reused
     * popup keeps the label from its previous show or the layout's default.
     */
    private void showTimelineDeleteMenu(View anchor, final HomeTimeline timeline){
        if(null==deletePopup) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dynamic_more_op2, null, true);
            deletePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deletePopup.setOutsideTouchable(true);
            deletePopup.setTouchable(true);
            deletePopup.setFocusable(true);
            deletePopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mention_pop_bg));
            deletePopup.setAnimationStyle(R.style.AnimBottom);
        }
        int h = deletePopup.getContentView().getMeasuredHeight();
        if(h == 0){
            h = context.getResources().getDimensionPixelSize(R.dimen.dynamic_more_op2_height);
        }
        deletePopup.showAsDropDown(anchor, 0, -anchor.getMeasuredHeight()-h);
        TextView delete = (TextView) deletePopup.getContentView().findViewById(R.id.tvDelete);
        if(AppConstants.groupPostKey.equals(timeline.getModel_type())){
            delete.setText("删除帖子");
        }else if (AppConstants.competitionPostKey.equals(timeline.getModel_type())){
            delete.setText("删除点评");
        }else if(AppConstants.sharedataPostKey.equals(timeline.getModel_type())){
            delete.setText("删除分享");
        }
        delete.setTag(timeline);
        // The removal is reported to the listener before the delete request is saved, so the list
        // changes before the repository call is made.
        delete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(deletePopup.isShowing()){
                    deletePopup.dismiss();
                }
                HomeTimeline object = (HomeTimeline) v.getTag();
                if(actionListener != null){
                    actionListener.onItemRemoved(object);
                }
                DataRepository.getInstance().saveDeletePost(requesterId, object.getModel().getId(), "", object.getModel_type());

            }
        });
    }

    /**
     * Post counterpart; deletes by the post's own id and model type.
     */
    private void showPostDeleteMenu(View anchor, final Post post){
        if(null==deletePopup) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dynamic_more_op2, null, true);
            deletePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            deletePopup.setOutsideTouchable(true);
            deletePopup.setTouchable(true);
            deletePopup.setFocusable(true);
            deletePopup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mention_pop_bg));
            deletePopup.setAnimationStyle(R.style.AnimBottom);
        }
        int h = deletePopup.getContentView().getMeasuredHeight();
        if(h == 0){
            h = context.getResources().getDimensionPixelSize(R.dimen.dynamic_more_op2_height);
        }
        deletePopup.showAsDropDown(anchor, 0, -anchor.getMeasuredHeight()-h);
        TextView delete = (TextView) deletePopup.getContentView().findViewById(R.id.tvDelete);
        if(AppConstants.groupPostKey.equals(post.getModel_type())){
            delete.setText("删除帖子");
        }else if (AppConstants.competitionPostKey.equals(post.getModel_type())){
            delete.setText("删除点评");
        }else if(AppConstants.sharedataPostKey.equals(post.getModel_type())){
            delete.setText("删除分享");
        }
        delete.setTag(post);
        delete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(deletePopup.isShowing()){
                    deletePopup.dismiss();
                }
                Post object = (Post) v.getTag();
                if(actionListener != null){
                    actionListener.onItemRemoved(object);
                }
                DataRepository.getInstance().saveDeletePost(requesterId, object.getId(), "", object.getModel_type());

            }
        });
    }


    /**
     * Called by EventBus on the main thread for each PosterUrlEvent. Replies for another requester
     * id, or with an empty or null URL, are dropped. Otherwise the URL is cached under its video
     * id, replacing any earlier one, and the adapter is refreshed so rows rebind with the poster
     * available.
     */
    public void onEventMainThread(PosterUrlEvent event){
        if (event.cmdId == this.requesterId) {
            String url = event.posterUrl;
            if (!TextUtils.isEmpty(url) ) {
                String vid = event.videoId;
                posterUrls.put(vid, url);
                adapter.notifyDataSetChanged();
            }
        }
    }

}
