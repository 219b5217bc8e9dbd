/*
 * An EditText that keeps mentions as bracketed text tags of the form [type(id)label] and shows
 * each tag as one image span drawn from a layout. Typing "@" plus a word calls searchUsers through
 * onTextChanged, which opens a popup list and asks DataRepository for the user's follow list
 * (empty word) or a user search, stamped with requestId. Replies arrive on the EventBus in the two
 * onEventMainThread handlers, which fill the shared users list that UserListAdapter shows.
 * Scrolling to the last row pages in more results, and tapping a row replaces the typed "@word"
 * with a user tag through insertMention. The bus is registered while the popup is open and
 * unregistered by its dismiss listener.
 */
package com.velbetix.ycq.view.spanned;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.events.relation.UserFollowListEvent;
import com.velbetix.ycq.events.user.SearchUserEvent;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AvatarUrls;
import unnamed.DataRepository;
import unnamed.DateUtils;
import unnamed.ImageLoader;
import unnamed.ImageTagSpan;
import unnamed.LinkSpan;
import unnamed.MatchDetailSpan;
import unnamed.PlainLinkSpan;
import unnamed.PlayerSpan;
import unnamed.PostCommentSpan;
import unnamed.PostDetailSpan;
import unnamed.PostFeedSpan;
import unnamed.GroupDetailSpan;
import unnamed.NoActionSpan;
import unnamed.TeamSpan;
import unnamed.WebLinkSpan;
import unnamed.UserProfileSpan;
import unnamed.DummySpan;

public class RichEditText extends EditText implements TextWatcher, AbsListView.OnScrollListener {

    /**
     * Tag types that highlightMentions scans for, each one put into mentionPattern in turn.
     */
    private final static String[] spanTypes = new String[] {"user", "emoji", "competition", "person", "team", "url", "video",
            "group", "gpost", "cpost", "image"};
    /**
     * MessageFormat puts the type into {0}, so "user" gives \[user\(.+?\).*?\], which matches
     * "[user(42)Tom]"; the id runs to the first ")" and the label to the first "]".
     */
    private static final String mentionPattern = "\\[{0}\\(.+?\\).*?\\]";

    private PopupWindow popupWindow;
    private TextView emptyView;
    private ListView listView;
    private UserListAdapter userAdapter;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Set when the bus is registered; events whose cmdId differs are ignored, so replies meant for
     * an earlier popup session are dropped.
     */
    private long requestId;
    /**
     * Counts onTextChanged calls for one edit; beforeTextChanged resets it.
     */
    int textChangeCount = 0;
    /**
     * When false, typing "@" never opens the popup or sends a query.
     */
    private boolean detectInputAt = true;
    /**
     * Set by showPopup and cleared only by the popup's dismiss listener.
     */
    private boolean popupShowing = false;
    /**
     * Range of the word after "@" in the text; mentionStart - 1 is the "@" itself. Requests read
     * the query from this range, and a row click deletes it.
     */
    private int mentionStart = 0, mentionEnd = 0;
    /**
     * Rows of the popup list: replaced on a first page, appended to when more are fetched.
     */
    private List<User> users = new ArrayList<>();
    /**
     * Index of the last visible row, updated by onScroll and read by onScrollStateChanged.
     */
    private int lastVisibleItem;
    /**
     * Cleared when a page comes back empty, which stops further paging.
     */
    private boolean hasMore = true;
    private boolean requesting = false;

    public RichEditText(Context context) {
        super(context);
        this.context = context;
        // The view registers itself as its own watcher, so beforeTextChanged and onTextChanged run
        // for each edit.
        addTextChangedListener(this);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addTextChangedListener(this);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addTextChangedListener(this);
    }

    /**
     * Inflates the mention layout, sets the caption, measures it at its natural size and lays it
     * out at least 30 by 20 px. It returns a drawable made from a copy of the view's drawing
     * cache.
     */
    private BitmapDrawable createMentionDrawable(String spanCaption) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final View spanView = inflater.inflate(R.layout.richedit_mention_text, null);
        TextView tvContent = (TextView) spanView.findViewById(R.id.tv_content);
        tvContent.setText(spanCaption);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        spanView.measure(unspecified, unspecified); //must call measure!

