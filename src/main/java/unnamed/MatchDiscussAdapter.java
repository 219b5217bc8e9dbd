/*
 * Feeds a match room list that mixes user comments, live text commentary and match events such as
 * goals, cards, substitutions, start, end and period breaks. getItemViewType maps each item's
 * model type and event type to one of eight row types, and getView reuses or inflates the layout
 * for that type and hands the item to the matching holder. Each holder looks up its child views
 * once and stores itself on the row's tag, keyed by its layout id, so a recycled row can be
 * rebound without new lookups. The setters supply state that getView and the holders read later:
 * the highlighted comment id, the sport and the fragment that handles taps on comment text.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.discuss.DiscussListEntity;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.fragment.MatchDiscussFragment;
import com.velbetix.ycq.ui.ImagePagerActivity;
import com.velbetix.ycq.ui.UserProfileActivity;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.spanned.RichTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 比赛房间内界面的数据适配器
 */
public class MatchDiscussAdapter extends BaseAdapter {
    /**
     * Row type codes run from 0 to 7 with no gaps, because the list widget uses each code as an
     * index into its recycling pools, and it must stay below the 8 returned by getViewTypeCount.
     * getDiscussType yields them, and getView switches on them to pick a layout and a holder.
     */
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_END = 2;
    public static final int TYPE_GOAL = 3;
    public static final int TYPE_EXCHANGE = 4;
    public static final int TYPE_CARD = 5;
    public static final int TYPE_BEGIN = 6;
    public static final int TYPE_PERIOD = 7;// 节、加时赛分界
    private final static String TAG = "MatchDiscussAdapter";
    private LayoutInflater inflater;
    /**
     * The list passed in is kept as the same reference, so any change the caller makes to it is
     * what getCount, getItem and getView read on the next pass.
     */
    private List<DiscussListEntity.Discuss> discusses;
    private Context context;
    /**
     * This loader is shared by every holder: it loads team badges, comment images, images in live
     * commentary and player and user avatars.
     */
    private ImageLoader imageLoader;
    /**
     * Compared case-insensitively with each user comment's id in getView, so that row gets the
     * highlight colour and every other user row gets the plain background.
     */
    private String selectedDiscussId;
    private MatchDiscussFragment discussFragment;

    /**
     * Created in the constructor and used in only one place, the first comment image in
     * UserViewHolder.bind, with the same arguments as the shared loader.
     */
    private ImageCache fallbackImageLoader;
    private String roomType;
    /**
     * Read in two places: the match-end case in getView compares it with "soccer" and
     * "basketball", and the exchange, goal and card holders pass it to ImageUrls.personImageUrl
     * with each player id.
     */
    private String sport;

    /**
     * Stores the inflater, list, context and loader as given and builds the fallback image cache.
     * The selected id, room type, sport and fragment stay null until their setters are called.
     */
    public MatchDiscussAdapter(Context context, LayoutInflater inflater, List<DiscussListEntity.Discuss> discusses, ImageLoader imageLoader) {
        this.inflater = inflater;
        this.discusses = discusses;
        this.context = context;
        this.imageLoader = imageLoader;
        fallbackImageLoader = new ImageCache();
    }

    /**
     * Takes effect on the next getView. A null or empty id skips the background code entirely, so
     * rows keep whatever background they already have.
     */
    public void setSelectedId(String id) {
        selectedDiscussId = id;
    }

    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    public void setSport(String sport) {
        this.sport = sport;
    }

    /**
     * Must be called before a user comment's text is tapped, because that click listener calls
     * showItemDialog on this field.
     */
    public void setFragment(MatchDiscussFragment fragment) {
        discussFragment = fragment;
    }

    @Override
    public int getCount() {
        // Reads the list directly, so the list must be non-null here even though getView has its
        // own null branch.
        return discusses.size();
    }

    @Override
    public Object getItem(int position) {
        return discusses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes whenever items are inserted or
        // removed ahead of it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One per TYPE_ constant (0 through 7). Adding a row type means raising this count, or the
        // list widget may receive a type code outside its pools.
        return 8;
    }

