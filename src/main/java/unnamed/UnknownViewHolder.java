package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.timeline.HomeTimeline;

import java.util.Date;

/**
 * Holds a feed card for an item of a kind this version cannot show: the author, the time, the text
 * and the counts, with a fixed note in place of the body.
 */
public class UnknownViewHolder {
    public ImageView avatar;
    public TextView name;
    public TextView summary;
    public TextView time;
    public TextView followButton;
    public TextView contentText;
    public TextView supportView;
    public TextView commentView;
    public ImageView moreButton;

    private ImageLoader imageLoader;

    /**
     * The holder is stored on the item under the key vh. The context is not needed by this card.
     */
    public UnknownViewHolder(View item, int vh, Context context, ImageLoader imageLoader) {
        this.imageLoader = imageLoader;

        avatar = (ImageView) item.findViewById(R.id.ivAvatar);
        name = (TextView) item.findViewById(R.id.tvName);
        summary = (TextView) item.findViewById(R.id.tvWhat);
        time = (TextView) item.findViewById(R.id.tvWhen);
        followButton = (TextView) item.findViewById(R.id.tvFollowCreator);
        contentText = (TextView) item.findViewById(R.id.tvContent);
        supportView = (TextView) item.findViewById(R.id.tvSupport);
        commentView = (TextView) item.findViewById(R.id.tvComment);
        moreButton = (ImageView) item.findViewById(R.id.ivMoreOp);

        // vh must be a resource id. The keyed tag lets the item carry other tags as well.
        item.setTag(vh, this);
    }

    public void bindTimeline(HomeTimeline timeline) {
        com.velbetix.ycq.entities.hotline.Model model = timeline.getModel();
        bindCommon(model.getCreator(), model.getUpdate_at(), model.getCreate_at(), model.getBody(),
                model.getSupport_count(), model.getComment_count());
        // Only the hint helpers write summary; bindCommon never touches it.
        UiUtils.bindTimelineHint(summary, timeline);
    }

    public void bindPost(Post post) {
        bindCommon(post.getCreator(), post.getUpdate_at(), post.getCreate_at(), post.getBody(),
                post.getSupport_count(), post.getComment_count());
        UiUtils.bindPostHint(summary, post);
    }

    private void bindCommon(User creator, String updateAt, String createAt, String body, int supports,
                            int comments) {
        // Hidden on every bind, not just once, so a reused item never shows these actions for this
        // card.
        followButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);

        if (creator != null) {
            name.setText(creator.getUsername());
            imageLoader.displayImage(AvatarUrls.build(creator.getProfile_picture()), avatar,
                    creator.getGender() == 2 ? R.drawable.ic_user_female : R.drawable.ic_user_male);
        } else {
            // Cleared so a reused item does not keep another author's name.
            name.setText("");
        }

        // The update time is shown when there is one, else the creation time.
        String when = !TextUtils.isEmpty(updateAt) ? updateAt : createAt;
        time.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(when))));

        // An empty body hides the view instead of leaving a blank gap.
        if (TextUtils.isEmpty(body)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(body);
        }

        // "" + int makes the count text. setText(int) would take the number as a string resource
        // id.
        supportView.setText("" + supports);
        commentView.setText("" + comments);
    }
}
