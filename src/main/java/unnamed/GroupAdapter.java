/*
 * Lists Group records with an optional "create group" row at position 0. offset() is 1 when that
 * row is on and 0 when it is off, and every group position is shifted back by it. The two rows
 * have separate view types, so the ListView never hands a create row to a group row for reuse.
 * Group rows keep their holder under the tag key R.layout.group_item, and their logos are loaded
 * through the ImageLoader the caller passes in.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * List of groups (joined, managed, related, hot ...): logo, name, member and post counts and the
 * description. Optionally a "create group" row comes first, and the groups the current user owns
 * can be tagged.
 */
public class GroupAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Starts empty, so the count works before setGroups is called.
     */
    private List<Group> groups = new ArrayList<Group>();
    private boolean showOwnerTag = false;
    private boolean showCreateItem = false;
    private String currentUserId;

    public GroupAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    /**
     * The list is kept by reference; call notifyDataSetChanged after changing it.
     */
    public void setGroups(List<Group> groups) {
        // A null list is turned into an empty one, which gives zero group rows.
        this.groups = groups != null ? groups : new ArrayList<Group>();
    }

    /**
     * Marks the groups whose creator is the current user (see setCurrentUserId).
     */
    public void setShowOwnerTag(boolean showOwnerTag) {
        this.showOwnerTag = showOwnerTag;
    }

    public void setCurrentUserId(String currentUserId) {
        this.currentUserId = currentUserId;
    }

    /**
     * Puts a "create group" row at position 0, before the groups.
     */
    public void setShowCreateItem(boolean showCreateItem) {
        this.showCreateItem = showCreateItem;
    }

    private int offset() {
        return showCreateItem ? 1 : 0;
    }

    @Override
    public int getCount() {
        // For example, three groups with the create row on give four rows.
        return groups.size() + offset();
    }

    @Override
    public Object getItem(int position) {
        if (position < offset()) {
            // The create row has no Group behind it, so callers have to check for null.
            return null;
        }
        // With the create row on, position 2 maps to groups.get(1).
        return groups.get(position - offset());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The create row is type 1 and group rows are type 0; the ListView reuses views only
        // within one type.
        return position < offset() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (position < offset()) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_create_group, parent, false);
            }
            // The create row is static and needs no binding.
            return convertView;
        }

        // The holder is looked up under its keyed tag. A view without one gets null and a fresh
        // inflate.
        GroupHolder holder = convertView != null
                ? (GroupHolder) convertView.getTag(R.layout.group_item) : null;
        if (holder == null) {
            convertView = inflater.inflate(R.layout.group_item, parent, false);
            holder = new GroupHolder(convertView, R.layout.group_item);
        }
        holder.bind(groups.get(position - offset()));
        return convertView;
    }

    class GroupHolder {
        ImageView avatar;
        TextView name;
        TextView memberCount;
        TextView postCount;
        TextView description;
        TextView ownerTag;

        GroupHolder(View view, int key) {
            avatar = (ImageView) view.findViewById(R.id.group_author_avatar);
            name = (TextView) view.findViewById(R.id.group_theme);
            memberCount = (TextView) view.findViewById(R.id.group_member_num);
            postCount = (TextView) view.findViewById(R.id.group_compose_num);
            description = (TextView) view.findViewById(R.id.group_introduction);
            ownerTag = (TextView) view.findViewById(R.id.tvIsGroupOwner);
            // setTag(int, Object) requires the key to be a resource id, which is why the layout id
            // serves as the key.
            view.setTag(key, this);
        }

        void bind(Group group) {
            // AvatarUrls.build places a relative logo uri under the image host.
            // R.drawable.ic_group_avatar_big is passed along with the URL.
            imageLoader.display(AvatarUrls.build(group.getLogo_uri()), avatar, R.drawable.ic_group_avatar_big,
                    true);
            name.setText(group.getName());
            // The counts are turned into Strings, because setText(int) would read an int as a
            // resource id.
            memberCount.setText("" + group.getPopulation());
            postCount.setText("" + group.getPost_count());
            description.setText(group.getDescription());
            // The tag shows only when the tag option is on, a current user id is set and it equals
            // the group's creator id. Its visibility is set on every bind, because rows are
            // reused.
            boolean owner = showOwnerTag && !TextUtils.isEmpty(currentUserId)
                    && currentUserId.equals(group.getCreator_id());
            ownerTag.setVisibility(owner ? View.VISIBLE : View.GONE);
        }
    }
}
