package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List of users to invite into a group. Each row has the avatar, the name and a check box;
 * users who already are members show a label instead of the box. The adapter remembers which
 * rows are checked, so recycled rows show the right state.
 */
public class InviteMemberAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<User> users = new ArrayList<User>();
    /**
     * Checks are kept by user id rather than by row, so they survive recycling and, in append
     * mode, a longer list.
     */
    private Set<String> checkedIds = new HashSet<String>();
    private boolean appendMode = false;

    public InviteMemberAdapter(Context context, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    /**
     * In append mode the given list extends the one shown before and the checked rows stay
     * checked; otherwise it is a new list and every row starts unchecked.
     */
    public void setAppendMode(boolean appendMode) {
        this.appendMode = appendMode;
    }

    public void setUsers(List<User> users) {
        // A new list drops every check; append mode keeps the checks already made.
        if (!appendMode) {
            checkedIds.clear();
        }
        this.users = users != null ? users : new ArrayList<User>();
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored under the layout id as tag key; with no view, or a view without
        // that tag, a new row is inflated.
        MemberHolder holder = convertView != null
                ? (MemberHolder) convertView.getTag(R.layout.item_invite_member) : null;
        if (holder == null) {
            convertView = inflater.inflate(R.layout.item_invite_member, parent, false);
            holder = new MemberHolder(convertView, R.layout.item_invite_member);
        }
        holder.bind(users.get(position));
        return convertView;
    }

    class MemberHolder {
        ImageView avatar;
        TextView name;
        CheckBox checkBox;
        TextView memberLabel;

        MemberHolder(View view, int key) {
            avatar = (ImageView) view.findViewById(R.id.user_avatar);
            name = (TextView) view.findViewById(R.id.tv_name);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            memberLabel = (TextView) view.findViewById(R.id.tv_group_member);
            view.setTag(key, this);
        }

        void bind(final User user) {
            name.setText(user.getUsername());
            // Gender 2 gets the female placeholder; any other value, the male one.
            imageLoader.display(AvatarUrls.build(user.getProfile_picture()), avatar,
                    user.getGender() == 2 ? R.drawable.ic_user_female : R.drawable.ic_user_male);

            // The listener is cleared before the state is set, so binding does not record a change.
            checkBox.setOnCheckedChangeListener(null);
            // Members return here with the listener still cleared, so their rows never change
            // checkedIds.
            if (user.isGroupMember()) {
                checkBox.setVisibility(View.GONE);
                memberLabel.setVisibility(View.VISIBLE);
                return;
            }
            memberLabel.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            // Must come after the listener is cleared above and before the new one is set, or
            // binding would add or remove the id.
            checkBox.setChecked(checkedIds.contains(user.getUser_id()));
            // The listener holds this row's user, so it is replaced on each bind of a recycled
            // row.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkedIds.add(user.getUser_id());
                    } else {
                        checkedIds.remove(user.getUser_id());
                    }
                }
            });
        }
    }
}
