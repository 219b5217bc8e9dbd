/*
 * Supplies list rows for users, each showing a username, an optional one-line description and an
 * avatar loaded through the shared ImageLoader. The user list starts empty, and setUsers replaces
 * it only with a non-empty list. Rows are recycled through a plain view tag holding the cached
 * subviews.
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
import com.velbetix.ycq.entities.base.User;

import java.util.ArrayList;
import java.util.List;

public class MentionUserAdapter extends BaseAdapter {
    private static final String TAG = "MentionUserAdapter";

    private List<User> users;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;

    public MentionUserAdapter(Context context, ImageLoader imageLoader) {
        users = new ArrayList<User>();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
    }

    /**
     * Null or empty input is ignored, so the previous users stay shown and this method can never
     * clear the list. The given list is kept by reference, not copied.
     */
    public void setUsers(List<User> users) {
        if (users != null && !users.isEmpty()) {
            this.users = users;
        }
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        // Always returns null, and getItemId always returns 0, so callers must read users from
        // their own list by position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row caches its subviews in a holder stored as the view's tag. A recycled row reads
        // that holder back.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.mention_user_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.mention_user_name);
            holder.descView = (TextView) convertView.findViewById(R.id.mention_user_desc);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.mention_user_avatar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        User user = users.get(position);
        holder.nameView.setText(user.getUsername());

        // The description is hidden when it is null or empty, so rows without one stay compact.
        if (TextUtils.isEmpty(user.getOne_word())) {
            holder.descView.setVisibility(View.GONE);
        } else {
            holder.descView.setVisibility(View.VISIBLE);
            holder.descView.setText(user.getOne_word());
        }

        String avatarUrl = AvatarUrls.buildUrl(user.getProfile_picture());

        // Gender 1 gets the male placeholder and every other value the female one.
        if (user.getGender() == 1) {
            imageLoader.display(avatarUrl, holder.avatarView,
                    R.drawable.ic_user_male);
        } else {
            imageLoader.display(avatarUrl, holder.avatarView,
                    R.drawable.ic_user_female);
        }
        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView descView;
        ImageView avatarView;
    }
}
