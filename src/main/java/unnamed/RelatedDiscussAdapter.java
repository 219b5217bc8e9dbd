/*
 * Builds a detail list from a fixed leave-message header, an optional related-groups row showing
 * up to three groups, and one row per discussion. An empty-state row appears when neither the
 * groups row nor any discussion row does. notifyDataSetChanged lays out itemTypes in that order
 * from relatedGroups, discussions and the two load flags. getView dispatches on each entry and
 * maps discussion rows back to their list index by subtracting the header rows. Most discussion
 * rows come from the DynamicItemBinder. The header rows start other activities with intents
 * carrying modelName, modelId, keyword and count. The setters only store values, so the rows
 * change only after notifyDataSetChanged runs.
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
import com.velbetix.ycq.entities.match.ShareDataEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.ui.GroupDetailActivity;
import com.velbetix.ycq.ui.LeaveMsgListActivity;
import com.velbetix.ycq.ui.MoreRelatedGroupActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相关详情adapter
 */
public class RelatedDiscussAdapter extends BaseAdapter {

    /**
     * These values are row kinds. getViewTypeCount returns TYPE_SHARE + 1, and every kind must
     * stay inside 0..count-1, so a new kind needs a value in that range or a higher count.
     */
    private final static int TYPE_LEAVE_MSG = 0;//留言
    private final static int TYPE_RELATED_GROUPS = 1;//相关圈子
    private final static int TYPE_POST = 2;//帖子
    private final static int TYPE_EMPTY = 3;//空
    private static final int TYPE_TEAM = 4;
    private static final int TYPE_TEAM_MEMBER = 5;
    private static final int TYPE_COMPETITION = 6;
    private static final int TYPE_GROUP = 7;
    private static final int TYPE_SHARE = 8;

    /**
     * Holds one entry per displayed row. getCount returns its size, so the row count comes from
     * the last notifyDataSetChanged, not from the data lists directly.
     */
    private List<Integer> itemTypes = new ArrayList<Integer>();
    private List<HomeTimeline> relatedGroups;
    private List<HomeTimeline> discussions;
    private HashMap<String, String> extras;
    private Context context;
    private ImageLoader imageLoader;

    private LayoutInflater inflater;

    /**
     * This must be set before any discussion row is bound; every discussion branch calls it
     * without a null check.
     */
    private DynamicItemBinder viewFactory;

    /**
     * The empty row can appear only when both of these are true.
     */
    private boolean loadFinished = false;
    private boolean noMoreData = false;
    /**
     * Shown in the leave-message row and used in the title sent to the message list.
     */
    private int count;
    private String modelType;
    private String modelId;
    private String modelName;
    private String keyword;

