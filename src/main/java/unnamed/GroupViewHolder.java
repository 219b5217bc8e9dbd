/*
 * Fills one feed row that shares a group. The constructor looks up the row's child views once and
 * stores the holder on the row view under the given tag key. bindTimeline or bindPost then copies
 * a timeline entry or a post into those views. Both bind methods write the same sequence: author
 * name, relative time, hint, avatar, body text, the support and comment counters, and then the
 * group card taken from the item's share data. Tapping the card opens GroupDetailActivity with the
 * group id that the bind stored as the card's tag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.ui.GroupDetailActivity;

import java.util.Date;

public class GroupViewHolder
{
    /**
     * Author header views, shared in layout and ids with the other feed rows.
     */
    public ViewGroup userLayout;
    public ImageView avatar;
    public TextView name;
    public TextView summary;
    public TextView time;
    public TextView followButton;

    public TextView supportView;
    public TextView commentView;

    public TextView contentText;

    /**
     * Looked up in the constructor but set by neither bind method.
     */
    public ImageView moreButton;

    /**
     * Group card views filled from the shared group model; bodyView is the clickable card itself.
     */
    public View bodyView;
    public TextView groupName;
    public TextView description;
    public TextView memberCount;
    public TextView postCount;
    public TextView joinView;
    public ImageView groupAvatar;
    public ImageView goButton;

    /**
     * Kept so the card's click listener can start GroupDetailActivity.
     */
    private Context context;
    private ImageLoader imageLoader;

    /**
     * Each cast assumes the layout gives that id to a view of the cast type; a mismatch fails here
     * with ClassCastException.
     */
    public GroupViewHolder(View item, int vh, Context context, ImageLoader imageLoader)
    {
        this.context = context;
        this.imageLoader = imageLoader;

        userLayout = (ViewGroup) item.findViewById(R.id.rlUser);
        avatar = (ImageView) item.findViewById(R.id.ivAvatar);
        name = (TextView) item.findViewById(R.id.tvName);
        summary = (TextView) item.findViewById(R.id.tvWhat);
        time = (TextView) item.findViewById(R.id.tvWhen);
        followButton = (TextView) item.findViewById(R.id.tvFollowCreator);

        supportView = (TextView) item.findViewById(R.id.tvSupport);
        commentView = (TextView) item.findViewById(R.id.tvComment);

        moreButton = (ImageView) item.findViewById(R.id.ivMoreOp);

        contentText = (TextView) item.findViewById(R.id.tvContent);

        bodyView = item.findViewById(R.id.body);
        groupName = (TextView) item.findViewById(R.id.tvGroupName);
        description = (TextView) item.findViewById(R.id.tvDescription);
        memberCount = (TextView) item.findViewById(R.id.tvMemberCount);
        postCount = (TextView) item.findViewById(R.id.tvPostCount);
        joinView = (TextView) item.findViewById(R.id.tvJoin);
        groupAvatar = (ImageView) item.findViewById(R.id.ivGroupAvatar);

        goButton = (ImageView) item.findViewById(R.id.ivGo);

        // Storing the holder under key vh lets the caller read it back from the row with
        // getTag(vh). Android only accepts an app-defined resource id as that key and throws
        // IllegalArgumentException otherwise.
        item.setTag(vh, this);
    }

    /**
     * The share data and its model are read before any check, so both must be non-null. The
     * creator may be null; name and avatar are then skipped and keep whatever they showed before.
     */
    public void bindTimeline(HomeTimeline homeTimeline)
    {
        com.velbetix.ycq.entities.hotline.Model hiddenModel = homeTimeline.getModel().getShare_data()
                .getModel();

        // The creator follow control is hidden on every bind, so this card never shows it.
        followButton.setVisibility(View.GONE);

        if (homeTimeline.getModel().getCreator() != null)
        {
            name.setText(homeTimeline.getModel().getCreator().getUsername());
        }

        // Prefers the update time and falls back to the creation time when update_at is null or
        // empty. Either string is parsed to milliseconds and shown relative to now.
        if (!TextUtils.isEmpty(homeTimeline.getModel().getUpdate_at()))
        {
            time.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(homeTimeline
                    .getModel().getUpdate_at()))));
        }
        else
        {
            time.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(homeTimeline
                    .getModel().getCreate_at()))));
        }

        UiUtils.bindTimelineHint(summary, homeTimeline);

        if (homeTimeline.getModel().getCreator() != null)
        {
            // A gender value of 2 picks the female placeholder, and every other value picks the
            // male one. The placeholder is passed to the loader along with the picture URL.
            if (2 == homeTimeline.getModel().getCreator().getGender())
            {
                imageLoader.displayImage(homeTimeline.getModel().getCreator().getProfile_picture(),
                        avatar, R.drawable.ic_user_female);
            }
            else
            {
                imageLoader.displayImage(homeTimeline.getModel().getCreator().getProfile_picture(),
                        avatar, R.drawable.ic_user_male);
            }
        }

        // Handle the content text
        if (TextUtils.isEmpty(homeTimeline.getModel().getBody()))
        {
            // GONE removes the view from layout when the body is null or empty, so no blank gap or
            // earlier text is left in a reused row.
            contentText.setVisibility(View.GONE);
        }
        else
        {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(homeTimeline.getModel().getBody());
        }

        // The like icon switches to its highlighted drawable when the entry is supported. Only the
        // left drawable is set; the 0 arguments clear the other three sides.
        supportView.setCompoundDrawablesWithIntrinsicBounds(
                homeTimeline.getModel().isSupported() ? R.drawable.ic_home_like_hl
                        : R.drawable.ic_home_like_nor, 0, 0, 0);
        // Concatenating with an empty string passes a String, so the count is shown as text rather
        // than looked up as a string resource id.
        supportView.setText("" + homeTimeline.getModel().getSupport_count());
        commentView.setCompoundDrawablesWithIntrinsicBounds(
                homeTimeline.getModel().isCommented() ? R.drawable.ic_home_reply_hl
                        : R.drawable.ic_home_reply_nor, 0, 0, 0);
        commentView.setText("" + homeTimeline.getModel().getComment_count());

        // Counts get a fixed label suffix after a space; for example, population 120 becomes "120
        // 成员".
        groupName.setText(hiddenModel.getName());
        description.setText(hiddenModel.getDescription());
        memberCount.setText(hiddenModel.getPopulation() + " 成员");
        postCount.setText(hiddenModel.getPost_count() + " 帖子");

        imageLoader.displayImage(hiddenModel.getLogo_uri(), groupAvatar,
                R.drawable.ic_group_avatar_big, true);

        // Both views are set in each branch, so a reused row never keeps an old state. A followed
        // group shows the go arrow; otherwise the join label shows.
        if (hiddenModel.isFollowed())
        {
            joinView.setVisibility(View.GONE);
            goButton.setVisibility(View.VISIBLE);
        }
        else
        {
            joinView.setVisibility(View.VISIBLE);
            goButton.setVisibility(View.GONE);
        }

        // The group id travels through the view tag. The listener reads it with toString at click
        // time, so it must be non-null when tapped.
        bodyView.setTag(hiddenModel.getId());
        bodyView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                String groupId = v.getTag().toString();

                Intent intent = new Intent(context, GroupDetailActivity.class);

                // The id goes out as a String extra under AppConstants.groupIdKey, whatever type
                // getId returned.
                intent.putExtra(AppConstants.groupIdKey, groupId);

                context.startActivity(intent);
            }
        });
    }

    /**
     * Same binding as bindTimeline, read directly from the Post. Here the creator is used without
     * a null check, so the post must carry one.
     */
    public void bindPost(Post topLine)
    {
        com.velbetix.ycq.entities.hotline.Model hiddenModel = topLine.getShare_data().getModel();

        followButton.setVisibility(View.GONE);

        name.setText(topLine.getCreator().getUsername());

        if (!TextUtils.isEmpty(topLine.getUpdate_at()))
        {
            time.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(topLine
                    .getUpdate_at()))));
        }
        else
        {
            time.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(topLine
                    .getCreate_at()))));
        }

        // Uses the post variant of the hint helper; every other view is filled as in the timeline
        // path.
        UiUtils.bindPostHint(summary, topLine);

        if (2 == topLine.getCreator().getGender())
        {
            imageLoader.displayImage(topLine.getCreator().getProfile_picture(),
                    avatar, R.drawable.ic_user_female);
        }
        else
        {
            imageLoader.displayImage(topLine.getCreator().getProfile_picture(),
                    avatar, R.drawable.ic_user_male);
        }

        // Handle the content text
        if (TextUtils.isEmpty(topLine.getBody()))
        {
            contentText.setVisibility(View.GONE);
        }
        else
        {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(topLine.getBody());
        }

        supportView.setCompoundDrawablesWithIntrinsicBounds(
                topLine.isSupported() ? R.drawable.ic_home_like_hl : R.drawable.ic_home_like_nor,
                0, 0, 0);
        supportView.setText("" + topLine.getSupport_count());
        commentView.setCompoundDrawablesWithIntrinsicBounds(
                topLine.isCommented() ? R.drawable.ic_home_reply_hl : R.drawable.ic_home_reply_nor,
                0, 0, 0);
        commentView.setText("" + topLine.getComment_count());

        groupName.setText(hiddenModel.getName());
        description.setText(hiddenModel.getDescription());
        memberCount.setText(hiddenModel.getPopulation() + " 成员");
        postCount.setText(hiddenModel.getPost_count() + " 帖子");

        imageLoader.displayImage(hiddenModel.getLogo_uri(), groupAvatar,
                R.drawable.ic_group_avatar_big, true);

        if (hiddenModel.isFollowed())
        {
            joinView.setVisibility(View.GONE);
            goButton.setVisibility(View.VISIBLE);
        }
        else
        {
            joinView.setVisibility(View.VISIBLE);
            goButton.setVisibility(View.GONE);
        }

        // setOnClickListener replaces the previous listener on each bind. Because the listener
        // reads the tag rather than hiddenModel, it opens the group last bound to this row.
        bodyView.setTag(hiddenModel.getId());
        bodyView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                String groupId = v.getTag().toString();

                Intent intent = new Intent(context, GroupDetailActivity.class);

                intent.putExtra(AppConstants.groupIdKey, groupId);

                context.startActivity(intent);
            }
        });
    }
}
