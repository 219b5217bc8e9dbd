/*
 * Feeds a chat list from a list of message models, putting a message on the right when its creator
 * id matches the signed-in user's id, ignoring case, and on the left otherwise. getView reuses a
 * recycled row only if its tag holds the holder for the needed side, and inflates a new row if
 * not. The holder's bind fills avatar, text and time, and getView then wires the gestures. Avatar
 * taps open a profile screen for the creator id. Long presses on text and taps on the failure
 * marker go by position to the listeners from the two setters, which are called without a null
 * check and so must be set before rows can be touched. Both holder types share the adapter's
 * single date parser.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.chat.Model;
import com.velbetix.ycq.ui.UserProfileActivity;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.spanned.RichTextView2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ChatAdapter extends BaseAdapter {

    private static final String TAG = ChatAdapter.class
            .getSimpleName();

    /**
     * Held by reference as passed in, not copied; a null list yields zero rows.
     */
    private List<Model> messages;
    /**
     * Parses server timestamps such as "yyyy-MM-dd HH:mm:ss". It is shared by both holder types,
     * and each bind sets it to UTC before parsing.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private LayoutInflater inflater;
    private Context context;
    /**
     * Used by both holders to load avatars, with a gender-based placeholder drawable.
     */
    private ImageLoader imageLoader;
    /**
     * Receives the row position when the failure marker of the user's own message is tapped.
     */
    OnMessageClickListener clickListener;
    /**
     * Receives the row position on a long press of message text on either side.
     */
    OnMessageLongClickListener longClickListener;

    public ChatAdapter(List<Model> messages, Context context, LayoutInflater inflater, ImageLoader imageLoader) {
        super();
        this.context=context;
        this.messages = messages;
        this.inflater = inflater;
        this.imageLoader=imageLoader;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows instead of failing.
        return messages != null ? messages.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift when messages are inserted above a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Model chatMessage = (Model) getItem(position);
        // A match means the signed-in user sent the message, which selects the right-side layout.
        if (chatMessage.getCreator().getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
            RightMessageHolder holder = null;
            // A recycled left-side row fails this tag check, so a fresh right-side row is inflated
            // instead of rebinding the wrong layout.
            if (convertView != null && convertView.getTag() instanceof RightMessageHolder) {
                holder = (RightMessageHolder) convertView.getTag();
            }
            if (holder == null) {
                convertView = inflater.inflate(R.layout.item_chat_right, parent, false);
                holder = new RightMessageHolder(convertView);
            }
            holder.bind((Model) getItem(position));
            // Listeners are reassigned on every call because a recycled holder would otherwise
            // keep the position of the row it showed before.
            holder.failView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                       clickListener.onItemClick(position);
                }
            });

            holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.onItemLongClick(position);
                    return true;
                }
            });

            // The creator id goes in the view's tag so the click handler reads the id of whatever
            // message is currently bound to this view.
            holder.avatarView.setTag(((Model) getItem(position)).getCreator().getUser_id());
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userId = view.getTag().toString();
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra(AppConstants.userIdKey, userId);
                    context.startActivity(intent);
                }
            });
        } else {
            LeftMessageHolder holder = null;
            // The mirror of the right-side check: only a row tagged with a LeftMessageHolder is
            // reused.
            if (convertView != null && convertView.getTag() instanceof LeftMessageHolder) {
                holder = (LeftMessageHolder) convertView.getTag();
            }
            if (holder == null) {
                convertView = inflater.inflate(R.layout.item_chat_left, parent, false);
                holder = new LeftMessageHolder(convertView);
            }
            holder.bind((Model) getItem(position));
            holder.textView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    longClickListener.onItemLongClick(position);
                    return true;
                }
            });
            holder.avatarView.setTag(((Model) getItem(position)).getCreator().getUser_id());
            holder.avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userId = view.getTag().toString();
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra(AppConstants.userIdKey, userId);
                    context.startActivity(intent);
                }
            });
        }
        // This may be a newly inflated view rather than the one passed in.
        return convertView;
    }

    public interface OnMessageClickListener{
      public void onItemClick(int position);
    }

    public interface OnMessageLongClickListener{
        public void onItemLongClick(int position);
    }

    public void setOnMessageClickListener(OnMessageClickListener listener){
           clickListener=listener;
    }

    public void setOnMessageLongClickListener(OnMessageLongClickListener listener){
           longClickListener=listener;
    }

    /**
     * Caches the four views of a right-side row and stores itself as the row's tag, which is how
     * getView recognises the row type on reuse.
     */
    class RightMessageHolder {
        private CircleImageView avatarView;
        private RichTextView2 textView;
        private TextView timeView;
        private LinearLayout failView;

        public RightMessageHolder(View view) {
            this.avatarView = (CircleImageView) view.findViewById(R.id.ivAvatar);
            this.textView = (RichTextView2) view.findViewById(R.id.textView);
            this.timeView = (TextView) view.findViewById(R.id.tvTime);
            this.failView = (LinearLayout) view.findViewById(R.id.ivFail);
            view.setTag(this);
        }

        public void bind(Model msg) {

            // Gender code 2 selects the female placeholder. Any other value falls back to the male
            // one.
            if(msg.getCreator().getGender()==2){
                imageLoader.display(AvatarUrls.build(msg.getCreator().getProfile_picture()), avatarView, R.drawable.ic_user_female);
            }else{
                imageLoader.display(AvatarUrls.build(msg.getCreator().getProfile_picture()), avatarView, R.drawable.ic_user_male);
            }
            textView.setText(msg.getText());
            // Runs after setText because it acts on the text already set.
            textView.linkifyCurrentText();

            String date = msg.getCreate_at();
            // Set before every parse because the formatter is shared, so timestamps are always
            // read as UTC.
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datetime = null;
            // Any parse exception, including one from a null date string, leaves datetime null, so
            // the time label is blanked rather than the row failing.
            try {
                datetime = dateFormat.parse(date);
            } catch (Exception e) {

            }
            if(datetime == null){
                timeView.setText("");
            }else if(datetime.after(DateUtils.getTodayStartDate())){
                timeView.setText(DateUtils.formatDateWithPattern(datetime.getTime(),"HH:mm"));
            }else{
                timeView.setText(DateUtils.formatDateWithPattern(datetime.getTime(),"yyyy-MM-dd"));
            }
            // A cmdId of 0 hides the failure marker. Any other value marks a tracked send: a
            // failed one shows the marker, otherwise the time label is overwritten with the
            // sending text.
            if(msg.getCmdId()==0){
                failView.setVisibility(View.GONE);
            }else{
                if(msg.isFailed()){
                    failView.setVisibility(View.VISIBLE);
                }else{
                    timeView.setText(R.string.sending_chat);
                    failView.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Same as the right-side holder but with no failure marker, so received rows never show a
     * sending state.
     */
    class LeftMessageHolder {
        private CircleImageView avatarView;
        private RichTextView2 textView;
        private TextView timeView;

        public LeftMessageHolder(View view) {
            this.avatarView = (CircleImageView) view.findViewById(R.id.ivAvatar);
            this.textView = (RichTextView2) view.findViewById(R.id.textView);
            this.timeView = (TextView) view.findViewById(R.id.tvTime);
            view.setTag(this);
        }


        /**
         * Fills avatar, linkified text and time the same way as the right-side bind.
         */
        public void bind(Model msg) {
            if(msg.getCreator().getGender()==2){
                imageLoader.display(AvatarUrls.build(msg.getCreator().getProfile_picture()), avatarView, R.drawable.ic_user_female);
            }else{
                imageLoader.display(AvatarUrls.build(msg.getCreator().getProfile_picture()), avatarView, R.drawable.ic_user_male);
            }

            textView.setText(msg.getText());
            textView.linkifyCurrentText();

            String date = msg.getCreate_at();
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date datetime = null;
            try {
                datetime = dateFormat.parse(date);
            } catch (Exception e) {

            }
            if(datetime == null){
                timeView.setText("");
            }else if(datetime.after(DateUtils.getTodayStartDate())){
                timeView.setText(DateUtils.formatDateWithPattern(datetime.getTime(),"HH:mm"));
            }else{
                timeView.setText(DateUtils.formatDateWithPattern(datetime.getTime(),"yyyy-MM-dd"));
            }

        }
    }
}
