/*
 * Holds the widgets of one feed row that shows a shared team card, and fills them from either a
 * timeline entry or a post. The constructor looks up every widget once and stores the holder on
 * the root view, so a recycled row can reuse it. bindTimeline and bindPost follow the same steps:
 * the author header, the like and comment counters, then the team card built from the shared
 * model, whose type picks the club, national or plain layout. Each bind encodes the team in the
 * body view's tag and installs a click listener that parses the tag back to open TeamActivity.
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
import com.velbetix.ycq.entities.hotline.Model;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.ui.TeamActivity;

import java.util.Date;

public class FeedShareHolder {

    /**
     * Used only by the click listeners to build and start the TeamActivity intent.
     */
    private Context context;
    /**
     * Loads the avatar, competition and team images, each with a placeholder drawable.
     */
    private ImageLoader imageLoader;

    public ImageView avatar;
    public TextView nameText;
    public TextView actionText;
    public TextView followCreatorText;
    public TextView timeText;
    public TextView commentText;
    public TextView supportText;
    public ImageView moreOp;

    public TextView contentText;

    public View bodyView;
    public TextView teamNameText;
    public TextView competitionNameText;
    public TextView teamRankText;
    public ImageView teamFlagImage;
    public ImageView competitionFlagImage;
    public TextView followText;
    public TextView supportCountText;
    public ImageView goImage;
    public View dividerView;
    public TextView nationalText;
    public RelativeLayout userLayout;

    /**
     * rootTag is the key for View.setTag(int, Object), which must be an application resource id or
     * Android throws IllegalArgumentException.
     */
    public FeedShareHolder(View root, int rootTag, Context theContext, ImageLoader theImageLoader) {
        this.context = theContext;
        this.imageLoader = theImageLoader;

        userLayout = (RelativeLayout) root.findViewById(R.id.rlUser);

        avatar = (ImageView) root.findViewById(R.id.ivAvatar);
        nameText = (TextView) root.findViewById(R.id.tvName);
        actionText = (TextView) root.findViewById(R.id.tvWhat);
        timeText = (TextView) root.findViewById(R.id.tvWhen);
        followCreatorText = (TextView) root.findViewById(R.id.tvFollowCreator);

        supportText = (TextView) root.findViewById(R.id.tvSupport);
        commentText = (TextView) root.findViewById(R.id.tvComment);
        moreOp = (ImageView) root.findViewById(R.id.ivMoreOp);

        contentText = (TextView) root.findViewById(R.id.tvContent);

        bodyView = root.findViewById(R.id.body);
        teamNameText = (TextView) root.findViewById(R.id.tvTeamName);
        competitionNameText = (TextView) root.findViewById(R.id.tvCompetitionName);
        teamRankText = (TextView) root.findViewById(R.id.tvTeamRank);
        dividerView = root.findViewById(R.id.vDivider);
        nationalText = (TextView) root.findViewById(R.id.tvNational);
        supportCountText = (TextView) root.findViewById(R.id.tvSupportNum);
        followText = (TextView) root.findViewById(R.id.tvFollow);
        teamFlagImage = (ImageView) root.findViewById(R.id.ivTeamFlag);
        competitionFlagImage = (ImageView) root.findViewById(R.id.ivCompetitionFlag);
        goImage = (ImageView) root.findViewById(R.id.ivGo);

        // Storing the holder under rootTag lets code that holds a recycled row fetch it back with
        // getTag(rootTag) instead of repeating the lookups above.
        root.setTag(rootTag, this);
    }


    /**
     * Binds a timeline entry whose model carries share_data; share_data and its model must be
     * non-null or this throws. Without a creator the name and avatar are not set.
     */
    public void bindTimeline(final HomeTimeline timeline) {
        // Read first, so a timeline without share_data fails before any widget has changed.
        final Model model = timeline.getModel().getShare_data().getModel();

        // Hidden on every bind, whatever the data.
        followCreatorText.setVisibility(View.GONE);

        // A reused row keeps the previous entry's name when this check fails.
        if (timeline.getModel().getCreator() != null) {
            nameText.setText(timeline.getModel().getCreator().getUsername());
        }
        // update_at wins when present; otherwise the creation time is shown, so an edited entry
        // shows when it last changed.
        if (!TextUtils.isEmpty(timeline.getModel().getUpdate_at())) {
            timeText.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(timeline.getModel().getUpdate_at()))));
        } else {
            timeText.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(timeline.getModel().getCreate_at()))));
        }

        UiUtils.bindTimelineHint(actionText, timeline);

        if (timeline.getModel().getCreator() != null) {
            // Gender 2 passes the female placeholder with the picture; any other value, such as 0
            // or 1, passes the male one.
            if (2 == timeline.getModel().getCreator().getGender()) {
                imageLoader.displayImage(timeline.getModel().getCreator().getProfile_picture(), avatar, R.drawable.ic_user_female);
            } else {
                imageLoader.displayImage(timeline.getModel().getCreator().getProfile_picture(), avatar, R.drawable.ic_user_male);
            }
        }

        // Visibility is set in both branches because the row may be reused after showing a body.
        if (TextUtils.isEmpty(timeline.getModel().getBody())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(timeline.getModel().getBody());
        }

        // The highlighted icons are chosen when isSupported or isCommented is true; counts become
        // text by appending to an empty string, so 0 shows as "0".
        supportText.setCompoundDrawablesWithIntrinsicBounds(timeline.getModel().isSupported() ? R.drawable.ic_home_like_hl : R.drawable.ic_home_like_nor, 0, 0, 0);
        supportText.setText(timeline.getModel().getSupport_count() + "");
        commentText.setCompoundDrawablesWithIntrinsicBounds(timeline.getModel().isCommented() ? R.drawable.ic_home_reply_hl : R.drawable.ic_home_reply_nor, 0, 0, 0);
        commentText.setText(timeline.getModel().getComment_count() + "");

        // The team name is set for every type, including types that hide the rest of the card.
        teamNameText.setText(model.getClub_name());

        // Type is compared ignoring case, so "Club" also takes this branch; every branch sets all
        // five visibility states so nothing from a previous binding shows through.
        if ("club".equalsIgnoreCase(model.getType())) {
            competitionFlagImage.setVisibility(View.VISIBLE);
            competitionNameText.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            teamRankText.setVisibility(View.VISIBLE);
            nationalText.setVisibility(View.GONE);

            competitionNameText.setText(model.getCompetition_name());
            // The competition image is found by competition id and match type, with the league
            // placeholder.
            imageLoader.displayImage(ImageUrls.competitionImageUrl(model.getCompetition_id(), model.getMatch_type()), competitionFlagImage, R.drawable.ic_avatar_league);
            teamRankText.setText(model.getSeason_result());
        } else if ("national".equalsIgnoreCase(model.getType())) {
            competitionFlagImage.setVisibility(View.GONE);
            competitionNameText.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            teamRankText.setVisibility(View.GONE);
            nationalText.setVisibility(View.VISIBLE);
            // Match type is compared case-sensitively: only "soccer" gets the national football
            // team suffix, and any other value, including null or "Soccer", gets the national
            // basketball team suffix.
            if ("soccer".equals(model.getMatch_type())) {
                nationalText.setText(model.getClub_name() + "国家足球队");

            } else {
                nationalText.setText(model.getClub_name() + "国家篮球队");

            }
        } else {
            // Unknown or null types show only the team name, flag, follower count and follow
            // controls.
            competitionFlagImage.setVisibility(View.GONE);
            competitionNameText.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            teamRankText.setVisibility(View.GONE);
            nationalText.setVisibility(View.GONE);
        }
        // Follower count plus a suffix meaning "people following", e.g. 12 becomes "12 人关注".
        supportCountText.setText(model.getCount() + " 人关注");
        imageLoader.displayImageWithOption(ImageUrls.teamImageUrl(model.getTeam_id(), model.getMatch_type()), teamFlagImage, R.drawable.ic_avatar_team, true);

        // A followed team shows the go arrow; otherwise the follow label takes its place.
        if (model.isFollowed()) {
            followText.setVisibility(View.GONE);
            goImage.setVisibility(View.VISIBLE);
        } else {
            followText.setVisibility(View.VISIBLE);
            goImage.setVisibility(View.GONE);
        }

        // tag format: [team(matchType:teamId)clubName]
        bodyView.setTag("[team(" + model.getMatch_type() + ":" + model.getTeam_id() + ")" + model.getClub_name() + "]");
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The team is read back from the clicked view's tag, so the click opens whatever
                // team that view carries.
                String tag = view.getTag().toString();
                String label = MentionRenderer.parseLabel(tag);
                String arg   = MentionRenderer.parseArgument(tag);

                // Per the tag format the argument should be matchType:teamId, e.g. "soccer:42"
                // splits into "soccer" and "42"; an id containing another colon, or an empty id
                // ("soccer:" gives one part, since split drops trailing empties), makes the click
                // do nothing.
                String param[] = arg.split(":");
                if(param == null || param.length != 2)
                    return;

                Intent intent = new Intent(context, TeamActivity.class);
                // The team id travels as a string and the match type under ball_type.
                intent.putExtra("team_id", param[1]);
                intent.putExtra("team_name", label);
                intent.putExtra("ball_type", param[0]);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Same steps as bindTimeline, but the creator is read without a null check, so a post with no
     * creator throws; share_data and its model must also be present.
     */
    public void bindPost(final Post post) {
        final Model model = post.getShare_data().getModel();

        followCreatorText.setVisibility(View.GONE);

        nameText.setText(post.getCreator().getUsername());
        // Same update-first rule for the time as in bindTimeline.
        if (!TextUtils.isEmpty(post.getUpdate_at())) {
            timeText.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(post.getUpdate_at()))));
        } else {
            timeText.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(post.getCreate_at()))));
        }

        UiUtils.bindPostHint(actionText, post);

        if (2 == post.getCreator().getGender()) {
            imageLoader.displayImage(post.getCreator().getProfile_picture(), avatar, R.drawable.ic_user_female);
        } else {
            imageLoader.displayImage(post.getCreator().getProfile_picture(), avatar, R.drawable.ic_user_male);
        }

        if (TextUtils.isEmpty(post.getBody())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(post.getBody());
        }

        supportText.setCompoundDrawablesWithIntrinsicBounds(post.isSupported() ? R.drawable.ic_home_like_hl : R.drawable.ic_home_like_nor, 0, 0, 0);
        supportText.setText(post.getSupport_count() + "");
        commentText.setCompoundDrawablesWithIntrinsicBounds(post.isCommented() ? R.drawable.ic_home_reply_hl : R.drawable.ic_home_reply_nor, 0, 0, 0);
        commentText.setText(post.getComment_count() + "");

        teamNameText.setText(model.getClub_name());

        // Same three layouts as in bindTimeline; a change to one copy needs the same change in the
        // other.
        if ("club".equalsIgnoreCase(model.getType())) {
            competitionFlagImage.setVisibility(View.VISIBLE);
            competitionNameText.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            teamRankText.setVisibility(View.VISIBLE);
            nationalText.setVisibility(View.GONE);

            competitionNameText.setText(model.getCompetition_name());
            imageLoader.displayImage(ImageUrls.competitionImageUrl(model.getCompetition_id(), model.getMatch_type()), competitionFlagImage, R.drawable.ic_avatar_league);
            teamRankText.setText(model.getSeason_result());
        } else if ("national".equalsIgnoreCase(model.getType())) {
            competitionFlagImage.setVisibility(View.GONE);
            competitionNameText.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            teamRankText.setVisibility(View.GONE);
            nationalText.setVisibility(View.VISIBLE);
            if ("soccer".equals(model.getMatch_type())) {
                nationalText.setText(model.getClub_name() + "国家足球队");

            } else {
                nationalText.setText(model.getClub_name() + "国家篮球队");

            }
        } else {
            competitionFlagImage.setVisibility(View.GONE);
            competitionNameText.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
            teamRankText.setVisibility(View.GONE);
            nationalText.setVisibility(View.GONE);
        }
        supportCountText.setText(model.getCount() + " 人关注");
        imageLoader.displayImageWithOption(ImageUrls.teamImageUrl(model.getTeam_id(), model.getMatch_type()), teamFlagImage, R.drawable.ic_avatar_team, true);

        if (model.isFollowed()) {
            followText.setVisibility(View.GONE);
            goImage.setVisibility(View.VISIBLE);
        } else {
            followText.setVisibility(View.VISIBLE);
            goImage.setVisibility(View.GONE);
        }

        // tag format: [team(matchType:teamId)clubName]
        bodyView.setTag("[team(" + model.getMatch_type() + ":" + model.getTeam_id() + ")" + model.getClub_name() + "]");
        bodyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tag = view.getTag().toString();
                String label = MentionRenderer.parseLabel(tag);
                String arg   = MentionRenderer.parseArgument(tag);

                // Same parsing as in bindTimeline: anything but exactly two colon-separated parts
                // ends the click silently.
                String param[] = arg.split(":");
                if(param == null || param.length != 2)
                    return;

                Intent intent = new Intent(context, TeamActivity.class);
                intent.putExtra("team_id", param[1]);
                intent.putExtra("team_name", label);
                intent.putExtra("ball_type", param[0]);
                context.startActivity(intent);
            }
        });
    }
}
