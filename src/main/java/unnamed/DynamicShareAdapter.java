/*
 * Feeds a list of posts, giving each post one of six row types and handing the building of each
 * row to a DynamicItemBinder. notifyDataSetChanged walks the post list and stores one type per
 * position in viewTypes. getItemViewType and getView read that cache, so it is only as current as
 * the last notifyDataSetChanged call. getView picks a binder method and a fixed layout from the
 * type. When showSticky is set, it also toggles the tvSticked view for every type except
 * TYPE_OTHER. setFactory must be called before any row is drawn.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.match.ShareDataEntity;

import java.util.ArrayList;
import java.util.List;

public class DynamicShareAdapter extends BaseAdapter {
    /**
     * Row type values. getViewTypeCount returns TYPE_OTHER + 1, so the constants must stay
     * contiguous from 0 up to TYPE_OTHER, because the list's recycler expects types in the range 0
     * to count - 1.
     */
    private static final int TYPE_POST = 0;

    private Context context;
    private DynamicItemBinder factory;
    private ImageLoader imageLoader;
    /**
     * Holds one view type per position in posts and is rebuilt only in notifyDataSetChanged. It
     * must have an entry for every position that getView is asked for.
     */
    private List<Integer> viewTypes = new ArrayList<Integer>();
    private List<Post> posts = new ArrayList<Post>();
    private LayoutInflater inflater;
    /**
     * When true, getView shows or hides the tvSticked marker for each post. When false, the marker
     * keeps whatever visibility the layout or recycled view already had.
     */
    private boolean showSticky = false;

    private static final int TYPE_TEAM = 1;
    private static final int TYPE_PLAYER = 2;
    private static final int TYPE_COMPETITION = 3;
    private static final int TYPE_GROUP = 4;
    private static final int TYPE_OTHER = 5;

    public void setFactory(DynamicItemBinder factory) {
        this.factory = factory;
    }


    /**
     * @param context the context to set
     */
    public void setContext(Context context) {
        this.context = context;
        // The inflater is derived from this context and is replaced only when setContext is called
        // again.
        inflater = LayoutInflater.from(context);
    }

    /**
     * @param imageLoader the imageLoader to set
     */
    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /**
     * @param posts the posts to set
     */
    public void setPosts(List<Post> posts) {
        // The list is kept as given, without a copy, and viewTypes is not rebuilt here.
        // notifyDataSetChanged must follow before the list draws, or the type lookup reads a stale
        // cache.
        this.posts = posts;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        return posts != null ? posts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return posts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so an item's id changes when posts are inserted or
        // removed before it.
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first keeps the cache exactly as long as posts. With a null or empty list the
        // cache stays empty.
        viewTypes.clear();
        if (posts != null && posts.size() > 0) {
            for (int i = 0; i < posts.size(); i++) {
                // Group and competition posts share TYPE_POST. A shared-data post is typed by its
                // share_data model type: for example, a share_data model type of "team_member"
                // gives TYPE_PLAYER (2). All matches ignore case, and any model type that matches
                // nothing becomes TYPE_OTHER.
                if (AppConstants.groupPostKey.equalsIgnoreCase(posts.get(i).getModel_type()) || AppConstants.competitionPostKey.equalsIgnoreCase(posts.get(i).getModel_type())) {
                    viewTypes.add(TYPE_POST);
                } else if (AppConstants.sharedataPostKey.equalsIgnoreCase(posts.get(i).getModel_type())) {
                    ShareDataEntity.ShareData shareData = posts.get(i).getShare_data();
                    if ("group".equalsIgnoreCase(shareData.getModel_type())) {
                        viewTypes.add(TYPE_GROUP);
                    } else if ("team_member".equalsIgnoreCase(shareData.getModel_type())) {
                        viewTypes.add(TYPE_PLAYER);
                    } else if ("team".equalsIgnoreCase(shareData.getModel_type())) {
                        viewTypes.add(TYPE_TEAM);
                    } else if ("competition".equalsIgnoreCase(shareData.getModel_type())) {
                        viewTypes.add(TYPE_COMPETITION);
                    } else {
                        viewTypes.add(TYPE_OTHER);
                    }
                } else {
                    viewTypes.add(TYPE_OTHER);
                }
            }
        }
        // The base notification runs after the cache is rebuilt, so views redrawn in response
        // already see the new types.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return viewTypes.get(position);
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_OTHER + 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        Post post;
        // The type comes from the cache, so a position past the size recorded by the last
        // notifyDataSetChanged throws.
        int type = getItemViewType(position);
        if (type == TYPE_POST) {
            post = posts.get(position);
            // convertView is passed through to the binder with a layout fixed per type. The list
            // only recycles views of the same type, so the binder receives a view built from that
            // same layout.
            itemView = factory.getSharePostView(post, convertView, parent, R.layout.item_dynamic_share_post_1);
            // Each of the five typed layouts is expected to contain a tvSticked view, because
            // findViewById is called on it without a null check.
            if (showSticky) {
                if (post.isStickied()) {
                    itemView.findViewById(R.id.tvSticked).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.tvSticked).setVisibility(View.GONE);
                }
            }
        } else if (TYPE_COMPETITION == type) {
            post = posts.get(position);
            itemView = factory.getCompetitionShareView(post, convertView, parent, R.layout.item_dynamic_share_competition_1);
            if (showSticky) {
                if (post.isStickied()) {
                    itemView.findViewById(R.id.tvSticked).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.tvSticked).setVisibility(View.GONE);
                }
            }
        } else if (TYPE_GROUP == type) {
            post = posts.get(position);
            itemView = factory.getGroupShareView(post, convertView, parent, R.layout.item_dynamic_share_group_1);
            if (showSticky) {
                if (post.isStickied()) {
                    itemView.findViewById(R.id.tvSticked).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.tvSticked).setVisibility(View.GONE);
                }
            }
        } else if (TYPE_PLAYER == type) {
            post = posts.get(position);
            itemView = factory.getPlayerShareView(post, convertView, parent, R.layout.item_dynamic_share_player_1);
            if (showSticky) {
                if (post.isStickied()) {
                    itemView.findViewById(R.id.tvSticked).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.tvSticked).setVisibility(View.GONE);
                }
            }
        } else if (TYPE_TEAM == type) {
            post = posts.get(position);
            itemView = factory.getTeamShareView(post, convertView, parent, R.layout.item_dynamic_share_team_1);
            if (showSticky) {
                if (post.isStickied()) {
                    itemView.findViewById(R.id.tvSticked).setVisibility(View.VISIBLE);
                } else {
                    itemView.findViewById(R.id.tvSticked).setVisibility(View.GONE);
                }
            }
        } else if (TYPE_OTHER == type) {
            post = posts.get(position);
            // Unknown rows get no layout id from here and no sticky marker handling.
            itemView = factory.getUnknownView(post, convertView, parent);
        }
        return itemView;
    }

    public void setShowSticky(boolean show) {
        showSticky = show;
    }

}
