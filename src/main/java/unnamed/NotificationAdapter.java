/*
 * Feeds a list view with notification rows: each NotificationTimeline's model_type string is
 * looked up in a table filled by the constructor to pick one of nine row kinds, and getView hands
 * the row to the bind method for that kind. Each bind method reuses a recycled row only if the row
 * carries a holder stored under that kind's layout id. Otherwise it inflates the layout and caches
 * the child views in a new holder. It then fills labels from whichever post, news, model, comment,
 * group, follower or creator object the timeline has, and turns the creation time into text
 * through DateUtils. The data arrives whole through setTimelines, and the follow and group-create
 * rows load images through the ImageLoader passed to the constructor.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.base.Group;
import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.timeline.NotificationTimeline;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.view.spanned.RichTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationAdapter extends BaseAdapter  {

    /**
     * The TYPE_ values run 0 through 8 with no gaps because they serve as indices into LAYOUT_IDS
     * and as the values stored in modelTypeToViewType. Adding a type needs a new constant, a
     * layout at the matching index and at least one map entry.
     */
    public static final int TYPE_REPLY = 0;
    public static final int TYPE_LIKE = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_ATTENTION = 3;
    public static final int TYPE_MENTION = 4;
    public static final int TYPE_ADMIN = 5;
    public static final int TYPE_INVITE = 6;
    public static final int TYPE_CREATE = 7;
    public static final int TYPE_SUPPORT_COMMENT = 8;

    /**
     * Matches the nine TYPE_ constants, 0 through 8.
     */
    private static final int VIEW_TYPE_COUNT = 9;
    /**
     * Entry i is the layout for TYPE_ value i, so LAYOUT_IDS[TYPE_LIKE] is the like item. Each id
     * is also the key under which that layout's holder is tagged, which View.setTag(int, Object)
     * accepts because layout ids are application resource ids.
     */
    private static final Integer[] LAYOUT_IDS = new Integer[] {
            R.layout.notif_msg_reply_item,
            R.layout.notif_msg_like_item,
            R.layout.notif_msg_delete_item,
            R.layout.notif_msg_attention_item,
            R.layout.notif_msg_mention_item,
            R.layout.notif_msg_admin_item,
            R.layout.notif_msg_invite_item,
            R.layout.notif_msg_create_item,
            R.layout.notif_msg_support_comment_item
    };

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Maps each model_type string that a notification carries to a TYPE_ value. Many strings share
     * one type; for example, all eight mention strings map to TYPE_MENTION.
     */
    private Map<String,Integer> modelTypeToViewType = new HashMap<String, Integer>();
    /**
     * Starts empty, so getCount returns 0 until setTimelines is first called.
     */
    private List<NotificationTimeline> timelines = new ArrayList<NotificationTimeline>();

    /**
     * Kept for starting MatchDetailActivity when a room-comment mention is tapped.
     */
    private Context context;

    public NotificationAdapter(Context context,ImageLoader imageLoader) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        // The table must be filled here, before the list asks for any row's type.
        initModelTypeMap();
    }

    private void initModelTypeMap(){
        modelTypeToViewType.put("competition.room.comment.mention", TYPE_MENTION);
        modelTypeToViewType.put("data.msg_board.message.mention", TYPE_MENTION);
        modelTypeToViewType.put("group.post.comment.mention", TYPE_MENTION);
        modelTypeToViewType.put("group.post.mention", TYPE_MENTION);
        modelTypeToViewType.put("competition.post.mention", TYPE_MENTION);
        modelTypeToViewType.put("competition.post.comment.mention", TYPE_MENTION);
        modelTypeToViewType.put("sharedata.post.mention", TYPE_MENTION);
        modelTypeToViewType.put("sharedata.post.comment.mention", TYPE_MENTION);


        // Plain comment notifications and their subscription variants both render as reply rows.
        // The news source is mapped only in its subscription form.
        modelTypeToViewType.put("group.post.comment", TYPE_REPLY);
        modelTypeToViewType.put("competition.post.comment", TYPE_REPLY);
        modelTypeToViewType.put("sharedata.post.comment", TYPE_REPLY);

        modelTypeToViewType.put("group.post.comment.subscription", TYPE_REPLY);
        modelTypeToViewType.put("competition.post.comment.subscription", TYPE_REPLY);
        modelTypeToViewType.put("news.post.comment.subscription", TYPE_REPLY);
        modelTypeToViewType.put("sharedata.post.comment.subscription", TYPE_REPLY);

        modelTypeToViewType.put("group.post.support", TYPE_LIKE);
        modelTypeToViewType.put("competition.post.support", TYPE_LIKE);
        modelTypeToViewType.put("sharedata.post.support", TYPE_LIKE);

        modelTypeToViewType.put("group.post.removed", TYPE_DELETE);
        modelTypeToViewType.put("competition.post.removed", TYPE_DELETE);
        modelTypeToViewType.put("sharedata.post.removed", TYPE_DELETE);

        // A follow event gets the row with the follower's avatar and description.
        modelTypeToViewType.put("user.follow",TYPE_ATTENTION);

        modelTypeToViewType.put("group.member.invited",TYPE_INVITE);//invited
        modelTypeToViewType.put("group.manager.added",TYPE_ADMIN);//admin
        modelTypeToViewType.put("group.create",TYPE_CREATE);//create


        // Likes on comments use the support-comment row, while likes on posts (the support entries
        // above) use the like row.
        modelTypeToViewType.put("group.comment.support",TYPE_SUPPORT_COMMENT);
        modelTypeToViewType.put("competition.comment.support",TYPE_SUPPORT_COMMENT);
        modelTypeToViewType.put("news.comment.support",TYPE_SUPPORT_COMMENT);
        modelTypeToViewType.put("room.comment.support",TYPE_SUPPORT_COMMENT);
        modelTypeToViewType.put("sharedata.comment.support",TYPE_SUPPORT_COMMENT);
    }

    /**
     * 重置数据集
     */
    public void setTimelines(List<NotificationTimeline> newItems) {
        // The caller's list is kept by reference, not copied, so later changes to it show up here.
        // Only the reference is swapped; this method does not notify the list view.
        this.timelines = newItems;
    }

    @Override
    public int getCount() {
        return timelines.size();
    }

    @Override
    public Object getItem(int position) {
        return timelines.get(position);
    }

    /**
     * Returns -1 for a model_type absent from the table, e.g. "news.post.comment", which is mapped
     * only in its subscription form. The containsKey check keeps get's null from being unboxed.
     */
    public int getViewTypeForModelType(String modelType){
        if(modelTypeToViewType.containsKey(modelType)){
            return modelTypeToViewType.get(modelType);
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // A row's kind comes from the same table that getViewTypeForModelType reads, keyed by the
        // row's model_type.
        String model_type = timelines.get(position).getModel_type();
        return modelTypeToViewType.get(model_type);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no ids of their own, so the position stands in and ids shift whenever the list
        // is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Each case returns the view its bind method produced, which may be newly inflated rather
        // than convertView. A type with no case returns convertView unchanged.
        switch (getItemViewType(position)) {
            case TYPE_REPLY:
                view = bindReplyView(position, convertView, parent);
                break;
            case TYPE_LIKE:
                view = bindLikeView(position, convertView, parent);
                break;
            case TYPE_DELETE:
                view = bindDeleteView(position, convertView, parent);
                break;
            case TYPE_ATTENTION:
                view = bindAttentionView(position, convertView, parent);
                break;
            case TYPE_MENTION:
                view = bindMentionView(position, convertView, parent);
                break;
            case TYPE_INVITE:
                view = bindInviteView(position, convertView, parent);
                break;
            case TYPE_ADMIN:
                view = bindAdminView(position, convertView, parent);
                break;
            case TYPE_CREATE:
                view = bindGroupView(position, convertView, parent);
                break;
            case TYPE_SUPPORT_COMMENT:
                view = bindSupportCommentView(position, convertView, parent);
                break;
            default:
                break;
        }
        return view;
    }

    /**
     * 回复
     */
    private View bindReplyView(final int position, View convertView, ViewGroup parent) {
        // The layout id is both the resource to inflate and the tag key for this kind's holder.
        int layoutId = LAYOUT_IDS[TYPE_REPLY];
        ReplyHolder replyHolder;
        // A recycled row built for another kind has no holder under this key, so getTag returns
        // null and a fresh layout is inflated. When a holder is present, the assignment inside the
        // condition reuses it.
        if (convertView == null || (replyHolder = (ReplyHolder) convertView.getTag(layoutId)) == null) {
            replyHolder = new ReplyHolder();
            convertView = inflater.inflate(layoutId,null);
            replyHolder.content = (TextView) convertView.findViewById(R.id.notif_msg_reply_content);
            replyHolder.name = (TextView) convertView.findViewById(R.id.notif_msg_reply_name);
            replyHolder.type = (TextView) convertView.findViewById(R.id.notif_msg_reply_type);
            replyHolder.time = (TextView) convertView.findViewById(R.id.notif_msg_reply_time);
            // Storing the holder under the layout id lets later binds of this row skip the
            // findViewById lookups.
            convertView.setTag(layoutId,replyHolder);
        }
        NotificationTimeline replyTimeline = timelines.get(position);
        // Sources are tried in the order post, news, model, and only the first non-null one fills
        // the row. A timeline with both a post and a model therefore shows the post's title.
        Post post = replyTimeline.getPost();
        if(post != null){
            replyHolder.content.setText(post.getTitle()); //帖子标题

            Date date = new Date(DateUtils.parseDefaultMillis(replyTimeline.getCreate_at()));
            replyHolder.time.setText(DateUtils.formatTimeAgo(date));

            replyHolder.name.setText(replyTimeline.getCreator().getUsername());
            String model_type = replyTimeline.getModel_type();
            // For a post source, the label depends on the model_type family and on whether the
            // post's creator is the signed-in user, with ids compared ignoring case. For example,
            // "competition.post.comment" on a post whose creator id matches MyApplication's user
            // model gives "评论了您的点评", and any other creator gives "评论了点评".
            if("group.post.comment".equals(model_type) || "group.post.comment.subscription".equals(model_type)){
                if(post.getCreator().getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())){
                    replyHolder.type.setText("评论了您的帖子");
                }else{
                    replyHolder.type.setText("评论了帖子");
                }
            } else if("competition.post.comment".equals(model_type) || "competition.post.comment.subscription".equals(model_type)){
                if(post.getCreator().getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())){
                    replyHolder.type.setText("评论了您的点评");
                }else{
                    replyHolder.type.setText("评论了点评");
                }
            } else if("sharedata.post.comment".equals(model_type) || "sharedata.post.comment.subscription".equals(model_type)){
                if(post.getCreator().getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())){
                    replyHolder.type.setText("评论了您的分享");
                }else{
                    replyHolder.type.setText("评论了分享");
                }
            }
        }else {
            News news = replyTimeline.getNews();
            if(news != null){
                replyHolder.content.setText(news.getTitle());

                Date date = new Date(DateUtils.parseDefaultMillis(replyTimeline.getCreate_at()));
                replyHolder.time.setText(DateUtils.formatTimeAgo(date));
                replyHolder.name.setText(replyTimeline.getCreator().getUsername());
                // A news row gets a label only for the news subscription type.
                if("news.post.comment.subscription".equals(replyTimeline.getModel_type())){
                    replyHolder.type.setText("评论了新闻");
                }
            }else {
                Model model = replyTimeline.getModel();
                if(model != null){
                    replyHolder.content.setText(model.getTitle());
                    Date date = new Date(DateUtils.parseDefaultMillis(replyTimeline.getCreate_at()));
                    replyHolder.time.setText(DateUtils.formatTimeAgo(date));
                    replyHolder.name.setText(replyTimeline.getCreator().getUsername());
                    // For a model source, the subscription type gets the general "评论了分享", and any
                    // other type, including plain "sharedata.post.comment", gets "评论了您的分享".
                    if("sharedata.post.comment.subscription".equals(replyTimeline.getModel_type())){
                        replyHolder.type.setText("评论了分享");
                    }else{
                        replyHolder.type.setText("评论了您的分享");
                    }
                }
            }
        }
        // Returns the row that was actually bound, which is the inflated one when no holder was
        // found.
        return convertView;
    }

    /**
     * 赞了xxx
     */
    private View bindLikeView(final int position, View convertView, ViewGroup parent) {
        int layoutId = LAYOUT_IDS[TYPE_LIKE];
        LikeHolder likeHolder;
        if (convertView == null || (likeHolder = (LikeHolder) convertView.getTag(layoutId)) == null) {
            likeHolder = new LikeHolder();
            convertView = inflater.inflate(layoutId,null);
            likeHolder.content = (TextView) convertView.findViewById(R.id.notif_msg_like_content);
            likeHolder.name = (TextView) convertView.findViewById(R.id.notif_msg_like_name);
            likeHolder.type = (TextView) convertView.findViewById(R.id.notif_msg_like_type);
            likeHolder.time = (TextView) convertView.findViewById(R.id.notif_msg_like_time);
            convertView.setTag(layoutId,likeHolder);
        }
        NotificationTimeline likeTimeline = timelines.get(position);
        // The label follows the source family in model_type, and any other type falls back to
        // "赞了:".
        if("group.post.support".equals(likeTimeline.getModel_type())){
            likeHolder.type.setText("赞了帖子:");
        }else if("competition.post.support".equals(likeTimeline.getModel_type())){
            likeHolder.type.setText("赞了点评:");
        }else if("sharedata.post.support".equals(likeTimeline.getModel_type())){
            likeHolder.type.setText("赞了分享:");
        }else{
            likeHolder.type.setText("赞了:");
        }

        likeHolder.name.setText(likeTimeline.getCreator().getUsername());

        Date date = new Date(DateUtils.parseDefaultMillis(likeTimeline.getCreate_at()));

        likeHolder.time.setText(DateUtils.formatTimeAgo(date));

        Post post = likeTimeline.getPost();
        if(post != null){
            likeHolder.content.setText(post.getTitle());
        }

        // The model title is written after the post title, so when both exist the row shows the
        // model title.
        Model model = likeTimeline.getModel();
        if(model != null){
            likeHolder.content.setText(model.getTitle());
        }

        return convertView;
    }

    /**
     * x 删除了xxx
     */
    private View bindDeleteView(final int position, View convertView, ViewGroup parent) {
        int layoutId = LAYOUT_IDS[TYPE_DELETE];
        DeleteHolder deleteHolder;
        if (convertView == null || (deleteHolder = (DeleteHolder) convertView.getTag(layoutId)) == null) {
            deleteHolder = new DeleteHolder();
            convertView = inflater.inflate(layoutId,null);
            deleteHolder.reason = (TextView) convertView.findViewById(R.id.notif_msg_delete_reason);
            deleteHolder.title = (TextView) convertView.findViewById(R.id.notif_msg_delete_title);
            deleteHolder.type = (TextView) convertView.findViewById(R.id.notif_msg_delete_type);
            deleteHolder.time = (TextView) convertView.findViewById(R.id.notif_msg_delete_time);
            deleteHolder.title = (TextView) convertView.findViewById(R.id.notif_msg_delete_title);
            convertView.setTag(layoutId,deleteHolder);
        }
        NotificationTimeline deleteTimeline = timelines.get(position);
        // The reason is set every time, whatever the source object.
        deleteHolder.reason.setText(deleteTimeline.getReason());

        // The title comes from getObject first and is overwritten by the model's title when a
        // model exists.
        if(deleteTimeline.getObject() != null){
            deleteHolder.title.setText(deleteTimeline.getObject().getTitle());
        }

        if(deleteTimeline.getModel() != null){
            deleteHolder.title.setText(deleteTimeline.getModel().getTitle());
        }

        Date date = new Date(DateUtils.parseDefaultMillis(deleteTimeline.getCreate_at()));

        deleteHolder.time.setText(DateUtils.formatTimeAgo(date));

        // Only the three removal types set a label; any other type leaves the type text as it was.
        if("group.post.removed".equals(deleteTimeline.getModel_type())){
            deleteHolder.type.setText("帖子:");
        }else if("competition.post.removed".equals(deleteTimeline.getModel_type())){
            deleteHolder.type.setText("点评:");
        }else if("sharedata.post.removed".equals(deleteTimeline.getModel_type())){
            deleteHolder.type.setText("分享:");
        }
        return convertView;
    }

    private View bindAttentionView(final int position, View convertView, ViewGroup parent) {
        int layoutId = LAYOUT_IDS[TYPE_ATTENTION];
        AttentionHolder attentionHolder;

        if (convertView == null || (attentionHolder = (AttentionHolder) convertView.getTag(layoutId)) == null) {
            attentionHolder = new AttentionHolder();
            convertView = inflater.inflate(layoutId,null);
            attentionHolder.name = (TextView) convertView.findViewById(R.id.notif_msg_attention_name);
            attentionHolder.desc = (TextView) convertView.findViewById(R.id.notif_msg_attention_desc);
            attentionHolder.time = (TextView) convertView.findViewById(R.id.notif_msg_attention_time);
            attentionHolder.avatar = (ImageView) convertView.findViewById(R.id.notif_msg_attention_avatar);
            convertView.setTag(layoutId,attentionHolder);
        }

        NotificationTimeline attentionTimeline = timelines.get(position);

        // Without a follower, the name, description and avatar keep what the row showed before;
        // only the time is updated.
        User follower = attentionTimeline.getFollower();
        if(follower != null){
            attentionHolder.name.setText(follower.getUsername());
            // When the one-line text is null or empty, the follower's count is shown with " 粉丝"
            // appended, e.g. a count of 12 shows "12 粉丝".
            if(!TextUtils.isEmpty(follower.getOne_word())){
                attentionHolder.desc.setText(follower.getOne_word());
            }else{
                attentionHolder.desc.setText(follower.getCount()+ " 粉丝");
            }
            // The avatar URL is built from the profile picture. Gender 2 picks the female drawable
            // as the fallback, and any other value picks the male one.
            String avatarUrl = AvatarUrls.getAvatarUrl(follower.getProfile_picture());
            if(follower.getGender() == 2){
                imageLoader.display(avatarUrl, attentionHolder.avatar, R.drawable.ic_user_female);
            } else {
                imageLoader.display(avatarUrl, attentionHolder.avatar, R.drawable.ic_user_male);
            }
        }

        // The time is set even when the follower is missing.
        Date date = new Date(DateUtils.parseDefaultMillis(attentionTimeline.getCreate_at()));
        attentionHolder.time.setText(DateUtils.formatTimeAgo(date));

        return convertView;
    }

    private View bindMentionView(final int position, View convertView, ViewGroup parent) {
        int layoutId = LAYOUT_IDS[TYPE_MENTION];
        MentionHolder mentionHolder;
        if (convertView == null || (mentionHolder = (MentionHolder) convertView.getTag(layoutId)) == null) {
            mentionHolder = new MentionHolder();
            convertView = inflater.inflate(layoutId,null);
            mentionHolder.name = (TextView) convertView.findViewById(R.id.notif_msg_mention_name);
            mentionHolder.content = (RichTextView) convertView.findViewById(R.id.notif_msg_mention_content);
            mentionHolder.time = (TextView) convertView.findViewById(R.id.notif_msg_mention_time);
            mentionHolder.type = (TextView) convertView.findViewById(R.id.notif_msg_mention_type);
            convertView.setTag(layoutId,mentionHolder);
        }

        NotificationTimeline mentionTimeline = timelines.get(position);
        User creator = mentionTimeline.getCreator();
        // Without a creator, the name, label and content keep what the row showed before, but the
        // time and the click listener are still set below.
        if(creator != null){
            mentionHolder.name.setText(creator.getUsername());
            String model_type = mentionTimeline.getModel_type();
            // Article mentions show the timeline's title. The comment and board branches below
            // show its text instead.
            if ("group.post.mention".equals(model_type) || "competition.post.mention".equals(model_type)) {
                mentionHolder.type.setText("在文章中提到您:");
                mentionHolder.content.setText(mentionTimeline.getTitle());
                mentionHolder.content.refreshSpans();
                mentionHolder.content.setFocusable(false);
            } else if ("group.post.comment.mention".equals(model_type)
                    || "competition.post.comment.mention".equals(model_type)
                    ) {
                mentionHolder.type.setText("在评论中提到您:");
                mentionHolder.content.setText(mentionTimeline.getText()); //评论
                mentionHolder.content.refreshSpans();
                mentionHolder.content.setFocusable(false);
            } else if ("competition.room.comment.mention".equals(model_type)) {
                mentionHolder.type.setText("在评论中提到您:");
                mentionHolder.content.setText(mentionTimeline.getText());
                mentionHolder.content.refreshSpans();
                mentionHolder.content.setFocusable(false);
            } else if ("data.msg_board.message.mention".equals(model_type)) { //在留言中提到您
                mentionHolder.type.setText("在留言中提到您:");
                mentionHolder.content.setText(mentionTimeline.getText());
                mentionHolder.content.refreshSpans();
                mentionHolder.content.setFocusable(false);
            } else if ("sharedata.post.mention".equals(model_type)) { //在文章中提到您
                mentionHolder.type.setText("在文章中提到您:");
                // For shared-data mentions, the model's title replaces the timeline text when a
                // model exists and its title is non-empty. For example, text "hello" with a model
                // whose title is "" still shows "hello".
                String model = mentionTimeline.getText();
                if(mentionTimeline.getModel() != null && !TextUtils.isEmpty(mentionTimeline.getModel().getTitle())){
                    model = mentionTimeline.getModel().getTitle();
                }
                mentionHolder.content.setText(model);
                mentionHolder.content.refreshSpans();
                mentionHolder.content.setFocusable(false);
            } else if ("sharedata.post.comment.mention".equals(model_type)) { //在评论中提到您
                mentionHolder.type.setText("在评论中提到您:");
                String model = mentionTimeline.getText();
                if(mentionTimeline.getModel() != null && !TextUtils.isEmpty(mentionTimeline.getModel().getTitle())){
                    model = mentionTimeline.getModel().getTitle();
                }
                mentionHolder.content.setText(model);
                mentionHolder.content.refreshSpans();
                mentionHolder.content.setFocusable(false);
            }
        }

        // The time is set after the branch, so it updates even without a creator.
        Date date = new Date(DateUtils.parseDefaultMillis(mentionTimeline.getCreate_at()));
        mentionHolder.time.setText(DateUtils.formatTimeAgo(date));


        // Each bind installs a new listener, replacing the one left from the row's earlier
        // position. The item is fetched through getItem at tap time using the captured position.
        mentionHolder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view){
                NotificationTimeline notficationTimeline = (NotificationTimeline)getItem(position);
                String model_type = notficationTimeline.getModel_type();
                // Only room-comment mentions navigate, and only when the competition id is
                // non-empty; the id goes to MatchDetailActivity under AppConstants.matchIdKey.
                // Taps on any other mention do nothing.
                if("competition.room.comment.mention".equals(model_type)) {
                    String competition_id = notficationTimeline.getCompetition_id();
                    if(!TextUtils.isEmpty(competition_id)){
                        Intent intent = new Intent(context, MatchDetailActivity.class);
                        intent.putExtra(AppConstants.matchIdKey,competition_id);
                        context.startActivity(intent);
                    }
                }
            }
        });
        return convertView;
    }

    private View bindAdminView(final int position, View convertView, ViewGroup parent) {
        int layoutId = LAYOUT_IDS[TYPE_ADMIN];
        AdminHolder adminHolder;
        if (convertView == null || (adminHolder = (AdminHolder) convertView.getTag(layoutId)) == null) {
            adminHolder = new AdminHolder();
            convertView = inflater.inflate(layoutId,null);
            adminHolder.content = (TextView) convertView.findViewById(R.id.notif_msg_admin_content);
            adminHolder.time = (TextView) convertView.findViewById(R.id.notif_msg_admin_time);
            adminHolder.avatar = (ImageView) convertView.findViewById(R.id.notif_msg_admin_avatar);
            convertView.setTag(layoutId,adminHolder);
        }


        NotificationTimeline adminTimeline = timelines.get(position);
        // Only the group's name is shown, and only when the timeline has a group.
        Group group = adminTimeline.getGroup();
        if(group != null){
            adminHolder.content.setText(group.getName());
        }

        Date date = new Date(DateUtils.parseDefaultMillis(adminTimeline.getCreate_at()));
        adminHolder.time.setText(DateUtils.formatTimeAgo(date));
        return convertView;
    }

    private View bindInviteView(final int position, View convertView, ViewGroup parent) {
        int layoutId = LAYOUT_IDS[TYPE_INVITE];
        InviteHolder inviteHolder;
        if (convertView == null || (inviteHolder = (InviteHolder) convertView.getTag(layoutId)) == null) {
            inviteHolder = new InviteHolder();
            convertView = inflater.inflate(layoutId,null);
            inviteHolder.content = (TextView) convertView.findViewById(R.id.notif_msg_invite_content);
            inviteHolder.name = (TextView) convertView.findViewById(R.id.notif_msg_invite_name);
            inviteHolder.time = (TextView) convertView.findViewById(R.id.notif_msg_invite_time);
            inviteHolder.avatar = (ImageView) convertView.findViewById(R.id.notif_msg_invite_avatar);
            convertView.setTag(layoutId,inviteHolder);
        }
        NotificationTimeline inviteTimeline = timelines.get(position);
        // The creator and the group are each optional and filled independently, so a row can show
        // one without the other.
        User creator = inviteTimeline.getCreator();
        Group group = inviteTimeline.getGroup();
        if(creator != null){
            inviteHolder.name.setText(creator.getUsername());
        }
        if(group != null){
            inviteHolder.content.setText(group.getName());
        }

        Date date = new Date(DateUtils.parseDefaultMillis(inviteTimeline.getCreate_at()));
        inviteHolder.time.setText(DateUtils.formatTimeAgo(date));
        return convertView;
    }

    private View bindGroupView(final int position, View convertView, ViewGroup parent) {
        int layoutId = LAYOUT_IDS[TYPE_CREATE];
        GroupHolder groupHolder;
        if (convertView == null || (groupHolder = (GroupHolder) convertView.getTag(layoutId)) == null) {
            groupHolder = new GroupHolder();
            convertView = inflater.inflate(layoutId,null);
            groupHolder.content = (TextView) convertView.findViewById(R.id.notif_msg_group_content);
            groupHolder.name = (TextView) convertView.findViewById(R.id.notif_msg_group_name);
            groupHolder.time = (TextView) convertView.findViewById(R.id.notif_msg_group_time);
            groupHolder.avatar = (ImageView) convertView.findViewById(R.id.notif_msg_group_avatar);
            convertView.setTag(layoutId,groupHolder);
        }

        NotificationTimeline groupTimeline = timelines.get(position);
        User creator = groupTimeline.getCreator();
        if(creator != null){
            groupHolder.name.setText(creator.getUsername());
        }

        // Create rows take the logo and the name straight from the timeline rather than from a
        // Group object, with ic_group_avatar_big passed as the fallback drawable.
        String avatarUrl = AvatarUrls.getAvatarUrl(groupTimeline.getLogo_uri());
        imageLoader.display(avatarUrl,groupHolder.avatar, R.drawable.ic_group_avatar_big);
        groupHolder.content.setText(groupTimeline.getName());

        Date date = new Date(DateUtils.parseDefaultMillis(groupTimeline.getCreate_at()));

        groupHolder.time.setText(DateUtils.formatTimeAgo(date));

        return convertView;
    }

    private View bindSupportCommentView(final int position, View convertView, ViewGroup parent) {
        int layoutId = LAYOUT_IDS[TYPE_SUPPORT_COMMENT];
        SupportCommentHolder supportCommentHolder;
        if (convertView == null || (supportCommentHolder = (SupportCommentHolder) convertView.getTag(layoutId)) == null) {
            supportCommentHolder = new SupportCommentHolder();
            convertView = inflater.inflate(layoutId,null);
            // This layout's children are looked up with the reply item's view ids, so the
            // support-comment layout must define those ids.
            supportCommentHolder.content = (TextView) convertView.findViewById(R.id.notif_msg_reply_content);
            supportCommentHolder.name = (TextView) convertView.findViewById(R.id.notif_msg_reply_name);
            supportCommentHolder.type = (TextView) convertView.findViewById(R.id.notif_msg_reply_type);
            supportCommentHolder.time = (TextView) convertView.findViewById(R.id.notif_msg_reply_time);
            convertView.setTag(layoutId,supportCommentHolder);
        }
        NotificationTimeline replyTimeline = timelines.get(position);
        // The comment's text is shown first and is overwritten by the model's title when a model
        // exists. The time and creator name are set in either branch; with neither source, the row
        // keeps what it showed before.
        Comment comment = replyTimeline.getComment();
        if(comment != null){
            supportCommentHolder.content.setText(comment.getText());

            Date date = new Date(DateUtils.parseDefaultMillis(replyTimeline.getCreate_at()));
            supportCommentHolder.time.setText(DateUtils.formatTimeAgo(date));

            supportCommentHolder.name.setText(replyTimeline.getCreator().getUsername());
        }

        Model model = replyTimeline.getModel();
        if(model != null){
            supportCommentHolder.content.setText(model.getTitle());
            Date date = new Date(DateUtils.parseDefaultMillis(replyTimeline.getCreate_at()));
            supportCommentHolder.time.setText(DateUtils.formatTimeAgo(date));
            supportCommentHolder.name.setText(replyTimeline.getCreator().getUsername());
        }
        return convertView;
    }

    /**
     * 回复
     */
    class ReplyHolder{
        /**
         * Cached once per inflated reply row. type holds the action label, and content holds the
         * post, news or model title.
         */
        TextView name,type,time,content;
    }

    /**
     * 赞了xxx
     */
    class LikeHolder{
        /**
         * content holds the liked post's or model's title, and type holds the family-specific
         * label.
         */
        TextView name,type,time,content;
    }

    /**
     * x 删除了xxx
     */
    class DeleteHolder{
        /**
         * title shows the removed object's or model's title, and reason shows the timeline's
         * reason text.
         */
        TextView type,time,title,reason;
    }

    /**
     * foo 关注了你
     */
    class AttentionHolder{
        /**
         * desc shows either the follower's one-line text or the follower count, and avatar shows
         * the follower's picture.
         */
        TextView name,time,desc;
        ImageView avatar;
    }

    /**
     * Mention
     */

    class MentionHolder{
        TextView name,time,type;
        /**
         * A RichTextView, so refreshSpans can run after each setText.
         */
        RichTextView content;
    }

    /**
     * Admin /Invite/create
     */

    class AdminHolder{
        /**
         * content shows the group's name.
         */
        TextView content,time;
        ImageView avatar;
    }

    class InviteHolder{
        /**
         * name shows the inviting user, and content shows the group's name.
         */
        TextView name,content,time;
        ImageView avatar;
    }

    class GroupHolder{
        /**
         * content shows the timeline's name, and avatar shows the logo loaded from getLogo_uri.
         */
        TextView name,content,time;
        ImageView avatar;
    }

    /**
     * 赞了xxx
     */
    class SupportCommentHolder{
        /**
         * Filled using the reply item's view ids. content shows the comment's text or the model's
         * title.
         */
        TextView name,type,time,content;
    }
}
