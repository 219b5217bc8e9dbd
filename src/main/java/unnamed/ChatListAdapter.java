/*
 * Shows chat sessions as list rows, keeping a SessionHolder as each row view's tag so that
 * recycled rows can be filled again without new view lookups. getView reuses a recycled row only
 * when its tag is a SessionHolder, and otherwise inflates a new row. It then calls bind, which
 * writes every visible field from the session's Model: mention-rendered text, a time label, the
 * first member's name and gender-based avatar, and a status icon for unread or replied sessions.
 * All holders share one SimpleDateFormat, whose zone is set to UTC before each parse.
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
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.chat.Model;
import com.velbetix.ycq.entities.chat.Session;
import com.velbetix.ycq.view.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChatListAdapter extends BaseAdapter {

    private static final String LOG_TAG = "ChatListAdapter";

    private List<Session> sessions;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Parses the create_at strings. bind sets its zone to UTC before every parse, so stored
     * timestamps are read as UTC clock times.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public ChatListAdapter(List<Session> sessions, Context context, LayoutInflater inflater, ImageLoader imageLoader) {
        this.sessions = sessions;
        this.context = context;
        this.inflater = inflater;
        this.imageLoader = imageLoader;
    }

    public int getCount() {
        // A null session list gives zero rows instead of throwing.
        return sessions != null ? sessions.size() : 0;
    }

    public Object getItem(int position) {
        return sessions.get(position);
    }

    public long getItemId(int position) {
        // The id is the position, so a session's id changes whenever its place in the list does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SessionHolder holder = null;
        if (convertView != null) {
            // A recycled view whose tag is not a SessionHolder is dropped and a new row is
            // inflated, so the cast can never fail.
            if (convertView.getTag() instanceof SessionHolder) {
                holder = (SessionHolder) convertView.getTag();
            }
        }
        if (holder == null) {
            // attachToRoot is false because the ListView adds the row itself. Passing parent still
            // lets the XML layout params apply.
            convertView = inflater.inflate(R.layout.item_chat_list, parent, false);
            holder = new SessionHolder(convertView);
        }
        Session session = (Session) getItem(position);
        holder.bind(session);
        return convertView;
    }

    class SessionHolder {

        private CircleImageView avatar;
        private TextView nameView;
        private TextView textView;
        private TextView timeView;
        private ImageView statusIcon;
        private String modelId;
        private String firstMemberName;

        public SessionHolder(View view) {
            avatar = ((CircleImageView) view.findViewById(R.id.ivAvatar));
            nameView = (TextView) view.findViewById(R.id.tvName);
            textView = (TextView) view.findViewById(R.id.tvText);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            statusIcon = (ImageView) view.findViewById(R.id.ivStatus);
            view.setTag(this);
        }

        /**
         * Only fields set here are refreshed; name and avatar are cleared when the member list
         * is null or empty.
         */
        public void bind(Session session) {
            Model model = session.getModel();
            // A session without a model clears the recycled row.
            if (model == null) {
                // The cached id and member name are reset too, so the holder keeps nothing from
                // the session it showed last.
                modelId = null;
                firstMemberName = null;
                textView.setText("");
                timeView.setText("");
                nameView.setText("");
                imageLoader.display(null, avatar, R.drawable.ic_user_male);
                statusIcon.setVisibility(View.GONE);
                return;
            }
            String text = MentionRenderer.replaceMentions(model.getText());
            textView.setText(text);

            //时间
            Date time = null;
            // This is set on every bind because the one format object is shared by all rows.
            timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                // An unparseable or missing timestamp leaves time null and the time view is cleared.
                time = timeFormat.parse(model.getCreate_at());
            } catch (Exception e) {
            }
            if (time != null) {
                // A time after the start of today shows only hour and minute, e.g. a message at
                // 09:30 today shows "09:30". Anything earlier shows year-month-day.
                if (time.after(DateUtils.getTodayStartDate())) {
                    timeView.setText(DateUtils.formatDateWithPattern(time.getTime(), "HH:mm"));
                } else {
                    timeView.setText(DateUtils.formatDateWithPattern(time.getTime(), "yyyy-MM-dd"));
                }
            } else {
                timeView.setText("");
            }

            //头像
            modelId = model.getId();
            List<User> users = model.getMembers();
            // Only the first member sets the row's name and avatar. Gender value 2 picks the
            // female placeholder and any other value picks the male one. The picture path is
            // turned into a URL by AvatarUrls.buildUrl.
            if (users != null && users.size() > 0) {
                firstMemberName = users.get(0).getUsername();
                //头像
                if (users.get(0).getGender() == 2) {
                    imageLoader.display(AvatarUrls.buildUrl(users.get(0).getProfile_picture()), avatar, R.drawable.ic_user_female);
                } else {
                    imageLoader.display(AvatarUrls.buildUrl(users.get(0).getProfile_picture()), avatar, R.drawable.ic_user_male);
                }
                nameView.setText(firstMemberName);
            } else {
                firstMemberName = null;
                nameView.setText("");
                imageLoader.display(null, avatar, R.drawable.ic_user_male);
            }
            //是否有新消息
            if (model.getCount() > 0) {
                statusIcon.setVisibility(View.VISIBLE);
                statusIcon.setImageResource(R.drawable.ic_dm_new);
            } else {
                //聊天组件里面，回复用户显示已经回复的小图标
                User creator = model.getCreator();
                if (creator != null) {
                    // The replied icon needs both the replied flag and a creator whose user id
                    // matches the logged-in user. TextUtils.equals compares null ids without
                    // throwing and counts two nulls as equal.
                    if (model.isReplied() && TextUtils.equals(creator.getUser_id(), MyApplication.getInstance().getUserModel().getUser_id())) {
                        statusIcon.setVisibility(View.VISIBLE);
                        statusIcon.setImageResource(R.drawable.ic_replied);
                    } else {
                        statusIcon.setVisibility(View.GONE);
                    }
                } else {
                    statusIcon.setVisibility(View.GONE);
                }
            }
        }
    }
}
