/*
 * Lists recommended groups. Each row shows a name, an optional description, a member line, a
 * preview of the latest post with up to two images, and either a join button or, in mode 2 for
 * joined groups, a go icon. A view's child lookups happen once and are kept in a GroupViewHolder,
 * and every getView call rebinds all fields. Each join button carries its row position as a tag,
 * and one shared listener reads it back to ask the GroupActionListener to join or leave that
 * position.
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
import com.velbetix.ycq.entities.hotline.Latest;

import java.util.ArrayList;

public class RecommendedGroupAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private ArrayList<Group> groups;
    private final ImageLoader imageLoader;
    /**
     * Mode 2 uses recommended_group_desc2 with the population only and allows the go icon. Any
     * other value uses recommended_group_desc with both population and discussion count.
     */
    private int mode;
    private final GroupActionListener listener;

    public RecommendedGroupAdapter(Context context, ImageLoader imageLoader, GroupActionListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    /**
     * @param groups the groups to set
     */
    public void setGroups(ArrayList<Group> groups) {
        // Stored without copying. Callers must notify the adapter themselves after setting groups.
        this.groups = groups;
    }

    @Override
    public int getCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    public Group getGroup(int position) {
        // Throws if setGroups has not been called, since groups starts out null.
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // Inflation and view lookups happen only for a new row. A recycled row reuses the holder
        // stored as its tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.recommended_group_item, null, false);
            holder.logo = (ImageView) convertView.findViewById(R.id.recommended_group_avatar);
            holder.titleText = (TextView) convertView.findViewById(R.id.recommended_group_title);
            holder.joinButton = (TextView) convertView.findViewById(R.id.recommended_group_join_btn);
            // One shared listener serves every button. It identifies the row through the button
            // tag set near the end of getView.
            holder.joinButton.setOnClickListener(joinClickListener);
            holder.descriptionText = (TextView) convertView.findViewById(R.id.recommended_group_desc);
            holder.summaryLabel = (TextView) convertView.findViewById(R.id.recommended_group_summary_tg);
            holder.summaryText = (TextView) convertView.findViewById(R.id.recommended_group_summary);
            holder.latestText = (TextView) convertView.findViewById(R.id.recommended_group_latest_tv);
            holder.latestImageLeft = (ImageView) convertView.findViewById(R.id.recommended_group_latest_left_imgv);
            holder.latestImageRight = (ImageView) convertView.findViewById(R.id.recommended_group_latest_right_imgv);
            holder.goIcon = (ImageView) convertView.findViewById(R.id.ivGo);
            holder.dividerLine = convertView.findViewById(R.id.divider_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        Group group = getGroup(position);
        holder.titleText.setText(group.getName());
        // An empty or null description hides both the label and the text, so a recycled row does
        // not show the previous group's description.
        if (!TextUtils.isEmpty(group.getDescription())) {
            holder.summaryLabel.setVisibility(View.VISIBLE);
            holder.summaryText.setVisibility(View.VISIBLE);
            holder.summaryText.setText(group.getDescription());
        } else {
            holder.summaryLabel.setVisibility(View.GONE);
            holder.summaryText.setVisibility(View.GONE);
        }
        if (mode == 2) {
            holder.descriptionText.setText(context.getResources().getString(R.string.recommended_group_desc2, group.getPopulation()));
        } else {
            holder.descriptionText.setText(context.getResources().getString(R.string.recommended_group_desc, group.getPopulation(), group.getDiscuss_count()));
        }
        Latest latest = group.getLatest();
        // The title takes priority over the body for the preview text. If both are empty, the text
        // is hidden and the divider becomes INVISIBLE, so it still takes up space.
        if (latest != null) {
            if (!TextUtils.isEmpty(latest.getTitle())) {
                holder.latestText.setVisibility(View.VISIBLE);
                holder.latestText.setText(latest.getTitle());
                holder.dividerLine.setVisibility(View.VISIBLE);
            } else if (!TextUtils.isEmpty(latest.getBody())) {
                holder.latestText.setVisibility(View.VISIBLE);
                holder.latestText.setText(latest.getBody());
                holder.dividerLine.setVisibility(View.VISIBLE);
            } else {
                holder.latestText.setVisibility(View.GONE);
                holder.dividerLine.setVisibility(View.INVISIBLE);
            }

            ArrayList<String> imageUrls = latest.getImage_uris();
            if (imageUrls != null && !imageUrls.isEmpty()) {
                // A single image is shown, on the right, only when there is preview text; a post
                // with an image but no text shows no images. Two or more images fill the left and
                // right slots with the first two URLs, and the rest are ignored.
                if (imageUrls.size() == 1) {
                    if (TextUtils.isEmpty(latest.getTitle()) && TextUtils.isEmpty(latest.getBody())) {
                        holder.latestImageLeft.setVisibility(View.GONE);
                        holder.latestImageRight.setVisibility(View.GONE);
                    } else {
                        holder.latestImageLeft.setVisibility(View.GONE);
                        holder.latestImageRight.setVisibility(View.VISIBLE);
                        imageLoader.displayImageWithFlag(AvatarUrls.fullUrl(imageUrls.get(0)), holder.latestImageRight, R.drawable.ic_pic, true);
                    }

                } else {
                    holder.latestImageLeft.setVisibility(View.VISIBLE);
                    holder.latestImageRight.setVisibility(View.VISIBLE);
                    imageLoader.displayImageWithFlag(AvatarUrls.fullUrl(imageUrls.get(0)), holder.latestImageLeft, R.drawable.ic_pic, true);
                    imageLoader.displayImageWithFlag(AvatarUrls.fullUrl(imageUrls.get(1)), holder.latestImageRight, R.drawable.ic_pic, true);

                }
            } else {
                holder.latestImageLeft.setVisibility(View.GONE);
                holder.latestImageRight.setVisibility(View.GONE);
            }
        } else {
            holder.latestText.setVisibility(View.GONE);
            holder.latestImageLeft.setVisibility(View.GONE);
            holder.latestImageRight.setVisibility(View.GONE);
            holder.dividerLine.setVisibility(View.INVISIBLE);
        }

        // A button for an unjoined group gets its background, text and colour set on every bind,
        // so a recycled row is fully restyled.
        if (!group.isJoined()) {
            holder.joinButton.setVisibility(View.VISIBLE);
            holder.goIcon.setVisibility(View.GONE);
            holder.joinButton.setBackgroundResource(R.drawable.green_btn_bg_selector);
            holder.joinButton.setText(R.string.join);
            holder.joinButton.setTextColor(context.getResources().getColor(R.color.white_text));
        } else {
            holder.joinButton.setVisibility(View.GONE);
            // Outside mode 2, this branch leaves the go icon's visibility as it was.
            if (mode == 2) {
                holder.goIcon.setVisibility(View.VISIBLE);
            }
        }
        // The tag is set on every bind, so a recycled button always points at its current
        // position.
        holder.joinButton.setTag(position);
        imageLoader.displayImageWithFlag(AvatarUrls.fullUrl(group.getLogo_uri()), holder.logo, R.drawable.ic_group_avatar_big, true);
        return convertView;
    }

    private final View.OnClickListener joinClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The position indexes groups when the button is clicked, and the join state is read
            // then, not when the row was bound.
            int index = (Integer) v.getTag();
            if (getGroup(index).isJoined()) {
                listener.onLeaveRequested(index);
            } else {
                listener.onJoinRequested(index);
            }
        }
    };

    class GroupViewHolder {

        TextView titleText;
        TextView descriptionText;
        ImageView logo;
        TextView joinButton;

        TextView summaryLabel;
        TextView summaryText;
        TextView latestText;
        ImageView latestImageLeft;
        ImageView latestImageRight;
        ImageView goIcon;
        View dividerLine;

    }

    /**
     * Callbacks receive the tapped row's position, which indexes the list passed to setGroups.
     */
    public interface GroupActionListener {

        /**
         * <p>When user wants to join the group.</p>
         *
         * @param position The position of the item to join.
         */
        void onJoinRequested(int position);

        /**
         * <p>When user wants to leave the group.</p>
         *
         * @param position The position of the item to leave.
         */
        void onLeaveRequested(int position);
    }
}