        // The minimum keeps both sides above zero even for an empty caption; Bitmap.createBitmap
        // rejects a width or height of zero.
        int width = Math.max(30, spanView.getMeasuredWidth());
        int height = Math.max(20, spanView.getMeasuredHeight());
        spanView.layout(0, 0, width, height); //assign sizes
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-spanView.getScrollX(), -spanView.getScrollY());
        spanView.draw(canvas);

        spanView.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = spanView.getDrawingCache();
        // The copy keeps the returned drawable independent of the cache that destroyDrawingCache
        // frees on the next line.
        Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
        spanView.destroyDrawingCache();

        return new BitmapDrawable(context.getResources(), viewBmp);
    }

    /**
     * Inserts a tag at the caret as one image span and follows it with a space. For type "user",
     * id "42" and label "Tom" the tag is "[user(42)Tom]", 13 characters; with the caret at 5 it
     * fills 5 to 18 and the space goes at 18.
     */
    public void insertMention(String type, String id, String label, Class<? extends ImageSpan> clazz) {
        String tag = "[" + type + "(" + id + ")" + label + "]";
        Drawable spanDrawable = createMentionDrawable(label);
        spanDrawable.setBounds(0, 0, spanDrawable.getIntrinsicWidth(), spanDrawable.getIntrinsicHeight());
        ImageSpan span = null;
        try {
            // The span class must have a public constructor that takes a Drawable; LinkSpan
            // subclasses then also get the context, the id as data and the label.
            span = clazz.getConstructor(Drawable.class).newInstance(spanDrawable);

            if (span instanceof LinkSpan) {
                ((LinkSpan) span).setContext(context);
                ((LinkSpan) span).setData(id);
                ((LinkSpan) span).setLabel(label);
            }
        } catch (Exception e) {
        }

        SpannableString spannableString = new SpannableString(tag);
        // One span covers the whole tag so it is drawn and deleted as a unit; EXCLUSIVE at the end
        // keeps text typed right after it out of the span.
        spannableString.setSpan(span, 0, tag.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        int start = getSelectionStart();
        getText().insert(start, spannableString);
        setSelection(start + tag.length());
        // The space lands at the tag's end, outside the span, so further typing does not join the
        // tag.
        getText().insert(getSelectionStart(), " ");
    }

    /**
     * Returns the text between the first ")" and the first "]", e.g. "Tom" from "[user(42)Tom]";
     * null when no "]" comes after the ")".
     */
    private String extractName(String tag) {
        int start = tag.indexOf(")");
        int end = tag.indexOf("]");

        return end > start ? tag.substring(start + 1, end) : null;
    }

    /**
     * Returns the text between the first "(" and the first ")", e.g. "42" from "[user(42)Tom]".
     */
    private String extractId(String tag) {
        int start = tag.indexOf("(");
        int end = tag.indexOf(")");

        return end > start ? tag.substring(start + 1, end) : null;
    }

    private LinkSpan createMentionSpan(String type, Drawable spanDrawable) {
        LinkSpan span = null;
        if (type.equalsIgnoreCase("user")) {
            span = new UserProfileSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("emoji")) {
            span = new NoActionSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("competition")) {
            span = new MatchDetailSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("person")) {
            span = new PlayerSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("team")) {
            span = new TeamSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("url")) {
            span = new WebLinkSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("video")) {
            span = new DummySpan(spanDrawable);
        } else if (type.equalsIgnoreCase("group")) {
            span = new GroupDetailSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("gpost")) {
            span = new PostFeedSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("cpost")) {
            span = new PostDetailSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("spost")) {
            span = new PostCommentSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("image")) {
            span = new PlainLinkSpan(spanDrawable);
        }

        return span;
    }

    /**
     * Builds a new SpannableString from the plain text, so spans already on the old text are
     * dropped and only spans for tag matches are added. Every match, whatever its type, gets an
     * ImageTagSpan holding the id and label, and setText then replaces the whole content.
     */
    private void highlightMentions(String editable) {
        SpannableString spannable = new SpannableString(editable);
        for (String type : spanTypes) {
            Pattern pattern = Pattern.compile(MessageFormat.format(mentionPattern, type));
            Matcher matcher = pattern.matcher(editable);
            while (matcher != null && matcher.find()) {
                String tag = matcher.group();

                String caption = extractName(tag);
                Drawable drawable = createMentionDrawable(caption);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new ImageTagSpan(drawable);
                ((ImageTagSpan) span).setContext(context);
                ((ImageTagSpan) span).setData(extractId(tag));
                ((ImageTagSpan) span).setLabel(caption);
                spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        setText(spannable);
    }

    /**
     * Turns tags that are present only as plain characters back into image spans.
     */
    public void refreshMentions() {
        String editable = getText().toString();
        highlightMentions(editable);
    }

    public void setDetectInputAt(boolean detectInputAt) {
        this.detectInputAt = detectInputAt;
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Same as isPopupShowing: whether the mention list is open.
     */
    public boolean isPanelShowing() {
        return isPopupShowing();
    }

    /**
     * Same as dismissPopup: closes the mention list.
     */
    public void hidePanel() {
        dismissPopup();
    }

    /**
     * Registers only when not yet registered. Each new session gets a fresh requestId and a
     * cleared requesting flag, so its first query is sent and replies from older sessions no
     * longer match.
     */
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
            requestId = DateUtils.getChinaTimeMillis();
            requesting = false;
        }
    }

    private void unregisterEventBus() {
        try {
            // Exceptions are swallowed so the dismiss listener still goes on to its later steps.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {

        }
    }

    /**
     * Line of the caret in the current layout, or -1 when the text has no selection.
     */
    public int getCurrentCursorLine() {
        int selectionStart = Selection.getSelectionStart(getText());
        Layout layout = getLayout();
        int line;
        if (selectionStart != -1) {
            line = layout.getLineForOffset(selectionStart);
        } else {
            line = -1;
        }
        return line;
    }

    /**
     * Top of the caret's line from getLineBounds, less the top padding.
     */
    public int getCurrentLineTop() {
        int line = getCurrentCursorLine();
        Rect r = new Rect();
        getLineBounds(line, r);
        return r.top - getPaddingTop();
    }

    /**
     * Bottom of the caret's line from getLineBounds, plus the bottom padding.
     */
    public int getCurrentLineBottom() {
        int line = getCurrentCursorLine();
        Rect r = new Rect();
        getLineBounds(line, r);
        return r.bottom + getPaddingBottom();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        textChangeCount = 0;        //每次初始化为0
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        textChangeCount++;
        if (detectInputAt) {
            // Each edit calls this twice: as this view's own TextWatcher (added in the
            // constructors) and as TextView's onTextChanged. Acting on the second runs one search.
            if (textChangeCount == 2) {  // act on the second change callback since the last reset
                // start + count is the end of the inserted text, which is where the caret sits
                // after typing.
                String keyword = extractMentionKeyword(s, start, count);
                searchUsers(keyword);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * A non-null keyword (even "") opens the popup and queries. Null closes the popup. The
     * requesting flag allows one request in flight; it is cleared by a matching event or when a
     * new popup session starts.
     */
    private void searchUsers(String keyword) {
        if (keyword != null) {
            if (!popupShowing) {
                showPopup();
            }

            if (!requesting) {
                requesting = true;
                // Query is the text between mentionStart and mentionEnd, e.g. "to" for "hi @to"
                // with mentionStart 4 and mentionEnd 6.
                String str = getText().toString().substring(mentionStart, mentionEnd);
                hasMore = true;
                // An empty query, from a bare "@", asks for the first page of the signed-in user's
                // follow list, 20 at a time; false means this is not a fetch-more.
                if (TextUtils.isEmpty(str)) {
                    DataRepository.getInstance().saveUserFollowList(requestId, MyApplication.getInstance()
                            .getUserModel().getUser_id(), false, 20);
                } else {
                    try {
                        // If encoding throws, the unencoded text is sent.
                        str = URLEncoder.encode(str, "UTF-8");
                    } catch (Exception e) {
                    }
                    DataRepository.getInstance().saveSearchUser(requestId, false, str);
                }
            }
        } else {
            if (popupShowing) {
                dismissPopup();
            }
        }
    }

    private String extractMentionKeyword(CharSequence s, int start, int count) {
        String keyword = null;
        String regex = "@([a-z|A-Z|\\.|\\-|\\_|0-9|\\u4e00-\\u9fa5]*)(?=\\s|$)"; // the content behind @
        Pattern atPattern = Pattern.compile(regex);
        Matcher atMatcher = atPattern.matcher(s.toString());
        while (atMatcher.find()) {
            if (atMatcher.start(1) <= start + count && start + count <= atMatcher.end(1)) {
                mentionStart = atMatcher.start(1);
                mentionEnd = atMatcher.end(1);
                // Cuts the range at the caret so only the part before it is queried; an empty word
                // is left as is.
                if (mentionEnd != mentionStart && start + count != mentionEnd) {
                    mentionEnd = start + count;
                }
                keyword = atMatcher.group(1);
                break;
            }
        }

        return keyword;
    }

    /**
     * Builds the popup once on first use and reuses it, registers the bus, and then picks a place
     * for the list from where the caret's line sits.
     */
    private void showPopup() {
        popupShowing = true;
        registerEventBus();

        // 240 by 190 dp, turned into pixels for the current screen density.
        final int contentWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics());
        final int contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190, getResources().getDisplayMetrics());

        if (popupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View contentView = inflater.inflate(R.layout.popup_list, null, true);

            popupWindow = new PopupWindow(contentView, contentWidth, contentHeight);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // INPUT_METHOD_NEEDED keeps the soft keyboard working while the list is showing.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.mention_pop_bg));

            // Undoes what showPopup set up so the next "@" starts a fresh session: the bus is
            // unregistered, pending avatar loads are cancelled and popupShowing is cleared.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    unregisterEventBus();
                    imageLoader.cancelPending();
                    popupShowing = false;
                }
            });

            listView = (ListView) contentView.findViewById(R.id.listView);
            emptyView = (TextView) contentView.findViewById(R.id.tvEmpty);
            userAdapter = new UserListAdapter();
            listView.setAdapter(userAdapter);
            listView.setOnScrollListener(this);
            imageLoader = new ImageLoader();
        }

        // Three cases: shown with a y offset of line bottom plus list height when that sum is less
        // than the view's bottom, else at the line top when the list fits above it, else as a
        // drop-down under this view, centred and 5 px down.
        if (getCurrentLineBottom() + contentHeight < getBottom()) {
            popupWindow.showAtLocation(RichEditText.this, Gravity.TOP | Gravity.CENTER, 0, getCurrentLineBottom() + contentHeight);
        } else if (getCurrentLineTop() - contentHeight > 0) {
            popupWindow.showAtLocation(RichEditText.this, Gravity.TOP | Gravity.CENTER, 0, getCurrentLineTop());
        } else {
            popupWindow.showAsDropDown(this, (getWidth() - contentWidth) / 2, 5);
        }
    }

    /**
     * On any scroll state change, asks for the next page when the last visible row is the last row
     * and more may exist; with 20 rows that means lastVisibleItem 19.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (lastVisibleItem >= userAdapter.getCount() - 1) {
            if (hasMore) {
                loadMoreUsers();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // E.g. first visible 12 and 8 visible gives 19.
        lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
    }

    /**
     * Sends the same query as searchUsers but as a fetch-more (true), and leaves hasMore as it is.
     */
    private void loadMoreUsers() {
        if (!requesting) {
            requesting = true;
            String str = getText().toString().substring(mentionStart, mentionEnd);
            if (TextUtils.isEmpty(str)) {
                DataRepository.getInstance().saveUserFollowList(requestId, MyApplication.getInstance()
                        .getUserModel().getUser_id(), true, 20);
            } else {
                try {
                    str = URLEncoder.encode(str, "UTF-8");
                } catch (Exception e) {
                }
                DataRepository.getInstance().saveSearchUser(requestId, true, str);
            }
        }
    }

    /**
     * Handles follow-list replies for this session. A cached reply clears the list and fills it
     * from the cache. A first network page clears the list and shows a hint when it is empty, else
     * scrolls back to the top after filling. A fetch-more reply appends, and an empty page stops
     * paging. Any other failed reply clears requesting and goes to the app's exception handler.
     */
    public void onEventMainThread(UserFollowListEvent event) {
        if (event.cmdId == requestId) {
            if (event.isFromCache || event.result == 0) {
                requesting = false;
                if (event.isFromCache) {
                    users.clear();
                } else if (!event.isFetchingMore) {
                    users.clear();
                    if (event.data == null || event.data.isEmpty()) {
                        hasMore = false;
                        emptyView.setText("输入关键字进行搜索");
                        emptyView.setVisibility(View.VISIBLE);
                        userAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }

                if (event.data != null && !event.data.isEmpty()) {
                    users.addAll(event.data);
                    userAdapter.notifyDataSetChanged();
                    if (!event.isFetchingMore) {
                        listView.setSelectionFromTop(0, 0);
                    }
                } else {
                    hasMore = false;
                }
            } else {
                requesting = false;
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Handles search replies for this session; cached replies change nothing. A first page that is
     * empty, or holds only the signed-in user, shows its own hint and stops paging. Otherwise
     * every result whose id differs from the user's, compared without case, is added, so 3 results
     * that include the user give 2 rows.
     */
    public void onEventMainThread(SearchUserEvent event) {
        if (event.cmdId == requestId) {
            if (event.isFromCache || event.result == 0) {
                if (!event.isFromCache) {
                    requesting = false;
                    if (event.isFromCache) {
                        users.clear();
                    } else if (!event.isFetchingMore) {
                        users.clear();
                        if (event.users == null || event.users.isEmpty()) {
                            hasMore = false;
                            emptyView.setText("无相关用户");
                            emptyView.setVisibility(View.VISIBLE);
                            userAdapter.notifyDataSetChanged();
                            return;
                        } else {
                            // 过滤自己
                            if (event.users.size() == 1
                                    && event.users.get(0).getUser_id().equalsIgnoreCase(MyApplication.getInstance()
                                            .getUserModel().getUser_id())) {
                                hasMore = false;
                                emptyView.setText("不能提到自己");
                                emptyView.setVisibility(View.VISIBLE);
                                userAdapter.notifyDataSetChanged();
                                return;
                            }
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    if (event.users != null && !event.users.isEmpty()) {
                        for (int i = 0; i < event.users.size(); i++) {
                            // 过滤掉自己
                            if (!event.users.get(i).getUser_id()
                                    .equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
                                users.add(event.users.get(i));
                            }
                        }

                        userAdapter.notifyDataSetChanged();
                        if (!event.isFetchingMore) {
                            listView.setSelectionFromTop(0, 0);
                        }
                    } else {
                        hasMore = false;
                    }
                }
            } else {
                requesting = false;
                MyApplication.getInstance().getExceptionHandler().onEventMainThread(event);
            }
        }
    }

    /**
     * Holds a row's views and the position it last bound, which the click handler reads to find
     * the chosen user.
     */
    class UserViewHolder {
        TextView nameView;
        ImageView avatarView;
        int position;

        public UserViewHolder(View view, int key) {
            nameView = (TextView) view.findViewById(R.id.tvName);
            avatarView = (ImageView) view.findViewById(R.id.ivAvatar);

            // the key is the same as the LayoutID for cache binding
            view.setTag(key, this);
        }

        /**
         * Gender value 2 picks the ic_user_female placeholder for the avatar load; any other value
         * picks ic_user_male.
         */
        public void bind(int position) {
            this.position = position;

            User user = users.get(position);
            nameView.setText(user.getUsername());
            if (user.getGender() == 2) {
                imageLoader.display(AvatarUrls.build(user.getProfile_picture()), avatarView, R.drawable.ic_user_female);
            } else {
                imageLoader.display(AvatarUrls.build(user.getProfile_picture()), avatarView, R.drawable.ic_user_male);
            }
        }
    }

    class UserListAdapter extends BaseAdapter {

        private UserListAdapter() {
        }

        @Override
        public int getCount() {
            // Returns 0 if users is null.
            return users != null ? users.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            UserViewHolder holder;

            // 1. reuse the recycled view and its holder if there is one,
            // otherwise inflate a new user item.
            if (convertView == null || ((holder = (UserViewHolder) convertView.getTag(R.layout.item_user)) == null)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_user, null);
                holder = new UserViewHolder(convertView, R.layout.item_user);
            }

            // 2. Update the user item display with holder
            holder.bind(position);

            // The listener is set again on each bind; it reads the holder from the clicked view,
            // not from this call's local holder.
            convertView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    UserViewHolder holder = (UserViewHolder) v.getTag(R.layout.item_user);
                    int index = holder.position;
                    // Deletes from the "@" to mentionEnd and then inserts the tag at the caret:
                    // for "hi @to" with range 4..6 it removes 3..6, leaving "hi " with the caret
                    // at 3.
                    getText().delete(mentionStart - 1, mentionEnd);
                    insertMention("user", users.get(index).getUser_id(), users.get(index).getUsername(), ImageTagSpan.class);
                    dismissPopup();
                }
            });

            return convertView;
        }
    }
}
