/*
 * Turns each HomeTimeline entry into one of eight row kinds for a feed list. notifyDataSetChanged
 * rebuilds the parallel itemTypes list from the current timelines, choosing a kind from the
 * removed flag, the entry's model type and, for shared data, the shared model's type. getView then
 * dispatches on that kind. Six kinds are built by the DynamicItemBinder given to setViewFactory,
 * while picked-news and deleted rows are inflated and filled here. getItemViewType reads only what
 * the last rebuild stored, so after setTimelines the kinds match the new entries only once
 * notifyDataSetChanged has run.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.ShareDataEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态列表适配器
 */
public class HomeTimelineAdapter extends BaseAdapter {

    /**
     * Keys under which the picked-news and deleted-row builders look up their holders on a
     * recycled view.
     */
    private static final Integer HANDPICK_TAG_KEY = R.layout.handpick_item;
    private static final Integer DELETE_TAG_KEY = R.layout.collections_delete_item;

    /**
     * Row kinds from 0 to 7. Each is stored in itemTypes and decides which builder getView calls.
     */
    private static final int TYPE_POST = 0;
    private static final int TYPE_TEAM = 1;
    private static final int TYPE_TEAM_MEMBER = 2;
    private static final int TYPE_COMPETITION = 3;
    private static final int TYPE_GROUP = 4;
    private static final int TYPE_SHARE = 5;
    private static final int TYPE_HANDPICK = 6;
    private static final int TYPE_DELETED = 7;

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    /**
     * Holds one kind per timeline, in the same order. Only notifyDataSetChanged fills it.
     */
    private List<Integer> itemTypes = new ArrayList<Integer>();

    private List<HomeTimeline> timelines = new ArrayList<HomeTimeline>();

    /**
     * This must be set before getView reaches any binder-built kind, because it is called without
     * a null check.
     */
    private DynamicItemBinder viewFactory;

    public HomeTimelineAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    public void setViewFactory(DynamicItemBinder viewFactory) {
        this.viewFactory = viewFactory;
    }

    /**
     * The reference is kept as given, so later changes the caller makes to that list show through.
     */
    public void setTimelines(List<HomeTimeline> timelines) {
        this.timelines = timelines;
    }

    @Override
    public int getCount() {
        return timelines != null ? timelines.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.timelines.get(position);
    }

    @Override
    public void notifyDataSetChanged() {
        itemTypes.clear();
        // A null or empty list leaves itemTypes empty, which matches the zero that getCount
        // returns.
        if (timelines != null && timelines.size() > 0) {
            for (int i = 0; i < timelines.size(); i++) {
                HomeTimeline timeline = timelines.get(i);
                // The removed check runs first, so a deleted entry becomes a deleted row whatever
                // its model type.
                if (timeline.getModel().isRemoved()) {
                    itemTypes.add(TYPE_DELETED);
                    continue;
                }
                // Group posts and competition posts share the same post row.
                if (AppConstants.groupPostKey.equalsIgnoreCase(timeline.getModel_type()) ||
                        AppConstants.competitionPostKey.equalsIgnoreCase(timeline.getModel_type())) {
                    itemTypes.add(TYPE_POST);
                } else if (AppConstants.sharedataPostKey.equalsIgnoreCase(timeline.getModel_type())) {
                    // Shared data is typed by the shared model's type. For example, "team_member"
                    // gives TYPE_TEAM_MEMBER and an unknown value falls back to TYPE_SHARE.
                    // getShare_data is used without a null check, so shared-data entries need it
                    // set.
                    ShareDataEntity.ShareData shareData = timeline.getModel().getShare_data();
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
                } else if (AppConstants.newsPieceKey.equalsIgnoreCase(timeline.getModel_type())) {
                    itemTypes.add(TYPE_HANDPICK);
                } else {
                    // Any top-level model type not matched above is shown through the generic
                    // binder view.
                    itemTypes.add(TYPE_SHARE);
                }
            }
        }
        // The kinds are rebuilt before the base call, so the list sees the new kinds when it asks
        // for views after being notified.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The six binder branches pass the timeline and the recycled view to the binder, which
        // decides whether to reuse that view.
        int itemViewType = getItemViewType(position);
        View view = convertView;
        if (itemViewType == TYPE_POST) {
            HomeTimeline timeline = timelines.get(position);
            view = viewFactory.getSharePostView(timeline, convertView, parent);
        } else if (TYPE_COMPETITION == itemViewType) {
            HomeTimeline timeline = timelines.get(position);
            view = viewFactory.getCompetitionShareView(timeline, convertView, parent);
        } else if (TYPE_GROUP == itemViewType) {
            HomeTimeline timeline = timelines.get(position);
            view = viewFactory.getGroupShareView(timeline, convertView, parent);
        } else if (TYPE_TEAM_MEMBER == itemViewType) {
            HomeTimeline timeline = timelines.get(position);
            view = viewFactory.getPlayerShareView(timeline, convertView, parent);
        } else if (TYPE_TEAM == itemViewType) {
            HomeTimeline timeline = timelines.get(position);
            view = viewFactory.getTeamShareView(timeline, convertView, parent);
        } else if (TYPE_SHARE == itemViewType) {
            HomeTimeline timeline = timelines.get(position);
            view = viewFactory.getUnknownView(timeline, convertView, parent);
        } else if (itemViewType == TYPE_HANDPICK) {
            view = getHandpickView(position, convertView, parent);
        } else if (itemViewType == TYPE_DELETED) {
            view = getDeleteView(position, convertView, parent);
        }
        return view;
    }