    /**
     * Maps an item to a row type. Model type "competition.room.live" gives TYPE_LIVE and
     * "competition.room.user" gives TYPE_USER. For "competition.room.status", the event type picks
     * the row: for example an event type of "goal" returns 3 (TYPE_GOAL). All comparisons ignore
     * case. A null item, an unknown model type, or a status item whose event type matches none of
     * the checks returns -1.
     */
    public int getDiscussType(DiscussListEntity.Discuss discuss) {
        if (discuss != null) {
            String type = discuss.getModel_type();

            if ("competition.room.live".equalsIgnoreCase(type)) {
                return TYPE_LIVE;
            }

            if ("competition.room.status".equalsIgnoreCase(type)) {
                // Status items must carry an event with a non-null event type, because both are
                // dereferenced here without a check.
                String eventType = discuss.getEvent().getEvent_type();
                if (eventType.equalsIgnoreCase("match_end")) {
                    return TYPE_END;
                }

                if (eventType.equalsIgnoreCase("goal")) {
                    return TYPE_GOAL;
                }

                if (eventType.equalsIgnoreCase("substitutions")) {
                    return TYPE_EXCHANGE;
                }

                if (eventType.equalsIgnoreCase("bookings")) {
                    return TYPE_CARD;
                }

                if (eventType.equalsIgnoreCase("match_start")) {
                    return TYPE_BEGIN;
                }

                // The four period codes and "ep" all share TYPE_PERIOD and one layout. getView
                // tells them apart later, when it picks the label text.
                if (eventType.equalsIgnoreCase("p1")
                        || eventType.equalsIgnoreCase("p2")
                        || eventType.equalsIgnoreCase("p3")
                        || eventType.equalsIgnoreCase("p4")
                        || eventType.equalsIgnoreCase("ep")) {
                    return TYPE_PERIOD;
                }

            }

            if ("competition.room.user".equalsIgnoreCase(type)) {
                return TYPE_USER;
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // The list widget calls this to choose which recycled row to pass back as convertView, so
        // it must return the same code that getView switches on below.
        return getDiscussType(discusses.get(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each case follows the same pattern. It looks for this type's holder on the recycled view
        // under the layout id key, inflates a new row when none is found (the holder's constructor
        // registers itself on the tag), then binds the item. The rebound or newly inflated view is
        // returned.
        DiscussListEntity.Discuss discuss;
        View view = convertView;
        if (discusses != null) {
            discuss = discusses.get(position);

            switch (getItemViewType(position)) {
                case TYPE_USER:
                    UserViewHolder userViewHolder = null;

                    // A recycled row of another type has no UserViewHolder under this key, so the
                    // instanceof check fails and a fresh user row is inflated instead of casting
                    // the wrong holder.
                    if (view != null && view.getTag(R.layout.item_data_room_user) instanceof UserViewHolder) {
                        userViewHolder = (UserViewHolder) view.getTag(R.layout.item_data_room_user);
                    }

                    if (userViewHolder == null) {
                        view = inflater.inflate(R.layout.item_data_room_user, parent, false);
                        userViewHolder = new UserViewHolder(view);
                    }

                    // A focusable child inside a list row takes touch focus from the row, so the
                    // text is made non-focusable before its own click listener is set.
                    userViewHolder.content.setFocusable(false);
                    // The position is stored as a string on the view and read back in onClick.
                    // Because the listener reads the tag when it fires, a recycled row always
                    // reports the position it was most recently bound to.
                    userViewHolder.content.setTag("" + position);
                    userViewHolder.content.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            RichTextView textView = (RichTextView) v;
                            // A tap on a mention span inside the text is left to the span; only
                            // taps on other parts of the text open the item dialog.
                            if (!textView.isMentionClicked()) {
                                String tag = v.getTag().toString();

                                int thePosition = Integer.valueOf(tag);
                                discussFragment.showItemDialog(thePosition);
                            }
                        }
                    });

                    DiscussListEntity.Discuss item = (DiscussListEntity.Discuss) getItem(position);
                    userViewHolder.bind(item);


                    // The match is case-insensitive. The id of the comment currently shown on this
                    // row decides whether the highlight colour or the plain background is used.
                    if (!TextUtils.isEmpty(selectedDiscussId)) {
                        if (selectedDiscussId.equalsIgnoreCase(discuss.getId())) {
                            view.setBackgroundColor(context.getResources().getColor(R.color.purple5_alpha));
                        } else {
                            view.setBackgroundColor(context.getResources().getColor(R.color.white_background));
                        }
                    }
                    break;
                case TYPE_LIVE:
                    LiveViewHolder liveViewHolder = null;

                    if (view != null && view.getTag(R.layout.item_data_room_live) instanceof LiveViewHolder) {
                        liveViewHolder = (LiveViewHolder) view.getTag(R.layout.item_data_room_live);
                    }

                    if (liveViewHolder == null) {
                        view = inflater.inflate(R.layout.item_data_room_live, parent, false);
                        liveViewHolder = new LiveViewHolder(view);
                    }

                    liveViewHolder.bind((DiscussListEntity.Discuss) getItem(position));
                    break;
                case TYPE_END:
                    // The layout depends on the sport. Soccer rows show team names and the score
                    // through EndViewHolder. Basketball rows show only the score text. For any
                    // other sport, nothing is inflated or bound here and convertView is returned
                    // as it came in.
                    if ("soccer".equalsIgnoreCase(sport)) {
                        EndViewHolder endViewHolder = null;

                        if (view != null && view.getTag(R.layout.item_comp_end) instanceof EndViewHolder) {
                            endViewHolder = (EndViewHolder) view.getTag(R.layout.item_comp_end);
                        }

                        if (endViewHolder == null) {
                            view = inflater.inflate(R.layout.item_comp_end, parent, false);
                            endViewHolder = new EndViewHolder(view);
                        }

                        endViewHolder.bind((DiscussListEntity.Discuss) getItem(position));
                    } else if ("basketball".equalsIgnoreCase(sport)) {
                        ValueViewHolder valueViewHolder = null;

                        if (view != null && view.getTag(R.layout.item_comp_end2) instanceof ValueViewHolder) {
                            valueViewHolder = (ValueViewHolder) view.getTag(R.layout.item_comp_end2);
                        }

                        if (valueViewHolder == null) {
                            view = inflater.inflate(R.layout.item_comp_end2, parent, false);
                            valueViewHolder = new ValueViewHolder(view);
                        }

                        // Joins the getS_A and getS_B values of the event's match with " - ", so
                        // 98 and 95 become "98 - 95". The event and its match must both be
                        // non-null here.
                        valueViewHolder.setValue(discuss.getEvent().getMatch().getS_A() + " - " + discuss.getEvent().getMatch().getS_B());
                    }

                    break;
                // The begin row shows only its layout's fixed content. Nothing from the item is
                // bound, so a recycled begin row needs no reset.
                case TYPE_BEGIN:
                    BeginViewHolder beginViewHolder = null;

                    if (view != null && view.getTag(R.layout.item_comp_begin) instanceof BeginViewHolder) {
                        beginViewHolder = (BeginViewHolder) view.getTag(R.layout.item_comp_begin);
                    }

                    if (beginViewHolder == null) {
                        view = inflater.inflate(R.layout.item_comp_begin, parent, false);
                        beginViewHolder = new BeginViewHolder(view);
                    }

                    break;
                case TYPE_CARD:
                    CardViewHolder cardViewHolder = null;

                    if (view != null && view.getTag(R.layout.item_comp_card) instanceof CardViewHolder) {
                        cardViewHolder = (CardViewHolder) view.getTag(R.layout.item_comp_card);
                    }

                    if (cardViewHolder == null) {
                        view = inflater.inflate(R.layout.item_comp_card, parent, false);
                        cardViewHolder = new CardViewHolder(view);
                    }

                    cardViewHolder.bind((DiscussListEntity.Discuss) getItem(position));
                    break;
                case TYPE_EXCHANGE:
                    ExchangeViewHolder exchangeViewHolder = null;

                    if (view != null && view.getTag(R.layout.item_comp_exchange) instanceof ExchangeViewHolder) {
                        exchangeViewHolder = (ExchangeViewHolder) view.getTag(R.layout.item_comp_exchange);
                    }

                    if (exchangeViewHolder == null) {
                        view = inflater.inflate(R.layout.item_comp_exchange, parent, false);
                        exchangeViewHolder = new ExchangeViewHolder(view);
                    }

                    exchangeViewHolder.bind((DiscussListEntity.Discuss) getItem(position));
                    break;
                case TYPE_GOAL:
                    GoalViewHolder goalViewHolder = null;

                    if (view != null && view.getTag(R.layout.item_comp_goal) instanceof GoalViewHolder) {
                        goalViewHolder = (GoalViewHolder) view.getTag(R.layout.item_comp_goal);
                    }

                    if (goalViewHolder == null) {
                        view = inflater.inflate(R.layout.item_comp_goal, parent, false);
                        goalViewHolder = new GoalViewHolder(view);
                    }

                    goalViewHolder.bind((DiscussListEntity.Discuss) getItem(position));
                    break;
                case TYPE_PERIOD:
                    LabelValueViewHolder labelValueViewHolder = null;

                    if (view != null) {
                        // This case reads the holder stored under the item_comp_p1 key, the same
                        // key the LabelValueViewHolder below is created with, so a recycled period
                        // row is found again.
                        labelValueViewHolder = (LabelValueViewHolder) view.getTag(R.layout.item_comp_p1);
                    }

                    if (labelValueViewHolder == null) {
                        view = inflater.inflate(R.layout.item_comp_p1, parent, false);
                        labelValueViewHolder = new LabelValueViewHolder(view, R.layout.item_comp_p1);
                    }


                    // The label stays empty for an event type not listed here, but getDiscussType
                    // sends only p1 to p4 and "ep" to this case, so one of the five branches
                    // always sets it.
                    String labelText = "";
                    String eventType = discuss.getEvent().getEvent_type();

                    if ("p1".equalsIgnoreCase(eventType)) {
                        labelText = "第一节：";
                    } else if ("p2".equalsIgnoreCase(eventType)) {
                        labelText = "第二节：";
                    } else if ("p3".equalsIgnoreCase(eventType)) {
                        labelText = "第三节：";
                    } else if ("p4".equalsIgnoreCase(eventType)) {
                        labelText = "第四节：";
                    } else if ("ep".equalsIgnoreCase(eventType)) {
                        labelText = "加时赛：";
                    }

                    // The score text stays empty when the event has no match object, so the row
                    // still shows its label.
                    MatchInfo info = discuss.getEvent().getMatch();
                    String value = "";
                    if (info != null) {
                        value = info.getS_A() + " - " + info.getS_B();
                    }

                    labelValueViewHolder.setLabelValue(labelText, value);
                    break;
                // Items that getDiscussType maps to -1 get no view from this branch.
                default:
                    view = null;
                    break;
            }
        } else {
            view = null;
        }
        return view;
    }

    /**
     * 用户评论的事件记录
     */
    public class UserViewHolder {
        /**
         * Fields are filled once in the constructor and then reused for every comment that this
         * row shows as it is recycled.
         */
        public CircleImageView avatar;
        public TextView supportCount;
        public TextView userName;
        public RichTextView content;
        public TextView time;
        public ImageView supportIcon;
        ImageView commentImage;
        ImageView teamBadge;

        /**
         * Looks up the child views and installs the avatar click listener once per inflated row,
         * then stores this holder under the item_data_room_user key that getView checks.
         */
        public UserViewHolder(View convertView) {
            avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            userName = (TextView) convertView.findViewById(R.id.tvUserName);
            content = (RichTextView) convertView.findViewById(R.id.tvContent);
            time = (TextView) convertView.findViewById(R.id.tvTime);
            supportIcon = (ImageView) convertView.findViewById(R.id.ivSupport);
            supportCount = (TextView) convertView.findViewById(R.id.tvSupportNum);
            commentImage = (ImageView) convertView.findViewById(R.id.ivCommentImage);

            // Opens the profile of the user id found on the avatar's tag, which bind sets on every
            // call. A click before the first bind would find no tag.
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String tag = v.getTag().toString();
                    Intent intent = new Intent(context, UserProfileActivity.class);
                    intent.putExtra(AppConstants.userIdKey, tag);
                    context.startActivity(intent);
                }
            });

