/*
 * Feeds a list of groups into rows of the group_hot_item layout, each showing the group's logo,
 * name, description and member count. setGroups swaps the backing list, and getCount, getItem and
 * getView read it by position. Each row view caches a HotGroupHolder as a tag keyed by the layout
 * id, so recycled rows skip the findViewById lookups.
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
import com.velbetix.ycq.entities.base.Group;

import java.util.ArrayList;
import java.util.List;

/**
 * List of hot groups: logo, name, description and the number of members.
 */
public class GroupHotAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<Group> groups = new ArrayList<Group>();

    public GroupHotAdapter(Context context, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    /**
     * The list is kept by reference; call notifyDataSetChanged after changing it.
     */
    public void setGroups(List<Group> groups) {
        // A null list becomes an empty one, so getCount and getView never see null.
        this.groups = groups != null ? groups : new ArrayList<Group>();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot rather than the group when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // When there is no convertView, or it carries no holder under this key, a new row is
        // inflated; the holder's constructor stores itself on that view.
        HotGroupHolder holder = convertView != null
                ? (HotGroupHolder) convertView.getTag(R.layout.group_hot_item) : null;
        if (holder == null) {
            convertView = inflater.inflate(R.layout.group_hot_item, parent, false);
            holder = new HotGroupHolder(convertView, R.layout.group_hot_item);
        }
        holder.bind(groups.get(position));
        return convertView;
    }

    class HotGroupHolder {
        ImageView avatar;
        TextView name;
        TextView description;
        TextView members;

        HotGroupHolder(View view, int key) {
            avatar = (ImageView) view.findViewById(R.id.group_hot_author_avatar);
            name = (TextView) view.findViewById(R.id.group_hot_theme);
            description = (TextView) view.findViewById(R.id.group_hot_introduction);
            members = (TextView) view.findViewById(R.id.group_hot_part);
            view.setTag(key, this);
        }

        void bind(Group group) {
            // The logo URI goes through AvatarUrls.build, the big group avatar is shown as the
            // placeholder, and the image is kept in the disk cache.
            imageLoader.display(AvatarUrls.build(group.getLogo_uri()), avatar, R.drawable.ic_group_avatar_big,
                    true);
            name.setText(group.getName());
            description.setText(group.getDescription());
            // The population is joined to a fixed suffix, so 25 becomes "25 成员".
            members.setText(group.getPopulation() + " 成员");
        }
    }
}
