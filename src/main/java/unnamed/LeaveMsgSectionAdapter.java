/*
 * Drives a one-group expandable list that shows the message board of one team, player or
 * competition. The group row is a header that names and pictures whichever of team, player or
 * competition is set, checked in that order. The child rows are the messages, or a single
 * placeholder row when the list is null or empty. Callers set the data through the setters before
 * the list renders. sectionKey is split on ":": its first part picks where a header tap goes, and
 * its second part is passed on as the ball type, so it needs at least two parts. Message rows
 * highlight the entry whose id matches selectedId, open a profile from the avatar, open an image
 * pager from the attached picture, and pass taps on the text to the owning activity's message
 * menu.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.match.CompetitionInfoEntity;
import com.velbetix.ycq.entities.match.CreateLeaveMsgEntity;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.ui.ImagePagerActivity;
import com.velbetix.ycq.ui.LeaveMsgListActivity;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.ui.UserProfileActivity;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.spanned.RichTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class LeaveMsgSectionAdapter extends GroupBaseAdapter {

    /**
     * Id of the message to highlight, compared ignoring case. When it is null or empty,
     * getChildView leaves row backgrounds untouched.
     */
    private String selectedId;
    /**
     * When true, a header tap casts the context to Activity and finishes it instead of opening a
     * detail screen.
     */
    private boolean finishOnClick;
    /**
     * Used for showMessageMenu on text taps and to start the image pager, so it must be set before
     * either can be tapped.
     */
    private LeaveMsgListActivity activity;
    private List<CreateLeaveMsgEntity.LeaveMsg> leaveMsgs;
    /**
     * SectionHolder.bind uses the first non-null of team, player and competition. The header click
     * handler instead chooses by the sectionKey prefix and dereferences the matching object.
     */
    private Team team;
    private Player player;
    private CompetitionInfoEntity.Data competition;
    /**
     * Expected in the form "type:ballType". For example "team:x" splits to ["team", "x"], giving
     * the prefix "team" and the ball type "x".
     */
    private String sectionKey;
    private String matchKey;
    private ImageLoader imageLoader;
    private Context context;
    /**
     * Created once per adapter. It is bound next to imageLoader for each message's first attached
     * image.
     */
    private ImageCache imageCache;

    private LayoutInflater inflater;

    /**
     * The context is used to inflate rows and start activities. When finishOnClick is set, it is
     * also cast to Activity, so in that case it must be one.
     */
    public LeaveMsgSectionAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        imageCache = new ImageCache();
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    public void setActivity(LeaveMsgListActivity activity) {
        this.activity = activity;
    }

    public void setFinishOnClick(boolean finishOnClick) {
        this.finishOnClick = finishOnClick;
    }

    public void setMatchKey(String matchKey) {
        this.matchKey = matchKey;
    }

    public void setSectionKey(String sectionKey) {
        this.sectionKey = sectionKey;
    }

    public void setLeaveMsgs(List<CreateLeaveMsgEntity.LeaveMsg> leaveMsgs) {
        this.leaveMsgs = leaveMsgs;
    }

    public void setTeam(Team team) {
        this.team = team;
    }

    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setCompetition(CompetitionInfoEntity.Data competition) {
        this.competition = competition;
    }

    @Override
    public int getGroupCount() {
        // There is always exactly one group, the board header.
        return 1;
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Returns 1 when there are no messages so that the placeholder row from getChildView still
        // appears.
        if (leaveMsgs != null && leaveMsgs.size() > 0) {
            return leaveMsgs.size();
        } else {
            return 1;
        }
    }

    @Override
    public View getGroupView(int groupPosition, View convertView, ViewGroup parent) {
        SectionHolder holder = null;
        // Holders are tagged under their layout id. A recycled view built from another layout
        // gives null here and is inflated again.
        if (convertView != null) {
            holder = (SectionHolder) convertView.getTag(R.layout.leave_msg_section);
        }
        if (holder == null) {
            convertView = inflater.inflate(R.layout.leave_msg_section, null);
            holder = new SectionHolder(convertView, R.layout.leave_msg_section);
            // The listener is attached only when the view is created. It reads the adapter fields
            // at tap time, so it always uses their current values.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finishOnClick) {
                        ((Activity) context).finish();
                    } else {
                        String[] entityInfo = sectionKey.split(":");
                        Intent intent;
                        String team_id;
                        String team_name;
                        String person_id;
                        String person_name;
                        // The prefixes are compared ignoring case. Any other prefix makes the tap
                        // do nothing.
                        if ("team".equalsIgnoreCase(entityInfo[0])) {
                            team_id = team.getTeam_id();
                            team_name = team.getClub_name();
                            intent = new Intent(context, TeamActivity.class);
                            intent.putExtra("team_id", team_id);
                            intent.putExtra("team_name", team_name);
                            intent.putExtra("ball_type", entityInfo[1]);
                            context.startActivity(intent);
                        } else if ("team_member".equalsIgnoreCase(entityInfo[0])) {
                            person_id = player.getPerson_id();
                            person_name = player.getName();
                            intent = new Intent(context, PlayerActivity.class);
                            intent.putExtra("person_id", person_id);
                            intent.putExtra("person_name", person_name);
                            intent.putExtra("ball_type", entityInfo[1]);
                            context.startActivity(intent);
                        } else if ("competition2".equalsIgnoreCase(entityInfo[0])) {
                            intent = new Intent(context, CompetitionActivity.class);
                            intent.putExtra(AppConstants.competitionIdKey, competition.getCompetition_id());
                            intent.putExtra(AppConstants.competitionNameKey, competition.getCompetition_name());
                            intent.putExtra(AppConstants.competitionFormatKey, competition.getCompetition_format());
                            intent.putExtra("ball_type", entityInfo[1]);
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
        // The header is rebound on every call, so changes to team, player or competition show up
        // on the next redraw.
        holder.bind();
        return convertView;
    }

    @Override
    public View getChildView(int childPosition, int groupPosition, View convertView, ViewGroup parent) {
        // This repeats the emptiness test from getChildCount so that the row count and the kind of
        // view returned agree.
        if (leaveMsgs != null && leaveMsgs.size() > 0) {
            LeaveMsgHolder holder = null;
            if (convertView != null) {
                holder = (LeaveMsgHolder) convertView.getTag(R.layout.leave_msg_item);
            }
            if (holder == null) {
                convertView = inflater.inflate(R.layout.leave_msg_item, null);
                holder = new LeaveMsgHolder(convertView, R.layout.leave_msg_item);
                // Set once per created row. The user id comes from the avatar's tag, which bind
                // rewrites each time, so a recycled row opens the profile of its current creator.
                holder.avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userId = v.getTag().toString();
                        Intent intent = new Intent(context, UserProfileActivity.class);
                        intent.putExtra(AppConstants.userIdKey, userId);
                        context.startActivity(intent);
                    }
                });
            }
            // Keeps the text view from taking focus, so the list row can still receive clicks.
            holder.textView.setFocusable(false);
            // The position is stored as a string tag, and the listener is reattached on every bind
            // so it reads the current row.
            holder.textView.setTag("" + childPosition);
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RichTextView textView = (RichTextView) v;
                    // Taps that land on a mention span are left to that span and do not open the
                    // menu.
                    if (!textView.isMentionClicked()) {
                        String position = v.getTag().toString();
                        // The menu receives the child position plus one. For example, child 0
                        // passes index 1.
                        int index = Integer.valueOf(position) + 1;
                        activity.showMessageMenu(index);
                    }
                }
            });
            holder.bind(leaveMsgs.get(childPosition));
            // Matching rows get the purple tint and all others get the white background. This
            // overwrites whatever color a recycled row kept.
            if (!TextUtils.isEmpty(selectedId)) {
                if (selectedId.equalsIgnoreCase(leaveMsgs.get(childPosition).getId())) {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.purple5_alpha));
                } else {
                    convertView.setBackgroundColor(context.getResources().getColor(R.color.white_background));
                }
            }
        } else {
            EmptyHolder holder = null;
            if (convertView != null) {
                holder = (EmptyHolder) convertView.getTag(R.layout.leave_msg_empty);
            }
            if (holder == null) {
                convertView = inflater.inflate(R.layout.leave_msg_empty, null);
                holder = new EmptyHolder(convertView, R.layout.leave_msg_empty);
            }
        }
        return convertView;
    }

    /**
     * Caches the subviews of one message row and registers itself as the view's tag under the
     * layout id.
     */
    class LeaveMsgHolder {

        ImageView avatarView;
        TextView nameView;
        TextView timeView;
        ImageView teamBadge;
        RichTextView textView;
        ImageView commentImage;

        public LeaveMsgHolder(View view, int layoutId) {
            nameView = (TextView) view.findViewById(R.id.tvName);
            textView = (RichTextView) view.findViewById(R.id.tvText);
            avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            commentImage = (ImageView) view.findViewById(R.id.ivCommentImage);
            teamBadge = (ImageView) view.findViewById(R.id.ivMyTeam);
            view.setTag(layoutId, this);
        }

        public void bind(final CreateLeaveMsgEntity.LeaveMsg msg) {
            // The creator is dereferenced without a check, so every message must carry one.
            User user = msg.getCreator();
            nameView.setText(user.getUsername());
            if (TextUtils.isEmpty(msg.getText())) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                // "<br>" markers become newlines before the spans are refreshed on the new text.
                textView.setText(msg.getText().replace("<br>", "\n"));
                textView.refreshSpans();
            }

            teamBadge.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(user.getHome_team_uri())) {
                // Only a three-part uri is used: the third part is the team id and the second the
                // type. For example "a:b:c" gives teamImageUrl("c", "b").
                String[] values = user.getHome_team_uri().split(":");
                if (values.length == 3) {
                    String url = ImageUrls.teamImageUrl(values[2], values[1]);
                    imageLoader.display(url, teamBadge, R.drawable.ic_avatar_team_small, true);
                    // The badge is hidden first and shown only for a well-formed home team uri.
                    teamBadge.setVisibility(View.VISIBLE);
                }
            }

            // Only the first image is shown. A tap opens the pager on the full list, starting at
            // index 0.
            if (msg.getImage_uris() != null && msg.getImage_uris().size() > 0) {
                commentImage.setVisibility(View.VISIBLE);
                imageLoader.display(msg.getImage_uris().get(0), commentImage, 0, true);
                imageCache.display(msg.getImage_uris().get(0), commentImage, 0, true);
                commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "big_picture_save");
                        // The cast requires that getImage_uris returns an ArrayList; any other
                        // List type throws ClassCastException here.
                        bundle.putSerializable("paths", (ArrayList<String>) msg.getImage_uris());
                        bundle.putInt("index", 0);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            } else {
                commentImage.setVisibility(View.GONE);
            }

            // Gender 2 gets the female placeholder while loading; any other value gets the male
            // one.
            if (user.getGender() == 2) {
                imageLoader.display(AvatarUrls.buildUrl(user.getProfile_picture()),
                        avatarView, R.drawable.ic_user_female);
            } else {
                imageLoader.display(AvatarUrls.buildUrl(user.getProfile_picture()),
                        avatarView, R.drawable.ic_user_male);
            }
            // create_at is read as "yyyy-MM-dd HH:mm:ss" in UTC. If parsing fails, date stays null
            // and that null is passed to formatTimeAgo.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = null;
            try {
                date = sdf.parse(msg.getCreate_at());
            } catch (Exception ex) {
            }
            timeView.setText(DateUtils.formatTimeAgo(date));
            // Read back by the avatar click listener set in getChildView.
            avatarView.setTag(user.getUser_id());
        }
    }

    /**
     * Binds the header. flagView shows team and competition images, and the circular avatarView
     * shows a player's photo, with the unused one hidden.
     */
    class SectionHolder {
        ImageView flagView;
        CircleImageView avatarView;
        TextView nameView;

        public SectionHolder(View view, int layoutId) {
            nameView = (TextView) view.findViewById(R.id.tvName);
            flagView = (ImageView) view.findViewById(R.id.ivAvatar);
            avatarView = (CircleImageView) view.findViewById(R.id.civAvatar);
            view.setTag(layoutId, this);
        }

        public void bind() {
            if (team != null) {
                flagView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
                // The header text is the entity name followed by a fixed suffix.
                nameView.setText(team.getClub_name() + "的留言板");
                imageLoader.display(ImageUrls.teamImageUrl(team.getTeam_id(),
                        team.getMatch_type()), flagView,
                        R.drawable.ic_avatar_team_small, true);
            } else if (player != null) {
                avatarView.setVisibility(View.VISIBLE);
                flagView.setVisibility(View.GONE);
                nameView.setText(player.getName() + "的留言板");
                imageLoader.display(ImageUrls.personImageUrl(player.getPerson_id(),
                        player.getMatch_type()), avatarView, R.drawable.ic_user_male, true);
            } else if (competition != null) {
                flagView.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.GONE);
                nameView.setText(competition.getCompetition_name() + "的留言板");
                // The ball type comes from the second part of sectionKey, not from the competition
                // object.
                String ballType = sectionKey.split(":")[1];
                imageLoader.display(ImageUrls.competitionImageUrl(competition.getCompetition_id(), ballType),
                        flagView, R.drawable.ic_avatar_league, true);
            }
        }
    }

    /**
     * Only tags the placeholder view so that a recycled one is recognized and reused.
     */
    class EmptyHolder {

        public EmptyHolder(View view, int layoutId) {
            view.setTag(layoutId, this);
        }
    }
}