            teamBadge = (ImageView) convertView.findViewById(R.id.ivMyTeam);

            convertView.setTag(R.layout.item_data_room_user, this);
        }

        public void bind(final DiscussListEntity.Discuss item) {
            // The item must have a creator, because its name, badge uri, picture, gender and id
            // are all read without a null check.
            final User user = item.getCreator();
            userName.setText(user.getUsername());

            // Comments with no text hide the content view. Comments that have text restore
            // VISIBLE, which matters because a recycled row may have been hidden before.
            if (TextUtils.isEmpty(item.getText())) {
                content.setVisibility(View.GONE);
            } else {
                content.setVisibility(View.VISIBLE);
                // Each "<br>" in the comment text becomes a newline before refreshSpans, so the
                // span handling runs on the final line layout.
                content.setText(item.getText().replace("<br>", "\n"));
                content.refreshSpans();
            }

            // The badge is hidden first and made VISIBLE only for a valid home-team uri, so a
            // recycled row never keeps the previous user's badge.
            teamBadge.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(user.getHome_team_uri())) {
                // The badge uri must split on ":" into exactly three parts. For "a:b:c",
                // teamImageUrl receives "c" first and "b" second; any other part count leaves the
                // badge hidden.
                String[] uri_parts = user.getHome_team_uri().split(":");
                if (uri_parts.length == 3) {
                    String url = ImageUrls.teamImageUrl(uri_parts[2], uri_parts[1]);
                    imageLoader.displayImage(url, teamBadge, R.drawable.ic_avatar_team_small, true);
                    teamBadge.setVisibility(View.VISIBLE);
                }
            }

            // Only the first image in the list is loaded into the row. The click opens the pager
            // with the whole list at index 0, and the cast requires getImage_uris to return an
            // ArrayList.
            if (item.getImage_uris() != null && item.getImage_uris().size() > 0) {
                commentImage.setVisibility(View.VISIBLE);
                imageLoader.displayImage(item.getImage_uris().get(0), commentImage, 0, true);
                fallbackImageLoader.displayImage(item.getImage_uris().get(0), commentImage, 0, true);
                commentImage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ImagePagerActivity.class);
                        Bundle param = new Bundle();
                        param.putString("type", "big_picture_save");
                        param.putSerializable("paths", (ArrayList<String>) item.getImage_uris());
                        param.putInt("index", 0);
                        intent.putExtras(param);
                        context.startActivity(intent);
                    }
                });
            } else {
                commentImage.setVisibility(View.GONE);
            }


            // The creation time is read as "yyyy-MM-dd HH:mm:ss" in UTC, so a server value of
            // "2000-01-01 12:00:00" is read as noon UTC, whatever the device's own time zone.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date itemDate = null;
            try {
                // If parsing fails, or the string is null, the exception is swallowed and itemDate
                // stays null. That null is then passed on to formatTimeAgo.
                itemDate = sdf.parse(item.getCreate_at());
            } catch (Exception e) {
            }

            time.setText(DateUtils.formatTimeAgo(itemDate));
            // Gender 2 picks the female placeholder and any other value picks the male one. The
            // placeholder is used both while a remote avatar loads and when the user has no
            // picture.
            if (!TextUtils.isEmpty(user.getProfile_picture())) {
                if (user.getGender() == 2) {
                    imageLoader.displayAvatar(AvatarUrls.toUrl(user.getProfile_picture()),
                            avatar, R.drawable.ic_user_female);
                } else {
                    imageLoader.displayAvatar(AvatarUrls.toUrl(user.getProfile_picture()),
                            avatar, R.drawable.ic_user_male);
                }
            } else {
                if (user.getGender() == 2) {
                    avatar.setImageResource(R.drawable.ic_user_female);
                } else {
                    avatar.setImageResource(R.drawable.ic_user_male);
                }

            }
            // Refreshed on every bind so the avatar listener set in the constructor opens the
            // profile of the user now shown, not an earlier one.
            avatar.setTag(user.getUser_id());

            if (item.isSupported()) {
                supportIcon.setImageResource(R.drawable.ic_home_like_hl);
            } else {
                supportIcon.setImageResource(R.drawable.ic_home_like_nor);
            }


            // Adding an empty string turns the count into text, so setText never takes the integer
            // overload that treats its argument as a resource id.
            supportCount.setText(item.getSupport_count() + "");
        }
    }

    /**
     * 比赛直播的文字转播
     */
    public class LiveViewHolder {
        /**
         * Child views of a live commentary row. The image container is emptied and refilled on
         * every bind.
         */
        public TextView minute;
        public RichTextView content;
        public TextView name;
        public LinearLayout imageContainer;

        /**
         * Stores this holder under the item_data_room_live key, so getView's instanceof check
         * finds it on recycled live rows.
         */
        public LiveViewHolder(View view) {
            minute = (TextView) view.findViewById(R.id.tvMinute);
            content = (RichTextView) view.findViewById(R.id.tvContent);
            name = (TextView) view.findViewById(R.id.tvName);
            imageContainer = (LinearLayout) view.findViewById(R.id.llImageViewContainer);
            view.setTag(R.layout.item_data_room_live, this);
        }

        public void bind(final DiscussListEntity.Discuss item) {
            name.setText(item.getCreator().getUsername());
            // A non-empty minute is shown with an apostrophe, so "67" becomes "67'". An empty
            // minute hides the view, and a recycled row shows it again only when the new item has
            // one.
            String strMinute = item.getEvent().getMinute();
            if (!TextUtils.isEmpty(strMinute)) {
                minute.setText(strMinute + "'");
                minute.setVisibility(View.VISIBLE);
            } else {
                minute.setVisibility(View.GONE);
            }

            // The event and its text must be non-null here. Each "<br>" is turned into a newline,
            // as in user comments.
            String theContent = item.getEvent().getText().replace("<br>", "\n");
            final List<String> imageUris = item.getEvent().getImage_uris();
            content.setText(theContent);
            content.refreshSpans();

            // Clearing first stops a recycled row from keeping the images of the item it showed
            // before, since new ImageViews are appended on each bind.
            imageContainer.removeAllViews();

            if (imageUris != null && imageUris.size() > 0) {
                imageContainer.setVisibility(View.VISIBLE);
                // One ImageView is built per uri, in list order, so a child's index in the
                // container equals its uri's index in imageUris. The click handler below relies on
                // this.
                for (int i = 0; i < imageUris.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // LayoutParams margins are in pixels, so the 5-pixel gap above and below each
                    // image varies in size with screen density.
                    imageParams.setMargins(0, 5, 0, 5);
                    imageParams.gravity = Gravity.LEFT;
                    imageView.setLayoutParams(imageParams);
                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                    imageView.setAdjustViewBounds(true);


                    imageLoader.displayImage(imageUris.get(i), imageView,
                            0, true);

                    // The item is stored on each image so the shared click logic reads the image
                    // list from the view at click time, not from a captured variable.
                    imageView.setTag(item);

                    imageContainer.addView(imageView);

                    /* 查看大图 */
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DiscussListEntity.Discuss tag = (DiscussListEntity.Discuss) v.getTag();
                            // Returns without opening anything if the tag, its event or its image
                            // list is missing or empty.
                            if (tag == null || tag.getEvent() == null) {
                                return;
                            }

                            List<String> imageUris = tag.getEvent().getImage_uris();

                            if (imageUris == null || imageUris.isEmpty()) {
                                return;
                            }

                            Intent intent = new Intent(context, ImagePagerActivity.class);
                            Bundle param = new Bundle();
                            param.putString("type", "big_picture_save");
                            param.putSerializable("paths", (ArrayList<String>) imageUris);

                            // Finds the tapped view among its parent's children to get the
                            // starting page. For example, a tap on the third image gives index 2,
                            // which matches imageUris.get(2) because of the order the images were
                            // added in. If the view is not found, the index stays 0.
                            int imageIndex = 0;
                            LinearLayout parent = (LinearLayout) v.getParent();
                            if (parent != null && parent.getChildCount() > 0) {
                                int childCount = parent.getChildCount();
                                for (int index = 0; index < childCount; index++) {
                                    if (parent.getChildAt(index) == v) {
                                        imageIndex = index;
                                        break;
                                    }
                                }
                            }
                            param.putInt("index", imageIndex);
                            intent.putExtras(param);
                            context.startActivity(intent);
                        }
                    });
                }
            } else {
                imageContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 单值视图（比赛结束时两队比分）
     */
    public class ValueViewHolder {
        public TextView valueView;

        public ValueViewHolder(View convertView) {
            // A single text view shows the score line that getView builds for basketball match-end
            // rows.
            valueView = (TextView) convertView.findViewById(R.id.tvValue);

            convertView.setTag(this);
        }

        public void setValue(String value) {
            valueView.setText(value);
        }
    }

    /**
     * 比赛结束的事件记录
     */
    public class EndViewHolder {
        public TextView team1Name;
        public TextView team2Name;
        public TextView score;

        /**
         * Stores this holder under the item_comp_end key that the soccer branch of getView checks.
         */
        public EndViewHolder(View view) {
            team1Name = (TextView) view.findViewById(R.id.item_end_team1);
            team2Name = (TextView) view.findViewById(R.id.item_end_team2);
            score = (TextView) view.findViewById(R.id.item_end_soccer);

            view.setTag(R.layout.item_comp_end, this);
        }

        public void bind(DiscussListEntity.Discuss item) {
            // Shows both team names and the getS_A and getS_B values joined with " - ". If the
            // event has no match, nothing is changed and the row keeps its earlier text.
            MatchInfo info = item.getEvent().getMatch();
            if (info != null) {
                team1Name.setText(info.getTeam_A().getTeam_A_name());
                team2Name.setText(info.getTeam_B().getTeam_B_name());
                score.setText(info.getS_A() + " - " + info.getS_B());
            }


        }
    }


    public class BeginViewHolder {
        /**
         * Holds no views. It only marks a begin row under the item_comp_begin key so getView can
         * tell it apart from other row types.
         */
        public BeginViewHolder(View view) {

            view.setTag(R.layout.item_comp_begin, this);
        }

        public void bind(DiscussListEntity.Discuss item) {
        }
    }

    /**
     * Binds a label and a value to two text views. The caller chooses the tag key through resId,
     * and getView uses item_comp_p1 both to create and to look up this holder.
     */
    public class LabelValueViewHolder {
        public TextView labelView;
        public TextView valueView;

        public LabelValueViewHolder(View view, int resId) {
            labelView = (TextView) view.findViewById(R.id.tvLabel);
            valueView = (TextView) view.findViewById(R.id.tvValue);

            view.setTag(resId, this);
        }

        public void setLabelValue(String label, String value) {
            labelView.setText(label);
            valueView.setText(value);
        }
    }

    /**
     * Holds two mirrored halves of a substitution row. Only one half is visible at a time, chosen
     * by which team the player in SI belongs to.
     */
    public class ExchangeViewHolder {
        public CircleImageView leftAvatar1;
        public CircleImageView leftAvatar2;
        public CircleImageView rightAvatar1;
        public CircleImageView rightAvatar2;
        public TextView leftText1;
        public TextView leftText2;
        public TextView rightText1;
        public TextView rightText2;
        public TextView leftTime;
        public TextView rightTime;
        public View leftLayout;
        public View rightLayout;

        public ExchangeViewHolder(View view) {
            leftAvatar1 = (CircleImageView) view.findViewById(R.id.item_exchange_left_cigv1);
            leftAvatar2 = (CircleImageView) view.findViewById(R.id.item_exchange_left_cigv2);
            rightAvatar1 = (CircleImageView) view.findViewById(R.id.item_exchange_right_cigv1);
            rightAvatar2 = (CircleImageView) view.findViewById(R.id.item_exchange_right_cigv2);
            leftText1 = (TextView) view.findViewById(R.id.item_exchange_left_tv1);
            leftText2 = (TextView) view.findViewById(R.id.item_exchange_left_tv2);
            rightText1 = (TextView) view.findViewById(R.id.item_exchange_right_tv1);
            rightText2 = (TextView) view.findViewById(R.id.item_exchange_right_tv2);
            leftLayout = view.findViewById(R.id.item_exchange_left_layout);
            rightLayout = view.findViewById(R.id.item_exchange_right_layout);
            leftTime = (TextView) view.findViewById(R.id.item_exchange_time_left);
            rightTime = (TextView) view.findViewById(R.id.item_exchange_time_right);

            view.setTag(R.layout.item_comp_exchange, this);
        }

        /**
         * The event's person event and its SI and SO entries must all be non-null, because they
         * are dereferenced here before any check.
         */
        public void bind(DiscussListEntity.Discuss item) {
            DiscussListEntity.PersonEvent personEvent = item.getEvent().getPerson_event();
            String siUrl = ImageUrls.personImageUrl(item.getEvent().getPerson_event().SI.getPerson_id(), sport);
            String soUrl = ImageUrls.personImageUrl(item.getEvent().getPerson_event().SO.getPerson_id(), sport);
            // The row shows the left half when SI's team id equals team A's id (case-insensitive),
            // and the right half otherwise. Each branch hides the other half, so a recycled row
            // never shows both.
            if (personEvent.SI.getTeam_id().equalsIgnoreCase(item.getEvent().getMatch().getTeam_A().getTeam_A_id())) {
                rightLayout.setVisibility(View.GONE);
                leftLayout.setVisibility(View.VISIBLE);

                leftText1.setText(personEvent.SI.getPerson());
                leftText2.setText(personEvent.SO.getPerson());
                if (!TextUtils.isEmpty(item.getEvent().getMinute_extra())) {
                    // With an extra minute present, both strings must be integers or parseInt
                    // throws. The two ints are added before the apostrophe is appended, so "90"
                    // and "3" give "93'", not "903'".
                    int minute = Integer.parseInt(item.getEvent().getMinute());
                    int exMinute = Integer.parseInt(item.getEvent().getMinute_extra());
                    leftTime.setText(minute + exMinute + "'");
                } else {
                    // Without an extra minute, the minute string is shown as it is, followed by an
                    // apostrophe.
                    leftTime.setText(item.getEvent().getMinute() + "'");
                }

                // Both avatars use the male placeholder while loading, whatever the player. The
                // URLs were built from each player's id and the adapter's sport.
                imageLoader.displayAvatar(siUrl, leftAvatar1, R.drawable.ic_user_male);
                imageLoader.displayAvatar(soUrl, leftAvatar2, R.drawable.ic_user_male);
            } else {
                leftLayout.setVisibility(View.GONE);
                rightLayout.setVisibility(View.VISIBLE);

                rightText1.setText(personEvent.SI.getPerson());
                rightText2.setText(personEvent.SO.getPerson());
                if (!TextUtils.isEmpty(item.getEvent().getMinute_extra())) {
                    int minute = Integer.parseInt(item.getEvent().getMinute());
                    int exMinute = Integer.parseInt(item.getEvent().getMinute_extra());
                    rightTime.setText(minute + exMinute + "'");
                } else {
                    rightTime.setText(item.getEvent().getMinute() + "'");
                }

                imageLoader.displayAvatar(siUrl, rightAvatar1, R.drawable.ic_user_male);
                imageLoader.displayAvatar(soUrl, rightAvatar2, R.drawable.ic_user_male);
            }

        }
    }

    /**
     * Holds mirrored left and right halves for a goal row, plus score, description, assist and
     * time views on each side. bind sets visibility for all of them.
     */
    public class GoalViewHolder {
        public CircleImageView leftAvatar;
        public CircleImageView rightAvatar;
        public TextView leftPlayer;
        public TextView rightPlayer;
        public TextView leftDesc;
        public TextView rightDesc;
        public TextView leftAssist;
        public TextView rightAssist;
        public TextView leftScore;
        public TextView rightScore;
        public TextView leftAssistTag;
        public TextView rightAssistTag;
        public View leftLayout;
        public View rightLayout;
        public TextView leftTime;
        public TextView rightTime;

        public GoalViewHolder(View view) {
            leftAvatar = (CircleImageView) view.findViewById(R.id.item_goal_palyer_left_cigv);
            rightAvatar = (CircleImageView) view.findViewById(R.id.item_goal_palyer_right_cigv);
            leftPlayer = (TextView) view.findViewById(R.id.item_goal_player_left_tv);
            rightPlayer = (TextView) view.findViewById(R.id.item_goal_player_right_tv);
            leftAssist = (TextView) view.findViewById(R.id.item_goal_assist_left_tv);
            rightAssist = (TextView) view.findViewById(R.id.item_goal_assist_right_tv);
            leftScore = (TextView) view.findViewById(R.id.item_goal_score_left);
            rightScore = (TextView) view.findViewById(R.id.item_goal_score_right);
            leftAssistTag = (TextView) view.findViewById(R.id.item_goal_assist_left_tag);
            rightAssistTag = (TextView) view.findViewById(R.id.item_goal_assist_right_tag);
            leftLayout = view.findViewById(R.id.item_goal_left_layout);
            rightLayout = view.findViewById(R.id.item_goal_right_layout);
            leftTime = (TextView) view.findViewById(R.id.item_goal_time_left);
            rightTime = (TextView) view.findViewById(R.id.item_goal_time_right);
            leftDesc = (TextView) view.findViewById(R.id.item_goal_desc_left);
            rightDesc = (TextView) view.findViewById(R.id.item_goal_desc_right);

            view.setTag(R.layout.item_comp_goal, this);
        }

        /**
         * Nothing is bound when G is null, so the row keeps whatever it showed before.
         */
        public void bind(DiscussListEntity.Discuss item) {
            String url;
            DiscussListEntity.PersonEvent personEvent = item.getEvent().getPerson_event();

            if (personEvent.G != null) {
                url = ImageUrls.personImageUrl(item.getEvent().getPerson_event().G.getPerson_id(), sport);
                // The scorer's side is left when G's team id equals team A's id
                // (case-insensitive), and right otherwise. Player, assist, time and avatar go on
                // the scorer's side.
                if (personEvent.G.getTeam_id().equalsIgnoreCase(item.getEvent().getMatch().getTeam_A().getTeam_A_id())) {
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);

                    // score and description are shown on the side opposite the scorer
                    rightScore.setVisibility(View.VISIBLE);
                    rightDesc.setVisibility(View.VISIBLE);
                    leftScore.setVisibility(View.GONE);
                    leftDesc.setVisibility(View.GONE);

                    leftPlayer.setText(personEvent.G.getPerson());
                    // The assist name and its tag are shown together when AS is present and hidden
                    // together otherwise, so a recycled row never keeps an old assist.
                    if (personEvent.AS != null) {
                        leftAssistTag.setVisibility(View.VISIBLE);
                        leftAssist.setVisibility(View.VISIBLE);
                        leftAssist.setText(personEvent.AS.getPerson());
                    } else {
                        leftAssist.setVisibility(View.GONE);
                        leftAssistTag.setVisibility(View.GONE);
                    }

                    rightScore.setText(item.getEvent().getMatch().getS_A() + " - " + item.getEvent().getMatch().getS_B());
                    // Same time rule as substitutions: the extra minute is added numerically, so
                    // "45" plus "2" shows "47'", and both strings must parse as integers.
                    if (!TextUtils.isEmpty(item.getEvent().getMinute_extra())) {
                        int minute = Integer.parseInt(item.getEvent().getMinute());
                        int exMinute = Integer.parseInt(item.getEvent().getMinute_extra());
                        leftTime.setText(minute + exMinute + "'");
                    } else {
                        leftTime.setText(item.getEvent().getMinute() + "'");
                    }

                    // G's code must be non-null. "OG" and "PG" each set a fixed description text;
                    // any other code hides the description that was just made visible.
                    if (item.getEvent().getPerson_event().G.getCode().equals("OG")) {
                        rightDesc.setText("乌龙球");
                    } else if (item.getEvent().getPerson_event().G.getCode().equals("PG")) {
                        rightDesc.setText("点球");
                    } else {
                        rightDesc.setVisibility(View.GONE);
                    }

                    imageLoader.displayAvatar(url, leftAvatar, R.drawable.ic_user_male);
                } else {
                    // Mirror of the branch above. The player, assist and time go on the right, and
                    // the score and description go on the left.
                    leftLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.VISIBLE);

                    rightScore.setVisibility(View.GONE);
                    rightDesc.setVisibility(View.GONE);
                    leftScore.setVisibility(View.VISIBLE);
                    leftDesc.setVisibility(View.VISIBLE);

                    rightPlayer.setText(personEvent.G.getPerson());
                    if (personEvent.AS != null) {
                        rightAssistTag.setVisibility(View.VISIBLE);
                        rightAssist.setVisibility(View.VISIBLE);
                        rightAssist.setText(personEvent.AS.getPerson());
                    } else {
                        rightAssistTag.setVisibility(View.GONE);
                        rightAssist.setVisibility(View.GONE);
                    }

                    // The score is always written as getS_A first, then getS_B, on whichever side
                    // shows it.
                    leftScore.setText(item.getEvent().getMatch().getS_A() + " - " + item.getEvent().getMatch().getS_B());
                    if (!TextUtils.isEmpty(item.getEvent().getMinute_extra())) {
                        int minute = Integer.parseInt(item.getEvent().getMinute());
                        int exMinute = Integer.parseInt(item.getEvent().getMinute_extra());
                        rightTime.setText(minute + exMinute + "'");
                    } else {
                        rightTime.setText(item.getEvent().getMinute() + "'");
                    }

                    if (item.getEvent().getPerson_event().G.getCode().equals("OG")) {
                        leftDesc.setText("乌龙球");
                    } else if (item.getEvent().getPerson_event().G.getCode().equals("PG")) {
                        leftDesc.setText("点球");
                    } else {
                        leftDesc.setVisibility(View.GONE);
                    }

                    imageLoader.displayAvatar(url, rightAvatar, R.drawable.ic_user_male);
                }
            }
        }
    }

    /**
     * Holds a shared event icon and mirrored left and right halves for a card row. bind fills them
     * from whichever card entries the person event carries.
     */
    public class CardViewHolder {
        public ImageView eventImage;
        public CircleImageView leftAvatar;
        public CircleImageView rightAvatar;
        public TextView leftName;
        public TextView rightName;
        public TextView leftTime;
        public TextView rightTime;
        public View leftLayout;
        public View rightLayout;

        public CardViewHolder(View view) {
            eventImage = (ImageView) view.findViewById(R.id.item_card_event_img);
            leftName = (TextView) view.findViewById(R.id.item_card_left_name);
            rightName = (TextView) view.findViewById(R.id.item_card_right_name);
            leftTime = (TextView) view.findViewById(R.id.item_card_left_time);
            rightTime = (TextView) view.findViewById(R.id.item_card_right_time);
            leftAvatar = (CircleImageView) view.findViewById(R.id.item_card_left_civ);
            rightAvatar = (CircleImageView) view.findViewById(R.id.item_card_right_civ);
            leftLayout = view.findViewById(R.id.item_card_left_layout);
            rightLayout = view.findViewById(R.id.item_card_right_layout);

            view.setTag(R.layout.item_comp_card, this);
        }

        /**
         * RC, Y2C and YC are checked in that order, and each non-null entry rewrites the same
         * views. If more than one is present, the last one checked decides the name, side, time,
         * avatar and icon. If all three are null, nothing is changed.
         */
        public void bind(DiscussListEntity.Discuss item) {
            String url;

            DiscussListEntity.PersonEvent personEvent = item.getEvent().getPerson_event();
            // The side is chosen by comparing the carded player's team id with team A's id: equal
            // means left, otherwise right.
            if (personEvent.RC != null) {
                url = ImageUrls.personImageUrl(item.getEvent().getPerson_event().RC.getPerson_id(), sport);
                if (personEvent.RC.getTeam_id().equalsIgnoreCase(item.getEvent().getMatch().getTeam_A().getTeam_A_id())) {
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);
                    leftName.setText(personEvent.RC.getPerson());
                    // Minute and extra minute are summed as integers when the extra minute is
                    // non-empty; otherwise the minute string is shown with an apostrophe.
                    if (!TextUtils.isEmpty(item.getEvent().getMinute_extra())) {
                        int minute = Integer.parseInt(item.getEvent().getMinute());
                        int exMinute = Integer.parseInt(item.getEvent().getMinute_extra());

                        leftTime.setText(minute + exMinute + "'");
                    } else {
                        leftTime.setText(item.getEvent().getMinute() + "'");
                    }

                    imageLoader.displayAvatar(url, leftAvatar, R.drawable.ic_user_male);
                } else {
                    leftLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.VISIBLE);
                    rightName.setText(personEvent.RC.getPerson());
                    if (!TextUtils.isEmpty(item.getEvent().getMinute_extra())) {
                        int minute = Integer.parseInt(item.getEvent().getMinute());
                        int exMinute = Integer.parseInt(item.getEvent().getMinute_extra());

                        rightTime.setText(minute + exMinute + "'");
                    } else {
                        rightTime.setText(item.getEvent().getMinute() + "'");
                    }

                    imageLoader.displayAvatar(url, rightAvatar, R.drawable.ic_user_male);
                }

                // The icon is set after the side branches, so it applies to either half.
                eventImage.setImageResource(R.drawable.ic_redcard);
            }
            // Y2C follows the same left-or-right and time logic as RC above, and sets the same
            // icon resource.
            if (personEvent.Y2C != null) {
                url = ImageUrls.personImageUrl(item.getEvent().getPerson_event().Y2C.getPerson_id(), sport);
                if (personEvent.Y2C.getTeam_id().equalsIgnoreCase(item.getEvent().getMatch().getTeam_A().getTeam_A_id())) {
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);
                    leftName.setText(personEvent.Y2C.getPerson());

                    if (!TextUtils.isEmpty(item.getEvent().getMinute_extra())) {
                        int minute = Integer.parseInt(item.getEvent().getMinute());
                        int exMinute = Integer.parseInt(item.getEvent().getMinute_extra());

                        leftTime.setText(minute + exMinute + "'");
                    } else {
                        leftTime.setText(item.getEvent().getMinute() + "'");
                    }

                    imageLoader.displayAvatar(url, leftAvatar, R.drawable.ic_user_male);
                } else {
                    leftLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.VISIBLE);

                    rightName.setText(personEvent.Y2C.getPerson());
                    if (!TextUtils.isEmpty(item.getEvent().getMinute_extra())) {
                        int minute = Integer.parseInt(item.getEvent().getMinute());
                        int exMinute = Integer.parseInt(item.getEvent().getMinute_extra());

                        rightTime.setText(minute + exMinute + "'");
                    } else {
                        rightTime.setText(item.getEvent().getMinute() + "'");
                    }

                    imageLoader.displayAvatar(url, rightAvatar, R.drawable.ic_user_male);
                }

                eventImage.setImageResource(R.drawable.ic_redcard);
            }
            // Checked last, so when present it overrides anything set by the RC or Y2C blocks
            // above it.
            if (personEvent.YC != null) {
                url = ImageUrls.personImageUrl(item.getEvent().getPerson_event().YC.getPerson_id(), sport);
                if (personEvent.YC.getTeam_id().equalsIgnoreCase(item.getEvent().getMatch().getTeam_A().getTeam_A_id())) {
                    leftLayout.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);
                    leftName.setText(personEvent.YC.getPerson());
                    if (!TextUtils.isEmpty(item.getEvent().getMinute_extra())) {
                        int minute = Integer.parseInt(item.getEvent().getMinute());
                        int exMinute = Integer.parseInt(item.getEvent().getMinute_extra());

                        leftTime.setText(minute + exMinute + "'");
                    } else {
                        leftTime.setText(item.getEvent().getMinute() + "'");
                    }

                    imageLoader.displayAvatar(url, leftAvatar, R.drawable.ic_user_male);
                } else {
                    leftLayout.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.VISIBLE);
                    rightName.setText(personEvent.YC.getPerson());
                    if (!TextUtils.isEmpty(item.getEvent().getMinute_extra())) {
                        int minute = Integer.parseInt(item.getEvent().getMinute());
                        int exMinute = Integer.parseInt(item.getEvent().getMinute_extra());

                        rightTime.setText(minute + exMinute + "'");
                    } else {
                        rightTime.setText(item.getEvent().getMinute() + "'");
                    }

                    imageLoader.displayAvatar(url, rightAvatar, R.drawable.ic_user_male);
                }

                // This block sets ic_yellowcard, unlike the two blocks above it, which both set
                // ic_redcard.
                eventImage.setImageResource(R.drawable.ic_yellowcard);
            }
        }
    }
}
