/*
 * Fills one feed row that shares a player. The constructor caches the child views and stores the
 * holder on the row under the given tag key. bindTimeline or bindPost then copies a timeline entry
 * or a post into those views. After the common header, body and counters, each bind fills the
 * player card with name, club, position and follower count, and loads the player picture and team
 * flag. It then shows either the follow label or the go arrow, and encodes the match type, person
 * id and name into a mention-style string on the card's tag. Tapping the card parses that string
 * back and opens PlayerActivity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.ui.PlayerActivity;

import java.util.Date;

public class PlayerViewHolder
{
    /**
     * Cast to RelativeLayout in the constructor, so the rlUser view in this row's layout must be
     * one.
     */
    public RelativeLayout userLayout;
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
     * Player card views filled from the shared model; bodyView is the clickable card.
     */
    public View bodyView;
    public TextView playerName;
    public TextView clubName;
    public TextView playerRank;
    public TextView supportCountText;
    public TextView playerFollowView;
    public ImageView playerFlag;
    public ImageView competitionFlag;
    public ImageView goButton;

    /**
     * Kept so the card's click listener can start PlayerActivity.
     */
    private Context context;
    private ImageLoader imageLoader;

    public PlayerViewHolder(View item, int vh, Context context, ImageLoader imageLoader)
    {
        this.context = context;
        this.imageLoader = imageLoader;

        userLayout = (RelativeLayout) item.findViewById(R.id.rlUser);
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
        playerName = (TextView) item.findViewById(R.id.tvPlayerName);
        clubName = (TextView) item.findViewById(R.id.tvClubName);
        playerRank = (TextView) item.findViewById(R.id.tvPlayerRank);
        supportCountText = (TextView) item.findViewById(R.id.tvSupportNum);
        playerFollowView = (TextView) item.findViewById(R.id.tvFollow);
        playerFlag = (ImageView) item.findViewById(R.id.ivPlayerFlag);
        competitionFlag = (ImageView) item.findViewById(R.id.ivCompetitionFlag);

        goButton = (ImageView) item.findViewById(R.id.ivGo);

        // The caller reads the holder back with getTag(vh). The key must be an app-defined
        // resource id, or View.setTag throws IllegalArgumentException.
        item.setTag(vh, this);
    }

    /**
     * The share data and its model are read first, so both must be non-null. A null creator only
     * skips the name and avatar, which keep their previous content.
     */
    public void bindTimeline(HomeTimeline homeTimeline)
    {
        com.velbetix.ycq.entities.hotline.Model hiddenModel = homeTimeline.getModel()
                .getShare_data()
                .getModel();

        followButton.setVisibility(View.GONE);

        // Hidden here, then set again by the follow-state branch below, so its final visibility
        // depends only on isFollowed.
        playerFollowView.setVisibility(View.GONE);

        if (homeTimeline.getModel().getCreator() != null)
        {
            name.setText(homeTimeline.getModel().getCreator().getUsername());
        }

        // Uses update_at when present, otherwise create_at, parsed to milliseconds and shown
        // relative to now.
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
            // Gender value 2 selects the female placeholder; every other value selects the male
            // one.
            if (2 == homeTimeline.getModel().getCreator().getGender())
            {
                imageLoader.displayImage(homeTimeline.getModel().getCreator().getProfile_picture(),
                        avatar,
                        R.drawable.ic_user_female);
            }
            else
            {
                imageLoader.displayImage(homeTimeline.getModel().getCreator().getProfile_picture(),
                        avatar,
                        R.drawable.ic_user_male);
            }
        }

        // Handle the content text
        if (TextUtils.isEmpty(homeTimeline.getModel().getBody()))
        {
            contentText.setVisibility(View.GONE);
        }
        else
        {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(homeTimeline.getModel().getBody());
        }

        // Left-side icons switch to the highlighted drawable when the entry is supported or
        // commented; the 0 arguments clear the other sides.
        supportView.setCompoundDrawablesWithIntrinsicBounds(
                homeTimeline.getModel().isSupported() ? R.drawable.ic_home_like_hl
                        : R.drawable.ic_home_like_nor, 0, 0, 0);
        // The empty-string prefix passes a String, so the count is shown as text rather than read
        // as a resource id.
        supportView.setText("" + homeTimeline.getModel().getSupport_count());
        commentView.setCompoundDrawablesWithIntrinsicBounds(
                homeTimeline.getModel().isCommented() ? R.drawable.ic_home_reply_hl
                        : R.drawable.ic_home_reply_nor, 0, 0, 0);
        commentView.setText("" + homeTimeline.getModel().getComment_count());

        // playerRank shows the position string. The follower count gets a fixed suffix; for
        // example, 35 becomes "35 人关注".
        playerName.setText(hiddenModel.getName());
        clubName.setText(hiddenModel.getClub_name());
        playerRank.setText(hiddenModel.getPosition());
        supportCountText.setText(hiddenModel.getCount() + " 人关注");

        // The picture URL is built from person id and match type, with the male user icon as
        // placeholder. The team flag below uses team id and match type, with the area icon as
        // placeholder.
        imageLoader.displayImage(ImageUrls.personImageUrl(hiddenModel.getPerson_id(),
                        hiddenModel.getMatch_type()), playerFlag,
                R.drawable.ic_user_male, true);

        imageLoader.displayImage(ImageUrls.teamImageUrl(hiddenModel.getTeam_id(),
                        hiddenModel.getMatch_type()),
                competitionFlag, R.drawable.ic_avatar_area);

        // Each branch sets both views, so a followed player shows only the go arrow and any other
        // player shows only the follow label.
        if (hiddenModel.isFollowed())
        {
            playerFollowView.setVisibility(View.GONE);
            goButton.setVisibility(View.VISIBLE);
        }
        else
        {
            playerFollowView.setVisibility(View.VISIBLE);
            goButton.setVisibility(View.GONE);
        }

        // The tag packs the ids and name as "[person(type:id)name]"; for example, match type 1,
        // person id 42 and name Name give "[person(1:42)Name]".
        bodyView.setTag(
                "[person(" + hiddenModel.getMatch_type() + ":" + hiddenModel.getPerson_id()
                        + ")" + hiddenModel.getName()
                        + "]");
        // Each bind replaces the previous listener. The handler works only from the tag, so it
        // opens the player last bound to this row.
        bodyView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String text = v.getTag().toString();
                String name = MentionRenderer.parseLabel(text);
                // The parsed argument is split on ':' and must yield exactly two parts. The first
                // goes out as ball_type and the second as person_id; any other part count starts
                // nothing.
                String[] ids = MentionRenderer.parseArgument(text).split(":");

                if (ids != null && ids.length == 2)
                {
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("person_id", ids[1]);
                    // The name extra is the label parsed back from the tag string.
                    intent.putExtra("person_name", name);
                    intent.putExtra("ball_type", ids[0]);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Same binding as bindTimeline, read from the Post. Here the creator is used without a null
     * check, so the post must carry one.
     */
    public void bindPost(Post topLine)
    {
        com.velbetix.ycq.entities.hotline.Model hiddenModel = topLine.getShare_data().getModel();

        followButton.setVisibility(View.GONE);

        playerFollowView.setVisibility(View.GONE);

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

        // Uses the post variant of the hint helper; the remaining views are filled exactly as in
        // the timeline path.
        UiUtils.bindPostHint(summary, topLine);

        if (2 == topLine.getCreator().getGender())
        {
            imageLoader.displayImage(topLine.getCreator().getProfile_picture(),
                    avatar,
                    R.drawable.ic_user_female);
        }
        else
        {
            imageLoader.displayImage(topLine.getCreator().getProfile_picture(),
                    avatar,
                    R.drawable.ic_user_male);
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

        playerName.setText(hiddenModel.getName());
        clubName.setText(hiddenModel.getClub_name());
        playerRank.setText(hiddenModel.getPosition());
        supportCountText.setText(hiddenModel.getCount() + " 人关注");

        imageLoader.displayImage(ImageUrls.personImageUrl(hiddenModel.getPerson_id(),
                        hiddenModel.getMatch_type()), playerFlag,
                R.drawable.ic_user_male, true);

        imageLoader.displayImage(ImageUrls.teamImageUrl(hiddenModel.getTeam_id(),
                        hiddenModel.getMatch_type()),
                competitionFlag, R.drawable.ic_avatar_area);

        if (hiddenModel.isFollowed())
        {
            playerFollowView.setVisibility(View.GONE);
            goButton.setVisibility(View.VISIBLE);
        }
        else
        {
            playerFollowView.setVisibility(View.VISIBLE);
            goButton.setVisibility(View.GONE);
        }

        // Same encoding as in bindTimeline, so the click handler parses both kinds of row the same
        // way.
        bodyView.setTag(
                "[person(" + hiddenModel.getMatch_type() + ":" + hiddenModel.getPerson_id()
                        + ")" + hiddenModel.getName()
                        + "]");
        bodyView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String text = v.getTag().toString();
                String name = MentionRenderer.parseLabel(text);
                String[] ids = MentionRenderer.parseArgument(text).split(":");

                if (ids != null && ids.length == 2)
                {
                    Intent intent = new Intent(context, PlayerActivity.class);
                    intent.putExtra("person_id", ids[1]);
                    intent.putExtra("person_name", name);
                    intent.putExtra("ball_type", ids[0]);
                    context.startActivity(intent);
                }
            }
        });
    }
}
