package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * List adapter for grouped lists shown in a plain ListView: each group is one header row followed
 * by its child rows. Subclasses give the counts and the two kinds of row; this class maps list
 * positions to (group, child) pairs. Header rows have view type 0 and child rows view type 1.
 */
public abstract class GroupBaseAdapter extends BaseAdapter {

    public static final int VIEW_TYPE_GROUP = 0;
    public static final int VIEW_TYPE_CHILD = 1;

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract View getGroupView(int groupPosition, View convertView, ViewGroup parent);

    /**
     * Note the order: the child index comes first, then the group index.
     */
    public abstract View getChildView(int childPosition, int groupPosition, View convertView,
            ViewGroup parent);

    /**
     * Null by default; subclasses override it to give getItem real header items.
     */
    public Object getGroup(int groupPosition) {
        return null;
    }

    /**
     * Null by default; subclasses override it to give getItem real child items.
     */
    public Object getChild(int childPosition, int groupPosition) {
        return null;
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Unlike getChild and getChildView, the group index comes first here.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public int getCount() {
        int count = 0;
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            // One header row plus its children per group. Child counts 2 and 0 give 3 + 1 = 4
            // rows.
            count += 1 + getChildCount(g);
        }
        return count;
    }

    /**
     * The group that the list position falls in, or -1 past the end.
     */
    public int getGroupIndex(int position) {
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            // Walks the groups in order, so each lookup costs time in the number of groups. With
            // child counts 2 and 3, group 0 takes positions 0-2, so position 4 falls in group 1.
            int size = 1 + getChildCount(g);
            if (position < size) {
                return g;
            }
            position -= size;
        }
        return -1;
    }

    /**
     * The child index within its group, or -1 when the position is a group header (or past the
     * end).
     */
    public int getChildIndex(int position) {
        int groups = getGroupCount();
        for (int g = 0; g < groups; g++) {
            int size = 1 + getChildCount(g);
            if (position < size) {
                // The position is now relative to the group; 0 is its header and gives -1.
                // Position 4 in the example above is child 0.
                return position - 1;
            }
            position -= size;
        }
        return -1;
    }

    /**
     * The list position of a child row; a child index of -1 gives the group header's position.
     */
    public int getFlatPosition(int groupPosition, int childPosition) {
        int position = 0;
        for (int g = 0; g < groupPosition; g++) {
            position += 1 + getChildCount(g);
        }
        // Counts the rows of the earlier groups, then skips this group's header. With child counts
        // 2 and 3, group 1 child 0 is position 4, and child -1 is 3, its header.
        return position + 1 + childPosition;
    }

    @Override
    public Object getItem(int position) {
        int group = getGroupIndex(position);
        // Past the end there is neither a group nor a child.
        if (group < 0) {
            return null;
        }
        int child = getChildIndex(position);
        return child < 0 ? getGroup(group) : getChild(child, group);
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
        return getChildIndex(position) < 0 ? VIEW_TYPE_GROUP : VIEW_TYPE_CHILD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int group = getGroupIndex(position);
        int child = getChildIndex(position);
        // Headers go here, and so does a position past the end, with group -1.
        if (child < 0) {
            return getGroupView(group, convertView, parent);
        }
        return getChildView(child, group, convertView, parent);
    }
}
