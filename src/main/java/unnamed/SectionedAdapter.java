/*
 * Concatenates several child adapters into one list, with a header row before each one whose text
 * is the section name. Sections keep insertion order in a LinkedHashMap, and every position method
 * walks them in that order, subtracting each section's size (child count plus one header) until
 * the position falls inside one. View type 0 is used for headers. Each section gets a consecutive
 * block of type numbers after that, offset by the type counts of the sections before it.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.velbetix.ycq.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SectionedAdapter extends BaseAdapter {
	public static final int HEADER_POSITION = 0;

	public final Map<String, Adapter> sections = new LinkedHashMap<String, Adapter>();
	public final ArrayAdapter<String> headerAdapter;

	public SectionedAdapter(Context context) {
		headerAdapter = new ArrayAdapter<String>(context, R.layout.city_pick_listview_head);
	}

	/**
	 * The header list and the map grow together, because getView uses a section's index in the map
	 * as the index into headerAdapter.
	 */
	public void addSection(String section, Adapter adapter) {
		headerAdapter.add(section);
		sections.put(section, adapter);
	}

	@Override
	public Object getItem(int position) {
		for(Object section : sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// Example: section A with 2 items and B with 3; position 4 is not below A's size 3,
			// becomes 1 in B, and returns B's item 0.
			if(position == HEADER_POSITION)
				return section;
			if(position < size)
				return adapter.getItem(position - 1);

			// otherwise jump into next section
			position -= size;
		}
		// Positions past the last section return null.
		return null;
	}

	@Override
	public int getCount() {
		// total together all sections, plus one for each section header
		int total = 0;
		for(Adapter adapter : sections.values())
			total += adapter.getCount() + 1;
		return total;
	}

	public boolean isHeaderEnabled(){
		return false;
	}

	@Override
	public int getViewTypeCount() {
		// assume that headers count as one, then total all sections
		int total = 1;
		for(Adapter adapter : sections.values())
			total += adapter.getViewTypeCount();
		return total;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 1 is the first child type, and each skipped section raises the offset by its type
		// count; if A has 2 types, B's item types start at 3.
		int type = 1;
		for(Object section : sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if(position == HEADER_POSITION)
				return 0;
			if(position < size)
				return type + adapter.getItemViewType(position - 1);

			// otherwise jump into next section
			position -= size;
			type += adapter.getViewTypeCount();
		}
		return -1;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only headers (type 0) are disabled; an out-of-range position gives -1 and counts as
		// enabled.
		return (getItemViewType(position) != 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// divIndex counts the skipped sections so the header view comes from headerAdapter at the
		// matching index.
		int divIndex = 0;
		for(Object section : sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if(position == 0)
				return headerAdapter.getView(divIndex, convertView, parent);
			if(position < size)
				return adapter.getView(position - 1, convertView, parent);

			// otherwise jump into next section
			position -= size;
			divIndex++;
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
