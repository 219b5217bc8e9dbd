/*
 * Feeds the drawer's ListView one row per DrawerMenuItem, showing only its title. The row layout
 * is the platform's activated list item, so the chosen entry is drawn highlighted.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the home screen's drawer menu: one checkable line of text per DrawerMenuItem.
 */
public class DrawerListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DrawerMenuItem> items;

    public DrawerListAdapter(Context context, List<DrawerMenuItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getItem and getView are never asked for a position.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is used as it is; only its text is set again.
            convertView = inflater.inflate(android.R.layout.simple_list_item_activated_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(items.get(position).getTitle());
        return convertView;
    }
}
