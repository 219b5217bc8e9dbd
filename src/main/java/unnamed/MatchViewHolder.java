/*
 * Fills one feed row that shares a match. The constructor caches the child views and stores the
 * holder on the row under the given tag key. bindTimeline or bindPost then copies a timeline entry
 * or a post into those views. After the common author header, body and counters, each bind hides
 * both win markers and writes the team names. It then picks the score, time and date text from the
 * match status and colours the message badge by comparing the match's count with an int stored in
 * AppPreferences under the match id. Last, it loads both team flags; no click handling is set up
 * here.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.timeline.HomeTimeline;

import java.util.Date;

public class MatchViewHolder
{
    public ViewGroup userLayout;
    public ImageView avatar;
    public TextView name;
    public TextView summary;
    public TextView time;
    public TextView followButton;

    public TextView supportView;
    public TextView commentView;

    public TextView contentText;

    public ImageView moreButton;

    /**
     * Match card views: a flag and name for each side, a centre line for the time or score, a line
     * for the date or status, and two win markers.
     */
    public View bodyView;
    public ImageView teamAFlag;
    public TextView teamAName;
    public TextView timeText;
    public TextView dateText;
    public ImageView teamBFlag;
    public TextView teamBName;
    public ImageView teamAWin;
    public ImageView teamBWin;

    /**
     * Badge showing the match's total; its colours depend on the count check in the bind methods.
     */
    public TextView messageTotal;

    /**
     * Needed for the colour lookups and the AppPreferences read during binding.
     */
    private Context context;
    private ImageLoader imageLoader;

    /**
     * Each cast assumes the layout gives that id to a view of the cast type; a mismatch fails here
     * with ClassCastException.
     */
    public MatchViewHolder(View item, int vh, Context context, ImageLoader imageLoader)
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
        teamAFlag = (ImageView) item.findViewById(R.id.ivAflag);
        teamAName = (TextView) item.findViewById(R.id.tvAname);
        timeText = (TextView) item.findViewById(R.id.tvTime);
        dateText = (TextView) item.findViewById(R.id.tvDate);
        teamBFlag = (ImageView) item.findViewById(R.id.ivBflag);
        teamBName = (TextView) item.findViewById(R.id.tvBname);
        teamAWin = (ImageView) item.findViewById(R.id.ivAwin);
        teamBWin = (ImageView) item.findViewById(R.id.ivBwin);

        messageTotal = (TextView) item.findViewById(R.id.message_total);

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
        com.velbetix.ycq.entities.hotline.Model hiddenModel = homeTimeline.getModel().getShare_data().getModel();

        // The creator follow control is hidden on every bind, so this card never shows it.
        followButton.setVisibility(View.GONE);

        if (homeTimeline.getModel().getCreator() != null)
        {
            name.setText(homeTimeline.getModel().getCreator().getUsername());
        }

        // Prefers update_at and falls back to create_at when it is null or empty. The string is
        // parsed to milliseconds and shown relative to now.
        if (!TextUtils.isEmpty(homeTimeline.getModel().getUpdate_at()))
        {
            time.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(
                    homeTimeline.getModel().getUpdate_at()))));
        }
        else
        {
            time.setText(DateUtils.formatTimeAgo(new Date(DateUtils.parseDefaultMillis(
                    homeTimeline.getModel().getCreate_at()))));
        }

        UiUtils.bindTimelineHint(summary, homeTimeline);

        if (homeTimeline.getModel().getCreator() != null)
        {
            // Gender value 2 selects the female placeholder; any other value selects the male one.
            if (2 == homeTimeline.getModel().getCreator().getGender())
            {
                imageLoader.displayImage(homeTimeline.getModel().getCreator().getProfile_picture(), avatar,
                        R.drawable.ic_user_female);
            }
            else
            {
                imageLoader
                        .displayImage(homeTimeline.getModel().getCreator().getProfile_picture(), avatar,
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

        // Each icon goes on the left side only and uses the highlighted drawable when the entry is
        // supported or commented.
        supportView.setCompoundDrawablesWithIntrinsicBounds(
                homeTimeline.getModel().isSupported() ? R.drawable.ic_home_like_hl
                        : R.drawable.ic_home_like_nor, 0, 0, 0);
        // The empty-string prefix makes the count a String, so setText shows it as text and does
        // not treat it as a resource id.
        supportView.setText("" + homeTimeline.getModel().getSupport_count());
        commentView.setCompoundDrawablesWithIntrinsicBounds(
                homeTimeline.getModel().isCommented() ? R.drawable.ic_home_reply_hl
                        : R.drawable.ic_home_reply_nor, 0, 0, 0);
        commentView.setText("" + homeTimeline.getModel().getComment_count());

        // Both markers are hidden on every bind and nothing here shows them again, so a reused row
        // cannot keep one.
        teamAWin.setVisibility(View.GONE);
        teamBWin.setVisibility(View.GONE);

        teamAName.setText(hiddenModel.getTeam_A_name());
        teamBName.setText(hiddenModel.getTeam_B_name());

        // Status is compared case-insensitively against three values. Any other status, including
        // null, writes neither timeText nor dateText, so both keep their previous content.
        if ("playing".equalsIgnoreCase(hiddenModel.getStatus()))
        {
            // A live match shows the score as "A - B"; for example, 2 and 1 give "2 - 1". A fixed
            // in-progress label goes beside it.
            timeText.setText(hiddenModel.getS_A() + " - " + hiddenModel.getS_B());
            dateText.setText("比赛进行中");
        }
        else if ("fixture".equalsIgnoreCase(hiddenModel.getStatus()))
        {
            // For a fixture, the kick-off time and full date are both derived from the UTC date
            // and time strings. An empty result leaves that view's previous text in place.
            String time = DateUtils.extractTime(hiddenModel.getDate_utc(),
                    hiddenModel.getTime_utc());
            if (!TextUtils.isEmpty(time))
            {
                timeText.setText(time);
            }
            String date = DateUtils.toFullDate(hiddenModel.getDate_utc(),
                    hiddenModel.getTime_utc());
            if (!TextUtils.isEmpty(date))
            {
                dateText.setText(date);
            }
            // The event type is written after the date, so it wins. A ready-start event shows the
            // starts-in-10-minutes label, a start event shows the match-started label, and any
            // other type keeps the date.
            String type = hiddenModel.getEvent_type();
            if ("match_ready_start".equals(type))
            {
                dateText.setText("10 分钟后开始");
            }
            else if ("match_start".equals(type))
            {
                dateText.setText("比赛开始");
            }
        }
        else if ("played".equalsIgnoreCase(hiddenModel.getStatus()))
        {
            // In the timeline binding, a finished match shows the final score with its full date.
            timeText.setText(hiddenModel.getS_A() + " - " + hiddenModel.getS_B());
            String date = DateUtils.toFullDate(hiddenModel.getDate_utc(),
                    hiddenModel.getTime_utc());
            if (!TextUtils.isEmpty(date))
            {
                dateText.setText(date);
            }
        }

        // The badge turns red with white text when the count is larger than the stored int for
        // this match id; otherwise it is gray with black text. For example, count 12 against a
        // stored 10 goes red, and 10 against 10 goes gray.
        if (hiddenModel.getCount() > AppPreferences.getIntValue(context, hiddenModel.getMatch_id()))
        {
            messageTotal.setTextColor(context.getResources().getColor(R.color.white_background));
            messageTotal.setBackgroundResource(R.drawable.bg_round_corner_1111_10_red);
        }
        else
        {
            messageTotal.setTextColor(context.getResources().getColor(R.color.black_text));
            messageTotal.setBackgroundResource(R.drawable.bg_round_corner_1111_10_gray);
        }

        // The badge text is getTotal(), a separate value from the count used for the colour
        // choice.
        messageTotal.setText("" + hiddenModel.getTotal());

        // Both flag URLs combine a team id with the same match type and share the small team
        // placeholder.
        String type = hiddenModel.getMatch_type();

        imageLoader.displayImage(ImageUrls.teamImageUrl(hiddenModel.getTeam_A_id(), type), teamAFlag,
                R.drawable.ic_avatar_team_small, true);

        imageLoader.displayImage(ImageUrls.teamImageUrl(hiddenModel.getTeam_B_id(), type), teamBFlag,
                R.drawable.ic_avatar_team_small, true);
    }

    /**
     * Same as bindTimeline but read from the Post, with two differences. The creator is used
     * without a null check, so the post must have one. A finished match shows a fixed label
     * instead of its date.
     */
    public void bindPost(Post topLine)
    {
        com.velbetix.ycq.entities.hotline.Model hiddenModel = topLine.getShare_data().getModel();

        topLine.getShare_data().getModel_type();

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

        UiUtils.bindPostHint(summary, topLine);

        if (2 == topLine.getCreator().getGender())
        {
            imageLoader.displayImage(topLine.getCreator().getProfile_picture(), avatar,
                    R.drawable.ic_user_female);
        }
        else
        {
            imageLoader.displayImage(topLine.getCreator().getProfile_picture(), avatar,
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

        teamAWin.setVisibility(View.GONE);
        teamBWin.setVisibility(View.GONE);

        teamAName.setText(hiddenModel.getTeam_A_name());
        teamBName.setText(hiddenModel.getTeam_B_name());

        // These branches match bindTimeline except for the played case below.
        if ("playing".equalsIgnoreCase(hiddenModel.getStatus()))
        {
            timeText.setText(hiddenModel.getS_A() + " - " + hiddenModel.getS_B());
            dateText.setText("比赛进行中");
        }
        else if ("fixture".equalsIgnoreCase(hiddenModel.getStatus()))
        {
            String time = DateUtils.extractTime(hiddenModel.getDate_utc(),
                    hiddenModel.getTime_utc());
            if (!TextUtils.isEmpty(time))
            {
                timeText.setText(time);
            }
            String date = DateUtils.toFullDate(hiddenModel.getDate_utc(),
                    hiddenModel.getTime_utc());
            if (!TextUtils.isEmpty(date))
            {
                dateText.setText(date);
            }
            String status = hiddenModel.getEvent_type();
            if ("match_ready_start".equals(status))
            {
                dateText.setText("10 分钟后开始");
            }
            else if ("match_start".equals(status))
            {
                dateText.setText("比赛开始");
            }
        }
        else if ("played".equalsIgnoreCase(hiddenModel.getStatus()))
        {
            // Unlike the timeline binding, a played match gets the fixed match-ended label rather
            // than its date.
            timeText.setText(hiddenModel.getS_A() + " - " + hiddenModel.getS_B());
            dateText.setText("比赛已结束");
        }

        // Same colour rule as the timeline path: red when the count exceeds the value stored under
        // the match id, gray otherwise.
        if (hiddenModel.getCount() > AppPreferences.getIntValue(context, hiddenModel.getMatch_id()))
        {
            messageTotal.setTextColor(context.getResources().getColor(R.color.white_background));
            messageTotal.setBackgroundResource(R.drawable.bg_round_corner_1111_10_red);
        }
        else
        {
            messageTotal.setTextColor(context.getResources().getColor(R.color.black_text));
            messageTotal.setBackgroundResource(R.drawable.bg_round_corner_1111_10_gray);
        }

        messageTotal.setText("" + hiddenModel.getTotal());

        // Team flags are loaded as in bindTimeline, from each team id and the shared match type.
        String type = hiddenModel.getMatch_type();

        imageLoader.displayImage(ImageUrls.teamImageUrl(hiddenModel.getTeam_A_id(), type), teamAFlag,
                R.drawable.ic_avatar_team_small, true);

        imageLoader.displayImage(ImageUrls.teamImageUrl(hiddenModel.getTeam_B_id(), type), teamBFlag,
                R.drawable.ic_avatar_team_small, true);
    }
}
