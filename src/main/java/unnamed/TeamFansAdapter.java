/*
 * Adapts a team's fans screen to a sectioned list. When the users list is non-empty, section 0
 * holds a single row of up to five fan avatars and section 1 lists the leave messages. Otherwise
 * the list has only the leave-message section. Callers supply every input through the setters, and
 * the users check is repeated in the count and view methods so that the sections stay consistent.
 * Rows are recycled through holders stored as view tags keyed by layout id. Taps open a user
 * profile, an image pager or the team's fan list, or pass a shifted list position to the
 * fragment's message menu.
 */
package unnamed;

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
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.match.CreateLeaveMsgEntity;
import com.velbetix.ycq.fragment.TeamOrPlayerFansFragment;
import com.velbetix.ycq.ui.ImagePagerActivity;
import com.velbetix.ycq.ui.TeamFanListActivity;
import com.velbetix.ycq.ui.UserProfileActivity;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.spanned.RichTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TeamFansAdapter extends GroupBaseAdapter {
  private LayoutInflater inflater;
  private Context context;
  private ImageLoader imageLoader;
  /**
   * A second image source, used next to imageLoader only for the first attached image of a leave
   * message.
   */
  private ImageCache fallbackImageCache;
  private TeamOrPlayerFansFragment fansFragment;
  private List<CreateLeaveMsgEntity.LeaveMsg> leaveMessages;
  /**
   * Whether this list is null or empty decides the number of sections and how each section index
   * is read.
   */
  private List<User> users;
  /**
   * Read only by teamListClickListener; a null or empty value makes taps on the fans row do
   * nothing.
   */
  private String teamUri;

  public TeamFansAdapter(Context context, ImageLoader imageLoader) {
    this.context = context;
    this.imageLoader = imageLoader;
    this.inflater = LayoutInflater.from(this.context);
    this.fallbackImageCache = new ImageCache();
  }

  public void setTeamUri(String teamUri) {
    this.teamUri = teamUri;
  }

  public void setUsers(List<User> users) {
    this.users = users;
  }

  public void setLeaveMessages(List<CreateLeaveMsgEntity.LeaveMsg> leaveMsgs) {
    this.leaveMessages = leaveMsgs;
  }

  /**
   * Must be set before a message text can be tapped, because the text click handler calls it with
   * no null check.
   */
  public void setFansFragment(TeamOrPlayerFansFragment fansFragment) {
    this.fansFragment = fansFragment;
  }

  @Override
  public int getGroupCount() {
    // Two sections when fans exist (fans, then messages); otherwise one section holding only the
    // messages.
    return (users != null && users.size() > 0) ? 2 : 1;
  }

  @Override
  public int getChildCount(int section) {
    // With fans, section 0 is always a single row that draws every avatar. Section 1, any
    // out-of-range section, and every section when there are no fans count the messages, and a
    // null message list counts as 0.
    int count = 0;
    if (users != null && users.size() > 0) {
      switch (section) {
      case 0:
        return 1;
      case 1:
        count = leaveMessages == null ? 0 : leaveMessages.size();
        return count;
      default:
        break;
      }
    }
    count = leaveMessages == null ? 0 : leaveMessages.size();
    return count;
  }

  @Override
  public View getGroupView(int section, View convertView, ViewGroup parent) {
    View view = null;
    if (users != null && users.size() > 0) {
      switch (section) {
      case 0:
        // Headers are inflated fresh on each call and convertView is ignored. This one is 36dp
        // tall.
        TextView tx = (TextView) inflater.inflate(R.layout.item_team_detail_header, parent, false);
        view = tx;
        tx.setHeight(UiUtils.dpToPx(36));
        tx.setText("主队球迷");
        break;
      case 1:
        view = createLeaveMessageHeader(parent);
        break;
      default:
        break;
      }
    } else {
      // Without fans, the only section is the message section, whatever index is asked for.
      view = createLeaveMessageHeader(parent);
    }
    return view;
  }

  @Override
  public View getChildView(int position, int section, View convertView, ViewGroup parent) {
    View view = null;
    if (users != null && users.size() > 0) {
      // With users present, section 0 holds the fans row and section 1 the leave messages; any
      // other section returns null.
      switch (section) {
      case 0:
        view = createFansView(convertView);
        break;
      case 1:
        view = createLeaveMessageView(position, convertView);
        break;
      default:
        break;
      }
    } else {
      view = createLeaveMessageView(position, convertView);
    }
    return view;
  }

  private View createFansView(View convertView) {
    SupporterHolder holder;
    // convertView may come from the other row type. getTag keyed by this layout id then returns
    // null, so a new row is inflated instead of reusing the wrong holder.
    if (convertView == null || ((holder = (SupporterHolder) convertView.getTag(R.layout.item_team_fans)) == null)) {
      convertView = inflater.inflate(R.layout.item_team_fans, null);
      holder = new SupporterHolder(convertView, R.layout.item_team_fans);
    }
    // Rebinds on every call, because a recycled row still shows the data it was last given.
    holder.bindSupporters();
    return convertView;
  }

  private View createLeaveMessageView(int position, View convertView) {
    LeaveMessageHolder holder;
    if (convertView == null || ((holder = (LeaveMessageHolder) convertView.getTag(R.layout.leave_msg_item)) == null)) {
      convertView = inflater.inflate(R.layout.leave_msg_item, null);
      holder = new LeaveMessageHolder(convertView, R.layout.leave_msg_item);
    }
    holder.textView.setFocusable(false);
    // The position is stored as a string for the text click handler, which parses it back to an
    // int.
    holder.textView.setTag(position + "");
    holder.bind(leaveMessages.get(position));
    return convertView;
  }

  private View createLeaveMessageHeader(ViewGroup parent) {
    View view;
    // With at least one message the header shows a 45dp title; a null or empty list shows the
    // empty-state layout instead.
    if (leaveMessages != null && leaveMessages.size() > 0) {
      TextView tx = (TextView) inflater.inflate(R.layout.item_team_detail_header, parent, false);
      view = tx;
      tx.setHeight(UiUtils.dpToPx(45));
      tx.setText("球迷留言");
    } else {
      view = inflater.inflate(R.layout.leave_msg_empty, null);
    }
    return view;
  }

  /**
   * Built once per inflated row. Its click listeners read per-row data from view tags and from the
   * leaveMessage field, which every bind overwrites.
   */
  class LeaveMessageHolder {
    ImageView avatarView;
    TextView nameView;
    RichTextView textView;
    TextView timeView;
    ImageView commentImage;
    CreateLeaveMsgEntity.LeaveMsg leaveMessage;
    ImageView teamBadge;

    public LeaveMessageHolder(View row, int tagId) {
      nameView = (TextView) row.findViewById(R.id.tvName);
      textView = (RichTextView) row.findViewById(R.id.tvText);
      textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          RichTextView tvText = (RichTextView) v;
          // Taps on a mention are left to RichTextView; only plain taps open the message menu.
          if (!tvText.isMentionClicked()) {
            int position = Integer.valueOf(v.getTag().toString());
            if (users != null && users.size() > 0) {
              // The message index is shifted before it goes to the fragment: the first message,
              // tag "0", becomes position 4 when the fans section exists and 2 when it does not.
              position += 4;
            }
            else {
              position += 2;
            }
            fansFragment.showMessageMenu(position);
          }
        }
      });
      avatarView = (ImageView) row.findViewById(R.id.ivAvatar);
      avatarView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Reads the creator's user id that bind stores on the avatar.
          String userId = v.getTag().toString();
          Intent i = new Intent(context, UserProfileActivity.class);
          i.putExtra(AppConstants.userIdKey, userId);
          context.startActivity(i);
        }
      });
      timeView = (TextView) row.findViewById(R.id.tvTime);
      commentImage = (ImageView) row.findViewById(R.id.ivCommentImage);
      commentImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          Intent intent = new Intent(context, ImagePagerActivity.class);
          Bundle bundle = new Bundle();
          bundle.putString("type", "big_picture_save");
          // Uses the message bound last to this holder, so the pager opens that message's images
          // starting at the first one.
          bundle.putSerializable("paths", (ArrayList) leaveMessage.getImage_uris());
          bundle.putInt("index", 0);
          intent.putExtras(bundle);
          context.startActivity(intent);
        }
      });
      teamBadge = (ImageView) row.findViewById(R.id.ivMyTeam);
      row.setTag(tagId, this);
    }

    public void bind(CreateLeaveMsgEntity.LeaveMsg leaveMsg) {
      this.leaveMessage = leaveMsg;
      User leaveMessageCreator = leaveMsg.getCreator();
      nameView.setText(leaveMessageCreator.getUsername());
      // An empty or null text hides the text view. Otherwise "<br>" markers become line breaks
      // before the spans are rebuilt.
      if (TextUtils.isEmpty(leaveMsg.getText())) {
        textView.setVisibility(View.GONE);
      }
      else {
        textView.setVisibility(View.VISIBLE);
        textView.setText(leaveMsg.getText().replace("<br>", "\n"));
        textView.refreshSpans();
      }

      // Home team URI has the form "<prefix>:<type>:<id>"
      teamBadge.setVisibility(View.GONE);
      // The badge is hidden first and shown only when the URI splits into exactly three parts.
      // parts[2] and parts[1] are passed as the image id and type, and any other part count leaves
      // the badge hidden.
      if (!TextUtils.isEmpty(leaveMessageCreator.getHome_team_uri())) {
        String[] parts = leaveMessageCreator.getHome_team_uri().split(":");
        if (parts.length == 3) {
          String url = ImageUrls.teamImageUrl(parts[2], parts[1]);
          imageLoader.displayImage(url, teamBadge, R.drawable.ic_avatar_team_small, true);
          teamBadge.setVisibility(View.VISIBLE);
        }
      }

      if (leaveMsg.getImage_uris() != null && leaveMsg.getImage_uris().size() > 0) {
        commentImage.setVisibility(View.VISIBLE);
        // The first attached image is requested from both imageLoader and fallbackImageCache into
        // the same view; messages with no images hide the view.
        imageLoader.displayImage(leaveMsg.getImage_uris().get(0), this.commentImage, 0, true);
        fallbackImageCache.displayImage(leaveMsg.getImage_uris().get(0), commentImage, 0, true);
      }
      else {
        commentImage.setVisibility(View.GONE);
      }
      // A gender value of 2 picks the female placeholder avatar; any other value picks the male
      // one.
      if (leaveMessageCreator.getGender() == 2) {
        imageLoader.displayImage(AvatarUrls.resolve(leaveMessageCreator.getProfile_picture()), avatarView, R.drawable.ic_user_female);
      }
      else {
        imageLoader.displayImage(AvatarUrls.resolve(leaveMessageCreator.getProfile_picture()), avatarView, R.drawable.ic_user_male);
      }
      // Creation times are parsed as UTC in the form yyyy-MM-dd HH:mm:ss. A parse failure is
      // swallowed and leaves date null, which is passed to DateUtils.formatTimeAgo unchanged.
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      Date date = null;
      try {
        date = format.parse(leaveMsg.getCreate_at());
      } catch (Exception e) {
      }
      timeView.setText(DateUtils.formatTimeAgo(date));
      // Read by the avatar click listener to open this creator's profile.
      avatarView.setTag(leaveMessageCreator.getUser_id());
    }
  }

  /**
   * Shared by every fans row. Opens the team fan list for teamUri only when teamUri is non-empty.
   */
  View.OnClickListener teamListClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      if (!TextUtils.isEmpty(teamUri)) {
        Intent intent = new Intent(context, TeamFanListActivity.class);
        intent.putExtra("team_uri", teamUri);
        context.startActivity(intent);
      }
    }
  };

  class SupporterHolder {
    View supportersLayout;
    CircleImageView[] supporterAvatars = new CircleImageView[5];
    ImageView moreImage;

    public SupporterHolder(View row, int tagId) {
      supportersLayout = row.findViewById(R.id.llSupporters);
      supporterAvatars[0] = (CircleImageView) row.findViewById(R.id.supporter_imageview1);
      supporterAvatars[1] = (CircleImageView) row.findViewById(R.id.supporter_imageview2);
      supporterAvatars[2] = (CircleImageView) row.findViewById(R.id.supporter_imageview3);
      supporterAvatars[3] = (CircleImageView) row.findViewById(R.id.supporter_imageview4);
      supporterAvatars[4] = (CircleImageView) row.findViewById(R.id.supporter_imageview5);
      moreImage = (ImageView) row.findViewById(R.id.supporter_imageview7);
      row.setTag(tagId, this);
      // The whole fans row is tappable, not just the avatars.
      row.setOnClickListener(teamListClickListener);
    }

    public void bindSupporters() {
      if (users == null || users.isEmpty()) {
        supportersLayout.setVisibility(View.GONE);
      } else {
        supportersLayout.setVisibility(View.VISIBLE);
        List<String> pictures = new ArrayList<String>();
        for (User user : users) {
          pictures.add(user.getProfile_picture());
        }
        // At most five avatars are filled. With 8 users, slots 0 to 4 are filled and the more
        // image is shown. With 3 users, slots 3 and 4 and the more image are hidden.
        int imgCount = pictures.size() > 5 ? 5 : pictures.size();
        for (int j = 0; j < imgCount; j++) {
          supporterAvatars[j].setVisibility(View.VISIBLE);
          String imgUrl = AvatarUrls.resolve(pictures.get(j));
          // users and pictures share the same order, so index j gives the gender of the user whose
          // picture is drawn in slot j.
          if (users.get(j).getGender() == 2) {
            imageLoader.displayImage(imgUrl, supporterAvatars[j], R.drawable.ic_user_female, true);
          }
          else {
            imageLoader.displayImage(imgUrl, supporterAvatars[j], R.drawable.ic_user_male, true);
          }
        }
        if (pictures.size() > 5) {
          moreImage.setVisibility(View.VISIBLE);
        } else {
          moreImage.setVisibility(View.GONE);
          for (int j = imgCount; j < 5; j++) {
            supporterAvatars[j].setVisibility(View.GONE);
          }
        }
      }
    }
  }
}
