/*
 * Builds a feed of rows: an optional match header first, then one row per post, or a single
 * empty-state row. notifyDataSetChanged rebuilds itemTypes from matchInfo, posts and
 * showEmptyState, and getCount and getItemViewType read only that list, so changes made through
 * the setters show up only after that call. getView picks the row kind from the type: the header
 * is bound through MatchInfoHolder, posts are drawn by postRenderer at an index shifted past the
 * header, and the empty row uses a fixed layout. Tapping the header stores the match's message
 * total in AppPreferences and opens MatchDetailActivity; bindMatch compares the current total with
 * that stored value to colour the count badge.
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
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.ui.MatchDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MatchFeedAdapter extends BaseAdapter{
    private Context context;
    private ImageLoader imageLoader;
    private MatchInfo matchInfo;
    private List<Post> posts;
    private String ballType;
    private String relatedName;
    private DynamicItemBinder postRenderer;
    private LayoutInflater inflater;
    private String subject;
    private HashMap<String, String> labels;

    /**
     * Row type codes held in itemTypes; notifyDataSetChanged only ever adds TYPE_MATCH, TYPE_POST
     * and TYPE_EMPTY.
     */
    private static final int TYPE_POST = 2;
    private static final int TYPE_EMPTY     = 3;
    private static final int TYPE_SLOT_4     = 4;
    private static final int TYPE_SLOT_5     = 5;
    private static final int TYPE_SLOT_6     = 6;
    private static final int TYPE_SLOT_7     = 7;
    private static final int TYPE_SLOT_8     = 8;
    private static final int TYPE_MATCH   = 9;

    /**
     * One entry per visible row, in display order.
     */
    private List<Integer> itemTypes = new ArrayList<>();
    private String source;
    private int spare = 0;

    private int[] counts = new int[3];
    private boolean showHeader = false;
    private boolean showEmptyState = false;

    public MatchFeedAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        inflater = LayoutInflater.from(context);
    }

    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }


    public void setPostRenderer(DynamicItemBinder postRenderer) {
        this.postRenderer = postRenderer;
    }

    public void setSubject(String subject){this.subject = subject;}
    public void setLabels(HashMap<String, String> labels){this.labels = labels;}
    public void setShowHeader(boolean showHeader){this.showHeader = showHeader;}
    public void setShowEmptyState(boolean showEmptyState) {this.showEmptyState = showEmptyState;}
    public void setSource(String source){
        this.source = source;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    public void setRelatedName(String relatedName) {
        this.relatedName = relatedName;
    }
    public void setPosts(List<Post> posts) {
        this.posts = posts;
    }

    @Override
    public void notifyDataSetChanged() {
        // The header goes in first and the posts follow, so with a header the post at position p
        // is posts[p - 1].
        itemTypes.clear();

        if(matchInfo != null){
            itemTypes.add(TYPE_MATCH);
        }
        if(posts!= null && posts.size() > 0){
            for(Post post : posts){
                // Each post's model type is overwritten on the caller's own objects before
                // rendering.
                post.setModel_type(AppConstants.groupPostKey);
                itemTypes.add(TYPE_POST);
            }
        }

        // The empty row appears only when showEmptyState is set and there is neither a header nor
        // any post.
        if(showEmptyState){
            if(itemTypes.size() == 0)
                itemTypes.add(TYPE_EMPTY);
        }

        // Called after the rebuild so the ListView reads the new count and types.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Valid only for positions below getCount.
        return itemTypes.get(position);
    }
    public void setContext(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return itemTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view,ViewGroup viewGroup) {
        if(itemTypes.size() == 0){
                view = inflater.inflate(R.layout.leave_msg_empty,null);
            TextView tv = (TextView)view.findViewById(R.id.tvEmpty);
            tv.setText("暂没有任何动态");
        }
        else {
            int viewType = getItemViewType(i);
            if(viewType == TYPE_MATCH){
                MatchInfoHolder holder;
                if (view == null || (holder = (MatchInfoHolder) view.getTag(R.layout.item_share_competition)) == null) {
                    view = inflater.inflate(R.layout.item_share_competition, viewGroup, false);
                    holder = new MatchInfoHolder(view, R.layout.item_share_competition);
                }
                // Binds the adapter's current matchInfo and ballType each time, so a reused header
                // view shows fresh data.
                holder.bindMatch(matchInfo,ballType);
            }
            else if(viewType == TYPE_EMPTY){
                // The empty layout carries no data, so a recycled view is returned as is.
                if(view == null){
                    view = LayoutInflater.from(context).inflate(R.layout.team_dynamic_empty,viewGroup,false);
                }
            }
            else if(TYPE_POST == viewType){
                // the match header occupies the first row
                if(matchInfo != null){
                    // Example: with a header, position 1 becomes posts[0]; without one, position 0
                    // is already posts[0].
                    i--;
                }
                Post post = posts.get(i);
                view = postRenderer.getSharePostView(post, view, viewGroup);
                TextView tv = (TextView)view.findViewById(R.id.tvExtra);
                // After the shift, i == 0 is always the first post, so the caption naming
                // relatedName appears only above that post and is hidden on every other one.
                if(i == 0){
                    tv.setText("与"+relatedName+"相关的讨论");
                    tv.setVisibility(View.VISIBLE);
                }
                else {
                    tv.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    /**
     * Holder for the match header row; its click handler reads the adapter's fields, not the
     * values passed to bindMatch.
     */
    class MatchInfoHolder {
        public ImageView teamAFlag;
        public TextView teamANameView;

        public TextView timeView;
        public TextView dateView;

        public ImageView teamBFlag;
        public TextView teamBNameView;

        public ImageView teamAWinIcon;
        public ImageView teamBWinIcon;

        public TextView messageCountView;

        public View dividerTop;
        public View dividerBottom;


        public MatchInfoHolder(View view, Integer viewKey) {
            teamAFlag = (ImageView) view.findViewById(R.id.ivAflag);
            teamANameView = (TextView) view.findViewById(R.id.tvAname);

            timeView = (TextView) view.findViewById(R.id.tvTime);
            dateView = (TextView) view.findViewById(R.id.tvDate);

            teamBFlag = (ImageView) view.findViewById(R.id.ivBflag);
            teamBNameView = (TextView) view.findViewById(R.id.tvBname);

            teamAWinIcon = (ImageView) view.findViewById(R.id.ivAwin);
            teamBWinIcon = (ImageView) view.findViewById(R.id.ivBwin);

            messageCountView = (TextView) view.findViewById(R.id.message_total);

            dividerTop = view.findViewById(R.id.vDividerTop);
            dividerBottom = view.findViewById(R.id.vDividerBottom);
            view.setTag(viewKey, this);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving the current total under the match id makes bindMatch's next
                    // comparison treat these messages as seen. The badge is set to grey here right
                    // away instead of waiting for a rebind.
                    AppPreferences.setIntValue(context, matchInfo.getMatch_id(), matchInfo.getTotal());
                    messageCountView.setTextColor(context.getResources().getColor(R.color.black_text));
                    messageCountView.setBackgroundResource(R.drawable.bg_round_corner_1111_10_gray);
                    Intent intent = new Intent(context, MatchDetailActivity.class);
                    intent.putExtra("matchinfo", matchInfo);
                    intent.putExtra("ball_type", ballType);
                    context.startActivity(intent);

                }
            });
        }


        public void bindMatch(MatchInfo matchInfo, String ballType) {
            teamAWinIcon.setVisibility(View.GONE);
            teamBWinIcon.setVisibility(View.GONE);

            teamANameView.setText(matchInfo.getTeam_A_name());
            teamBNameView.setText(matchInfo.getTeam_B_name());

            teamAWinIcon.setVisibility(View.GONE);
            teamBWinIcon.setVisibility(View.GONE);

            teamANameView.setText(matchInfo.getTeam_A_name());
            teamBNameView.setText(matchInfo.getTeam_B_name());

            // Status matching ignores case. Any other status leaves timeView and dateView as they
            // were.
            if("playing".equalsIgnoreCase(matchInfo.getStatus())){
                timeView.setText(matchInfo.getS_A() + " - " + matchInfo.getS_B());
                dateView.setText("比赛进行中");
            }
            else if("fixture".equalsIgnoreCase(matchInfo.getStatus())){
                // A blank formatted time or date leaves the previous text in place.
                String time = DateUtils.extractTime(matchInfo.getDate_utc(), matchInfo.getTime_utc());
                if(!TextUtils.isEmpty(time))
                    timeView.setText(time);

                String date = DateUtils.toFullDate(matchInfo.getDate_utc(), matchInfo.getTime_utc());
                if(!TextUtils.isEmpty(date))
                    dateView.setText(date);
            }
            else if("played".equalsIgnoreCase(matchInfo.getStatus())){
                timeView.setText(matchInfo.getS_A() + " - " + matchInfo.getS_B());
                String date = DateUtils.toFullDate(matchInfo.getDate_utc(), matchInfo.getTime_utc());
                if(!TextUtils.isEmpty(date))
                    dateView.setText(date);
            }

            // Red badge when the total is above the stored count (stored 5, total 7 → red); equal
            // or lower → grey.
            if(matchInfo.getTotal() > AppPreferences.getIntValue(context, matchInfo.getMatch_id())){
                messageCountView.setTextColor(context.getResources().getColor(R.color.white_background));
                messageCountView.setBackgroundResource(R.drawable.bg_round_corner_1111_10_red);
            }
            else{
                messageCountView.setTextColor(context.getResources().getColor(R.color.black_text));
                messageCountView.setBackgroundResource(R.drawable.bg_round_corner_1111_10_gray);
            }
            // Concatenating with "" turns the int into text; setText with an int would be read as
            // a resource id.
            messageCountView.setText("" + matchInfo.getTotal());
            // The team image URL is built from the team id and ballType, and ic_avatar_team_small
            // is passed as the placeholder.
            imageLoader.display(ImageUrls.teamImageUrl(matchInfo.getTeam_A_id(), ballType), teamAFlag, R.drawable.ic_avatar_team_small, true);
            imageLoader.display(ImageUrls.teamImageUrl(matchInfo.getTeam_B_id(), ballType), teamBFlag, R.drawable.ic_avatar_team_small, true);
        }
    }
}