    public RelatedDiscussAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(context);
    }

    public void setViewFactory(DynamicItemBinder viewFactory) {
        this.viewFactory = viewFactory;
    }

    public void setModelType(String modelType) {
        this.modelType = modelType;
    }

    public void setExtras(HashMap<String, String> extras) {
        this.extras = extras;
    }

    public void setLoadFinished(boolean loadFinished) {
        this.loadFinished = loadFinished;
    }

    public void setNoMoreData(boolean b) {
        this.noMoreData = b;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRelatedGroups(List<HomeTimeline> relatedGroups) {
        this.relatedGroups = relatedGroups;
    }

    public void setDiscussions(List<HomeTimeline> discussions) {
        this.discussions = discussions;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void notifyDataSetChanged() {
        itemTypes.clear();

        // The leave-message row is always added first, so position 0 is always that header.
        itemTypes.add(TYPE_LEAVE_MSG);
        // Related groups collapse into a single row however many there are. That row's presence
        // shifts every discussion by one more position.
        if (relatedGroups != null && relatedGroups.size() > 0) {
            itemTypes.add(TYPE_RELATED_GROUPS);
        }
        if (discussions != null && discussions.size() > 0) {
            for (int i = 0; i < discussions.size(); i++) {
                // Kind selection follows HomeTimelineAdapter, except there is no deleted or
                // picked-news kind. Anything not matched becomes TYPE_SHARE.
                if (AppConstants.groupPostKey.equalsIgnoreCase(discussions.get(i).getModel_type()) ||
                        AppConstants.competitionPostKey.equalsIgnoreCase(discussions.get(i).getModel_type())) {
                    itemTypes.add(TYPE_POST);
                } else if (AppConstants.sharedataPostKey.equalsIgnoreCase(discussions.get(i).getModel_type())) {
                    // getShare_data is used without a null check, so shared-data discussions need
                    // it set.
                    ShareDataEntity.ShareData shareData = discussions.get(i).getModel().getShare_data();
                    if ("group".equalsIgnoreCase(shareData.getModel_type())) {
                        itemTypes.add(TYPE_GROUP);
                    } else if ("team_member".equalsIgnoreCase(shareData.getModel_type())) {
                        itemTypes.add(TYPE_TEAM_MEMBER);
                    } else if ("team".equalsIgnoreCase(shareData.getModel_type())) {
                        itemTypes.add(TYPE_TEAM);
                    } else if ("competition".equalsIgnoreCase(shareData.getModel_type())) {
                        itemTypes.add(TYPE_COMPETITION);
                    } else {
                        itemTypes.add(TYPE_SHARE);
                    }
                } else {
                    itemTypes.add(TYPE_SHARE);
                }
            }
        }
        // A size of 1 means only the leave-message row was added: no related groups and no
        // discussions. With both flags set the rows become [LEAVE_MSG, EMPTY]. While loading is
        // unfinished the list shows the header alone.
        if (loadFinished && noMoreData && itemTypes.size() == 1) {//没有更多数据
            itemTypes.add(TYPE_EMPTY);
        }
        // itemTypes is rebuilt before the base call so the list reads the new row count and kinds.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public int getViewTypeCount() {
        // Returns 9, covering kinds 0 to 8.
        return TYPE_SHARE + 1;
    }

    public int getCount() {
        return this.itemTypes.size();
    }

    /**
     * Rows carry no item. getView reads relatedGroups and discussions directly by position
     * instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, final ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        View view = convertView;
        if (itemViewType == TYPE_LEAVE_MSG) {
            LeaveMsgHolder holder = null;
            if (view != null) {
                // A recycled view is used only when a LeaveMsgHolder is stored under the layout
                // key. Otherwise a new row is inflated and the holder tags itself under that key.
                holder = (LeaveMsgHolder) view.getTag(R.layout.team_dynamic_leave_msg);
            }
            if (holder == null) {
                view = inflater.inflate(R.layout.team_dynamic_leave_msg, parent, false);
                holder = new LeaveMsgHolder(view, R.layout.team_dynamic_leave_msg);
            }
            holder.setCountText(count + "");
            // The listener reads modelName, modelId and count at tap time, so it uses their
            // current values rather than those at bind. The model name is sent with a
            // "competition2:" prefix.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开留言详情
                    Intent intent = new Intent(context, LeaveMsgListActivity.class);
                    intent.putExtra("model_name", "competition2:" + modelName);
                    intent.putExtra("model_id", modelId);
                    intent.putExtra(AppConstants.titleKey, count + "条留言");
                    intent.putExtra("GoBack", true);
                    context.startActivity(intent);
                }
            });
        } else if (itemViewType == TYPE_EMPTY) {
            // Any recycled view is kept as it is, since the empty layout shows no data and the
            // list offers only views of the same kind.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.team_dynamic_empty, parent, false);
            }
        } else if (TYPE_RELATED_GROUPS == itemViewType) {//相关圈子
            RelatedGroupsHolder holder = null;
            if (view != null) {
                // The holder is looked up under the layout key that its constructor used.
                holder = (RelatedGroupsHolder) view.getTag(R.layout.item_discover_hotuser);
            }
            if (holder == null) {
                view = inflater.inflate(R.layout.item_discover_hotuser, parent, false);
                holder = new RelatedGroupsHolder(view, R.layout.item_discover_hotuser);
            }
            holder.bindGroups(relatedGroups);
        } else if (TYPE_POST == itemViewType) {//帖子
            // Discussion index = position minus the leave-message row, minus one more when the
            // related-groups row exists. For example, position 3 maps to discussions[1] with
            // groups and to discussions[2] without.
            int realPosition = position - 1;
            if (relatedGroups != null && relatedGroups.size() > 0) {
                realPosition--;
            }
            HomeTimeline timeline = discussions.get(realPosition);
            view = viewFactory.getSharePostView(timeline, convertView, parent);
            // The binder's post layout must contain tvExtra. The keyword heading is tied to
            // discussion index 0, so when the first discussion is another kind no post shows it.
            // Later posts hide it, which clears it from recycled rows.
            TextView tvExtra = (TextView) view.findViewById(R.id.tvExtra);
            if (realPosition == 0) {//显示分割
                tvExtra.setText("与" + keyword + "相关的讨论");
                tvExtra.setVisibility(View.VISIBLE);
            } else {
                tvExtra.setVisibility(View.GONE);
            }
        } else if (TYPE_COMPETITION == itemViewType) {
            // The same index mapping is repeated in each remaining branch before the matching
            // binder method is called.
            int realPosition = position - 1;
            if (relatedGroups != null && relatedGroups.size() > 0) {
                realPosition--;
            }
            HomeTimeline timeline = discussions.get(realPosition);
            view = viewFactory.getCompetitionShareView(timeline, convertView, parent);
        } else if (TYPE_GROUP == itemViewType) {
            int realPosition = position - 1;
            if (relatedGroups != null && relatedGroups.size() > 0) {
                realPosition--;
            }
            HomeTimeline timeline = discussions.get(realPosition);
            view = viewFactory.getGroupShareView(timeline, convertView, parent);
        } else if (TYPE_TEAM_MEMBER == itemViewType) {
            int realPosition = position - 1;
            if (relatedGroups != null && relatedGroups.size() > 0) {
                realPosition--;
            }
            HomeTimeline timeline = discussions.get(realPosition);
            view = viewFactory.getPlayerShareView(timeline, convertView, parent);
        } else if (TYPE_TEAM == itemViewType) {
            int realPosition = position - 1;
            if (relatedGroups != null && relatedGroups.size() > 0) {
                realPosition--;
            }
            HomeTimeline timeline = discussions.get(realPosition);
            view = viewFactory.getTeamShareView(timeline, convertView, parent);
        } else if (TYPE_SHARE == itemViewType) {
            int realPosition = position - 1;
            if (relatedGroups != null && relatedGroups.size() > 0) {
                realPosition--;
            }
            HomeTimeline timeline = discussions.get(realPosition);
            view = viewFactory.getUnknownView(timeline, convertView, parent);
        }
        return view;
    }


    //相关圈子
    class RelatedGroupsHolder {
        /**
         * Three slots that match the three fixed rows in the layout. bindGroups fills at most that
         * many.
         */
        public View[] rows = new View[3];
        public ImageView[] avatars = new ImageView[3];
        public TextView[] names = new TextView[3];
        public TextView[] descs = new TextView[3];
        public TextView[] joins = new TextView[3];
        public ImageView[] goIcons = new ImageView[3];
        public View[] dividers = new View[3];
        public TextView title;
        public View moreRow;
        public TextView moreText;

        /**
         * Looks up the three rows' child views inside each row, and the dividers and more row on
         * the whole view, then tags itself on the view under key.
         */
        public RelatedGroupsHolder(View view, Integer key) {
            title = (TextView) view.findViewById(R.id.tvHotName);

            rows[0] = view.findViewById(R.id.rlHotItem1);
            rows[1] = view.findViewById(R.id.rlHotItem2);
            rows[2] = view.findViewById(R.id.rlHotItem3);

            avatars[0] = (ImageView) rows[0].findViewById(R.id.ivAvatar1);
            names[0] = (TextView) rows[0].findViewById(R.id.tvName1);
            descs[0] = (TextView) rows[0].findViewById(R.id.tvDesc1);
            joins[0] = (TextView) rows[0].findViewById(R.id.tvJoin1);
            goIcons[0] = (ImageView) rows[0].findViewById(R.id.ivGo1);

            avatars[1] = (ImageView) rows[1].findViewById(R.id.ivAvatar2);
            names[1] = (TextView) rows[1].findViewById(R.id.tvName2);
            descs[1] = (TextView) rows[1].findViewById(R.id.tvDesc2);
            joins[1] = (TextView) rows[1].findViewById(R.id.tvJoin2);
            goIcons[1] = (ImageView) rows[1].findViewById(R.id.ivGo2);

            avatars[2] = (ImageView) rows[2].findViewById(R.id.ivAvatar3);
            names[2] = (TextView) rows[2].findViewById(R.id.tvName3);
            descs[2] = (TextView) rows[2].findViewById(R.id.tvDesc3);
            joins[2] = (TextView) rows[2].findViewById(R.id.tvJoin3);
            goIcons[2] = (ImageView) rows[2].findViewById(R.id.ivGo3);

            dividers[0] = view.findViewById(R.id.vDivider1);
            dividers[1] = view.findViewById(R.id.vDivider2);
            dividers[2] = view.findViewById(R.id.vDivider3);

            moreRow = view.findViewById(R.id.rlMore);
            moreText = (TextView) view.findViewById(R.id.tvMore);

            view.setTag(key, this);
        }

        /**
         * Shows the first min(size, 3) groups. With five groups all rows fill. With two groups,
         * rows 0 and 1 fill and row 2 and its divider are hidden. A null or empty list changes
         * only the title and the more text.
         */
        public void bindGroups(List<HomeTimeline> relatedTimeLines) {
            title.setText("与" + keyword + "相关的圈子");
            moreText.setText("更多相关圈子");

            if (relatedTimeLines != null && relatedTimeLines.size() > 0) {
                int count = 0;
                if (relatedTimeLines.size() > 3) {
                    count = 3;
                } else {
                    count = relatedTimeLines.size();
                }
                for (int i = 0; i < count; i++) {
                    HomeTimeline timeline = relatedTimeLines.get(i);
                    rows[i].setVisibility(View.VISIBLE);
                    dividers[i].setVisibility(View.VISIBLE);

                    imageLoader.display(timeline.getModel().getLogo_uri(), avatars[i], R.drawable.ic_group_avatar_big);
                    names[i].setText(timeline.getModel().getName());
                    if (!TextUtils.isEmpty(timeline.getModel().getDescription())) {
                        descs[i].setText(timeline.getModel().getDescription());
                        descs[i].setVisibility(View.VISIBLE);
                    } else {
                        descs[i].setVisibility(View.GONE);
                    }

                    // In every filled row the join label is hidden and the go arrow is shown.
                    joins[i].setVisibility(View.GONE);
                    goIcons[i].setVisibility(View.VISIBLE);

                    // Each row's timeline is stored as its tag and read back at tap time, so a
                    // recycled row opens the group currently bound to it.
                    rows[i].setTag(timeline);
                    rows[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            HomeTimeline timeline = (HomeTimeline) v.getTag();
                            Intent intent = new Intent(context, GroupDetailActivity.class);
                            intent.putExtra(AppConstants.groupIdKey, timeline.getModel().getId());
                            context.startActivity(intent);
                        }
                    });
                }
                for (int j = count; j < 3; j++) {
                    rows[j].setVisibility(View.GONE);
                    dividers[j].setVisibility(View.GONE);
                }
                // The more row opens the full group list with the same prefixed model name, id and
                // keyword as the leave-message intent.
                moreRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MoreRelatedGroupActivity.class);
                        intent.putExtra("model_name", "competition2:" + modelName);
                        intent.putExtra("model_id", modelId);
                        intent.putExtra("keyword", keyword);
                        context.startActivity(intent);
                    }
                });
            }
        }
    }

    //留言
    class LeaveMsgHolder {
        private TextView countView;

        /**
         * Tags itself on view under key, which must be the same key getView uses to find it again.
         */
        public LeaveMsgHolder(View view, int key) {
            countView = (TextView) view.findViewById(R.id.tvNum);
            view.setTag(key, this);
        }

        public void setCountText(String countText) {
            countView.setText(countText);
        }
    }
}
