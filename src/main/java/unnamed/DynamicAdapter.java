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
import java.util.List;

/**
 * Adapter for a match feed: an optional match header, then one row per post, or a single
 * empty-state row when there is neither.
 */
public class DynamicAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_0 = 0;
    private static final int VIEW_TYPE_1 = 1;
    private static final int VIEW_TYPE_2 = 2;
    private static final int VIEW_TYPE_3 = 3;
    private static final int VIEW_TYPE_4 = 4;
    private static final int VIEW_TYPE_5 = 5;
    private static final int VIEW_TYPE_6 = 6;
    private static final int VIEW_TYPE_7 = 7;
    private static final int VIEW_TYPE_8 = 8;
    private static final int VIEW_TYPE_9 = 9;

    private List<Post> posts;
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    private DynamicItemBinder postRenderer;
    private List<Integer> viewTypes = new ArrayList<>();
    private MatchInfo matchInfo;
    private String ballType;
    /**
     * Not read anywhere in this class.
     */
    private boolean isLoading = false;

    private String relatedName;
    private String sport;

    private boolean showHeader = false;

    public DynamicAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        inflater = LayoutInflater.from(this.context);
    }

    /**
     * The setters below only store values; notifyDataSetChanged must run afterwards because it
     * rebuilds the row-type list that getCount and getView read.
     */
    public void setMatchInfo(MatchInfo matchInfo) {
        this.matchInfo = matchInfo;
    }

    public void setPostRenderer(DynamicItemBinder postRenderer) {
        this.postRenderer = postRenderer;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setSport(String sport) {
        this.sport = sport;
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

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds viewTypes from the current match and posts before notifying. Example: a match and 3
     * posts give [9, 2, 2, 2] and 4 rows; neither gives [3] and 1 row.
     */
    @Override
    public void notifyDataSetChanged() {
        viewTypes.clear();
        if (matchInfo != null) {
            viewTypes.add(VIEW_TYPE_9);
        }
        if (posts != null && posts.size() > 0) {
            for (Post post : posts) {
                // Every post is retagged with the group post key on each refresh, before the
                // renderer sees it.
                post.setModel_type(AppConstants.groupPostKey);
                viewTypes.add(VIEW_TYPE_2);
            }
        }
        if (matchInfo == null && (posts == null || posts.size() == 0)) {
            viewTypes.add(VIEW_TYPE_3);
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Row types come from the list built in notifyDataSetChanged, so position must be below
        // its size.
        return viewTypes.get(position);
    }

    @Override
    public int getCount() {
        return viewTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_9) {
            DynamicViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_share_competition, viewGroup, false);
                holder = new DynamicViewHolder(convertView, R.layout.item_share_competition);
            } else {
                // A recycled view may come from another layout with no holder under this key; then
                // a fresh view is inflated instead.
                holder = (DynamicViewHolder) convertView.getTag(R.layout.item_share_competition);
                if (holder == null) {
                    convertView = inflater.inflate(R.layout.item_share_competition, viewGroup, false);
                    holder = new DynamicViewHolder(convertView, R.layout.item_share_competition);
                }
            }
            holder.bind(matchInfo, ballType);
        } else if (viewType == VIEW_TYPE_3) {
            // The empty row has no data to bind, so a recycled view is returned as is.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.team_dynamic_empty, viewGroup, false);
            }
        } else if (VIEW_TYPE_2 == viewType) {
            // The header takes position 0, so post indices are shifted by one. Example: with a
            // match, row 1 maps to posts[0].
            if (matchInfo != null) {
                position = position - 1;
            }
            Post post = posts.get(position);
            convertView = postRenderer.getSharePostView(post, convertView, viewGroup);
            TextView tvExtra = (TextView) convertView.findViewById(R.id.tvExtra);
            // Only the first post shows the caption naming relatedName; all others hide it so
            // recycled rows do not repeat it.
            if (position == 0) {
                tvExtra.setText("与" + relatedName + "相关的讨论");
                tvExtra.setVisibility(View.VISIBLE);
            } else {
                tvExtra.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holder for the match header. The click listener reads the adapter's matchInfo and ballType
     * fields, not the values passed to bind.
     */
    class DynamicViewHolder {
        public ImageView teamAFlag;
        public TextView teamAName;
        public ImageView teamAWin;
        public TextView time;
        public TextView date;
        public ImageView teamBFlag;
        public TextView teamBName;
        public ImageView teamBWin;
        public TextView messageTotal;
        public View dividerTop;
        public View dividerBottom;

        public DynamicViewHolder(View rootView, Integer tag) {
            teamAFlag = (ImageView) rootView.findViewById(R.id.ivAflag);
            teamAName = (TextView) rootView.findViewById(R.id.tvAname);
            time = (TextView) rootView.findViewById(R.id.tvTime);
            date = (TextView) rootView.findViewById(R.id.tvDate);
            teamBFlag = (ImageView) rootView.findViewById(R.id.ivBflag);
            teamBName = (TextView) rootView.findViewById(R.id.tvBname);
            teamAWin = (ImageView) rootView.findViewById(R.id.ivAwin);
            teamBWin = (ImageView) rootView.findViewById(R.id.ivBwin);
            messageTotal = (TextView) rootView.findViewById(R.id.message_total);
            dividerTop = rootView.findViewById(R.id.vDividerTop);
            dividerBottom = rootView.findViewById(R.id.vDividerBottom);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Saves the match's current total under its id so that, on later binds, the
                    // count is shown as seen (grey) until the total grows.
                    AppPreferences.setIntValue(context, matchInfo.getMatch_id(), matchInfo.getTotal());
                    messageTotal.setTextColor(context.getResources().getColor(R.color.black_text));
                    messageTotal.setBackgroundResource(R.drawable.bg_round_corner_1111_10_gray);
                    Intent intent = new Intent(context, MatchDetailActivity.class);
                    intent.putExtra("matchinfo", matchInfo);
                    intent.putExtra("ball_type", ballType);
                    context.startActivity(intent);
                }
            });
            rootView.setTag(tag, this);
        }

        /**
         * Resets both winner marks; only the playing, fixture and played statuses set time and
         * date, others leave the previous text.
         */
        public void bind(MatchInfo matchInfo, String ballType) {
            teamAWin.setVisibility(View.GONE);
            teamBWin.setVisibility(View.GONE);
            teamAName.setText(matchInfo.getTeam_A_name());
            teamBName.setText(matchInfo.getTeam_B_name());
            teamAWin.setVisibility(View.GONE);
            teamBWin.setVisibility(View.GONE);
            teamAName.setText(matchInfo.getTeam_A_name());
            teamBName.setText(matchInfo.getTeam_B_name());
            if ("playing".equalsIgnoreCase(matchInfo.getStatus())) {
                time.setText(matchInfo.getS_A() + " - " + matchInfo.getS_B());
                date.setText("比赛进行中");
            } else if ("fixture".equalsIgnoreCase(matchInfo.getStatus())) {
                String simpleTime = DateUtils.extractTime(matchInfo.getDate_utc(), matchInfo.getTime_utc());
                if (!TextUtils.isEmpty(simpleTime)) {
                    time.setText(simpleTime);
                }
                String fullTime = DateUtils.toFullDate(matchInfo.getDate_utc(), matchInfo.getTime_utc());
                if (!TextUtils.isEmpty(fullTime)) {
                    date.setText(fullTime);
                }
            } else if ("played".equalsIgnoreCase(matchInfo.getStatus())) {
                time.setText(matchInfo.getS_A() + " - " + matchInfo.getS_B());
                String fullTime = DateUtils.toFullDate(matchInfo.getDate_utc(), matchInfo.getTime_utc());
                if (!TextUtils.isEmpty(fullTime)) {
                    date.setText(fullTime);
                }
            }
            // The stored count is the total recorded at the last click; a larger current total
            // shows the count in red as new, otherwise grey.
            int lastCount = AppPreferences.getIntValue(context, matchInfo.getMatch_id());
            if (matchInfo.getTotal() > lastCount) {
                messageTotal.setTextColor(context.getResources().getColor(R.color.white_background));
                messageTotal.setBackgroundResource(R.drawable.bg_round_corner_1111_10_red);
            } else {
                messageTotal.setTextColor(context.getResources().getColor(R.color.black_text));
                messageTotal.setBackgroundResource(R.drawable.bg_round_corner_1111_10_gray);
            }
            // Concatenation with an empty string makes the int a string, so setText takes it as
            // text rather than as a resource id.
            messageTotal.setText("" + matchInfo.getTotal());
            imageLoader.display(ImageUrls.teamImageUrl(matchInfo.getTeam_A_id(), ballType), teamAFlag, R.drawable.ic_avatar_team_small, true);
            imageLoader.display(ImageUrls.teamImageUrl(matchInfo.getTeam_B_id(), ballType), teamBFlag, R.drawable.ic_avatar_team_small, true);
        }
    }

}