    class HandpickHolder {
        TextView title;
        TextView origin;
        ImageView avatar;
    }

    class DeleteHolder {
        TextView titleView;
        View actionView;
    }

    /**
     * Builds a picked-news row. It takes the holder stored under HANDPICK_TAG_KEY on a recycled
     * view, or else inflates handpick_item with no parent. Title and source come from the model.
     * The image is the first image_uris entry passed through AvatarUrls.buildUrl, with a default
     * portrait as placeholder.
     */
    public View getHandpickView(int position, View convertView, ViewGroup parent) {
        HandpickHolder holder = null;
        View view = convertView;
        if (view != null) {
            holder = (HandpickHolder) view.getTag(HANDPICK_TAG_KEY);
        }

        if (holder == null) {
            holder = new HandpickHolder();
            view = inflater.inflate(R.layout.handpick_item, null);
            holder.origin = (TextView) view.findViewById(R.id.news_item_origin);
            holder.title = (TextView) view.findViewById(R.id.news_item_title);
            holder.avatar = (ImageView) view.findViewById(R.id.news_image_avatar);
            view.setTag(holder);
        }
        HomeTimeline timeline = (HomeTimeline) getItem(position);
        holder.title.setText(timeline.getModel().getTitle());
        holder.origin.setText(timeline.getModel().getSource());
        // When image_uris is null or empty, display is never called and the image view keeps
        // whatever it last showed.
        if (timeline.getModel().getImage_uris() != null && !timeline.getModel().getImage_uris().isEmpty()) {
            String url = AvatarUrls.buildUrl(timeline.getModel().getImage_uris().get(0));
            imageLoader.display(url, holder.avatar, R.drawable.ic_default_portrait);
        }
        return view;
    }

    /**
     * Receives the position of a deleted row whose action view was tapped.
     */
    private OnDeleteListener deleteListener;

    public interface OnDeleteListener {
        void onDelete(int pos);
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    /**
     * Builds a deleted-entry row with the same holder lookup as the picked-news row, showing a
     * fixed message and an action that reports the row's position.
     */
    public View getDeleteView(int position, View convertView, ViewGroup parent) {
        DeleteHolder holder = null;
        View view = convertView;
        if (view != null) {
            holder = (DeleteHolder) view.getTag(DELETE_TAG_KEY);
        }
        if (holder == null) {
            holder = new DeleteHolder();
            view = inflater.inflate(R.layout.collections_delete_item, null);
            holder.titleView = (TextView) view.findViewById(R.id.collections_delete_title);
            holder.actionView = view.findViewById(R.id.collection_delete);
            view.setTag(holder);
        }
        HomeTimeline timeline = (HomeTimeline) getItem(position);
        // This is an exact, case-sensitive match on groupPostKey. Every other type, including
        // other casings of that key, gets the second message.
        if (timeline.getModel_type().equals(AppConstants.groupPostKey)) {
            holder.titleView.setText("该帖子已被删除");
        } else {
            holder.titleView.setText("该点评已被删除");
        }
        // A new listener is set on every bind, so a recycled row reports the position it shows
        // now. deleteListener is used without a null check, so it has to be set before these rows
        // can be tapped.
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteListener.onDelete(position);
            }
        });
        return view;
    }
}
