/*
 * Shows ShareTarget items as icon-and-label rows inflated from crop_selector. Each item is read
 * from the same list that was handed to ArrayAdapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;

import java.util.ArrayList;

public class ShareTargetAdapter extends ArrayAdapter<ShareTarget> {

    private ArrayList<ShareTarget> targets;
    private LayoutInflater inflater;

    public ShareTargetAdapter(Context context, ArrayList<ShareTarget> targets) {
        // The layout id is also passed to ArrayAdapter, but the overridden getView builds every
        // row itself.
        super(context, R.layout.crop_selector, targets);
        this.targets = targets;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is refilled in place, which needs no new inflation.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.crop_selector, null);
        }
        ShareTarget target = targets.get(position);
        // A null entry makes getView return null instead of a row.
        if (target != null) {
            ImageView iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            iv_icon.setImageDrawable(target.icon);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            tv_name.setText(target.label);
        } else {
            convertView = null;
        }
        return convertView;
    }

}
