/*
 * Shows a list of JoinedGroupModel items as reusable rows. getView takes a recycled row only when
 * it carries a JoinedHolder, tagged under the layout id; otherwise it inflates a new row.
 * JoinedHolder.bind then fills the row according to the item's model type. The adapter and its
 * holders share the list last passed to setJoinedModels.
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
import com.velbetix.ycq.entities.group.JoinedGroupModel;

import java.util.ArrayList;
import java.util.List;

/**
 * List of the places a post can go to: the user's groups, and the teams and players the user
 * follows. Each row shows the logo, the name and a line about the item.
 */
public class JoinedGroupAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private List<JoinedGroupModel> joinedModels = new ArrayList<JoinedGroupModel>();

    public JoinedGroupAdapter(Context context, ImageLoader imageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    /**
     * The list is kept by reference; call notifyDataSetChanged after changing it.
     */
    public void setJoinedModels(List<JoinedGroupModel> joinedModels) {
        // A null list becomes an empty one, so getCount and getView never have to check for null.
        this.joinedModels = joinedModels != null ? joinedModels : new ArrayList<JoinedGroupModel>();
    }

    @Override
    public int getCount() {
        return joinedModels.size();
    }

    @Override
    public Object getItem(int position) {
        return joinedModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable once items are added, removed or
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored under the layout id as a keyed tag. A recycled view that has no
        // such tag is not reused, and a new row is inflated in its place.
        JoinedHolder holder = convertView != null
                ? (JoinedHolder) convertView.getTag(R.layout.group_item) : null;
        if (holder == null) {
            // Passing the parent with false gives the row the parent's layout params without
            // attaching it, because the list view attaches the returned view itself.
            convertView = inflater.inflate(R.layout.group_item, parent, false);
            holder = new JoinedHolder(convertView, R.layout.group_item);
        }
        holder.bind(joinedModels.get(position));
        return convertView;
    }

    class JoinedHolder {
        ImageView avatar;
        TextView name;
        TextView memberCount;
        TextView postCount;
        TextView description;
        TextView ownerTag;

        JoinedHolder(View view, int key) {
            avatar = (ImageView) view.findViewById(R.id.group_author_avatar);
            name = (TextView) view.findViewById(R.id.group_theme);
            memberCount = (TextView) view.findViewById(R.id.group_member_num);
            postCount = (TextView) view.findViewById(R.id.group_compose_num);
            description = (TextView) view.findViewById(R.id.group_introduction);
            ownerTag = (TextView) view.findViewById(R.id.tvIsGroupOwner);
            // A keyed tag needs a resource id as its key, and the layout id passed in from getView
            // is one.
            view.setTag(key, this);
        }

        /**
         * Groups ("group.group") show their counts and description; teams ("team",
         * "competition.home_team") and players ("team_member") show their fan count.
         */
        void bind(JoinedGroupModel joined) {
            JoinedGroupModel.Model model = joined.getModel();
            String type = joined.getModel_type();
            // Every branch below sets the visibility of the views it uses, because a recycled row
            // may still show what a row of another type left there.
            ownerTag.setVisibility(View.GONE);
            if ("team".equals(type) || AppConstants.competitionHomeTeamKey.equals(type)) {
                imageLoader.display(ImageUrls.teamImageUrl(model.getTeam_id(), model.getMatch_type()), avatar,
                        R.drawable.ic_avatar_team, true);
                name.setText(model.getClub_name());
                bindFans(model.getCount(), "球队");
            } else if ("team_member".equals(type)) {
                imageLoader.display(ImageUrls.personImageUrl(model.getPerson_id(), model.getMatch_type()),
                        avatar, R.drawable.ic_user_male, true);
                name.setText(model.getName());
                bindFans(model.getCount(), "球员");
            } else {
                imageLoader.display(AvatarUrls.build(model.getLogo_uri()), avatar,
                        R.drawable.ic_group_avatar_big, true);
                name.setText(model.getName());
                memberCount.setVisibility(View.VISIBLE);
                postCount.setVisibility(View.VISIBLE);
                // The "" + concatenation turns the count into text; setText with a bare int would
                // look up a string resource instead.
                memberCount.setText("" + model.getPopulation());
                postCount.setText("" + model.getPost_count());
                description.setText(model.getDescription());
            }
        }

        /**
         * Shows one count and hides the post count. The description line then holds the fixed
         * label given for the kind of item.
         */
        private void bindFans(int fans, String kind) {
            memberCount.setVisibility(View.VISIBLE);
            memberCount.setText("" + fans);
            postCount.setVisibility(View.GONE);
            description.setText(kind);
        }
    }
}
