/*
 * Backs a list screen that shows a news article followed by its supporters and its comments, one
 * row per entry. notifyDataSetChanged rebuilds a flat list of row types, giving consecutive type
 * numbers only to sections that currently have data, and getView sends each row to a per-section
 * holder by comparing its type with those numbers. The setters only store data and flags, so the
 * set of rows changes only at the next notifyDataSetChanged, while the flags read in bind take
 * effect the next time a row is drawn. The body is turned into HTML by a MentionRenderer and shown
 * in a WebView whose link handler opens other screens for in-body mention links. The hosting
 * activity is called back to stop refreshing, show comment menus and show the subscribe dialog.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.base.News;
import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.ui.GroupDetailActivity;
import com.velbetix.ycq.ui.ImagePagerActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.NewsDetailActivity2;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.ui.PostDetailActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.ui.UserProfileActivity;
import com.velbetix.ycq.ui.VideoActivity;
import com.velbetix.ycq.view.CircleImageView;
import com.velbetix.ycq.view.MyWebView;
import com.velbetix.ycq.view.spanned.RichTextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewsDetailAdapter extends BaseAdapter {
    /**
     * Type number of each section for the current row layout, or -1 when the section has no rows.
     * The numbers are reassigned on every notifyDataSetChanged, so the same number can mean a
     * different section after a refresh.
     */
    public int titleType, authorDateType, bodyType, sourceType, dividerType,
            supportersType, commentHeaderType, showAllType, hotCommentType, commentType;

    private News news;
    private List<Comment> comments;
    private List<Comment> hotComments;
    private List<User> supporters;

    /**
     * Number of comments not shown, used only in the text of the show-all row.
     */
    private int hiddenCount;
    /**
     * Id of a comment whose row gets a highlighted background; null or empty means no comment is
     * highlighted.
     */
    private String highlightCommentId;
    /**
     * Full list of body image URIs handed to the image pager, where the tapped image is looked up
     * by indexOf. It is cast to ArrayList when put in the bundle, so it must be an ArrayList.
     */
    private List<String> imageUris;

    /**
     * The WebView from the body row that bound most recently. It is null until a body row has been
     * bound.
     */
    private MyWebView webView;
    private boolean subscribeVisible = true; // visible by default
    private boolean subscribed;
    /**
     * Adds the show-all row between the comment header and the comments when set before a refresh.
     */
    private boolean showAll = false;
    /**
     * One entry per visible row, in display order, holding that row's type number; getCount and
     * getItemViewType read only this list.
     */
    private List<Integer> itemTypes = new ArrayList<>();

    private NewsDetailActivity2 activity;
    boolean loaded = false;
    /**
     * Builds the body HTML and is attached to each body WebView that gets bound, so a recycled or
     * newly inflated body row can reload the same content.
     */
    private MentionRenderer bodyRenderer;

    private ImageLoader imageLoader;
    /**
     * Second loader used only for the first image of an ordinary comment.
     */
    private ImageCache thumbLoader;
    boolean updating = false;

    /**
     * Needs the concrete activity type because rows call its refresh, comment-menu and
     * subscribe-dialog methods.
     */
    public NewsDetailAdapter(NewsDetailActivity2 activity, ImageLoader imageLoader) {
        this.activity = activity;
        bodyRenderer = new MentionRenderer(activity);
        this.imageLoader = imageLoader;
        this.thumbLoader = new ImageCache();
    }

    /** Stops the body renderer's events; the activity calls it when it is destroyed. */
    public void release() {
        bodyRenderer.release();
    }

    public void setHighlightCommentId(String highlightCommentId) {
        this.highlightCommentId = highlightCommentId;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public void setHiddenCount(int hiddenCount) {
        this.hiddenCount = hiddenCount;
    }

    public void setSubscribeVisible(boolean subscribeVisible) {
        this.subscribeVisible = subscribeVisible;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * news must be non-null, because its body and image URIs are read at once. Set a new news item
     * before the next refresh so that the article rows appear.
     */
    public void setNews(News news) {
        this.news = news;
        // The listener is registered before buildHtml so it is in place when the renderer reports.
        // When the HTML is ready, the refresh indicator stops and the HTML is loaded only if a
        // body row has already bound a WebView; otherwise BodyHolder.bind loads it later from the
        // same renderer.
        bodyRenderer.setListener(new MentionRenderer.HtmlListener() {
            @Override
            public void onHtmlReady(String html) {
                activity.stopRefreshing();
                if (webView != null) {
                    webView.loadHtml(bodyRenderer);
                }
            }
        });
        bodyRenderer.buildHtml(this.news.getBody(), this.news.getImage_uris());
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setHotComments(List<Comment> comments) {
        this.hotComments = comments;
    }

    public void setSupporters(List<User> supporters) {
        this.supporters = supporters;
    }

    public MyWebView getWebView() {
        return webView;
    }

    public void setImageUris(List<String> imageUris) {
        this.imageUris = imageUris;
    }

    private int nextType = 0;

    /**
     * Linear scan of the row types that returns the first row holding the given type, or -1 if
     * there is none. Holders subtract this from a row's position to get the index within their
     * section.
     */
    public int findFirstPosition(int type) {
        int position = -1;
        for (int i = 0; i < itemTypes.size(); i++) {
            if (itemTypes.get(i) == type) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    public void notifyDataSetChanged() {
        // Type numbers restart at 0 on every refresh, so they stay dense and follow the order of
        // the sections that exist right now.
        nextType = 0;
        itemTypes.clear();
        // The type fields belong to this adapter instance. They are reset here so that a section
        // dropped since the last refresh no longer matches any row.
        titleType = authorDateType = bodyType = sourceType = dividerType = -1;
        supportersType = commentType = showAllType = commentHeaderType = hotCommentType= -1;
        // The four article rows come as a group and only when a news item is set. With no news,
        // the first section present starts at type 0.
        if (news != null) {
            titleType = nextType++;
            itemTypes.add(titleType);
            authorDateType = nextType++;
            itemTypes.add(authorDateType);
            bodyType = nextType++;
            itemTypes.add(bodyType);
            sourceType = nextType++;
            itemTypes.add(sourceType);
        }

        // Worked trace: news set, 2 supporters, 2 hot comments, 3 comments and showAll true give
        // types title 0, author 1, body 2, source 3, supporters 4, hot 5, header 6, show-all 7 and
        // comment 8. itemTypes is then [0,1,2,3,4,5,5,6,7,8,8,8], for 12 rows.
        if (supporters != null && supporters.size() > 0) {
            supportersType = nextType++;
            itemTypes.add(supportersType);
        }
        //hot comment
        if (hotComments != null && !hotComments.isEmpty()) {
            // One type number is shared by every hot comment, with one row added per comment.
            hotCommentType = nextType++;
            for (int i = 0; i < hotComments.size(); i++) {
                itemTypes.add(hotCommentType);
            }
        }
        // The header appears only when ordinary comments exist. It is placed after the hot
        // comments and before the show-all row.
        if (comments != null && !comments.isEmpty()) {
            commentHeaderType = nextType++;
            itemTypes.add(commentHeaderType);
        }

        if (showAll) {
            showAllType = nextType++;
            itemTypes.add(showAllType);
        }

        // Ordinary comments come last, one row each. In the trace above, rows 9 to 11 hold comment
        // indexes 0 to 2.
        if (comments != null && !comments.isEmpty()) {
            commentType = nextType++;
            for (int i = 0; i < comments.size(); i++) {
                itemTypes.add(commentType);
            }
        }

        // The base class notifies observers only after itemTypes is rebuilt, so the list reads the
        // new count and types.
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts rows rather than comments, so it is 0 until notifyDataSetChanged has run at least
        // once.
        return itemTypes.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are not backed by item objects; each holder reads the adapter's lists directly.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions from 0 to getCount() - 1 are valid; any other position makes the list
        // lookup throw.
        return itemTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Dispatch compares against the type fields in order. A row whose type matches none of
        // them returns convertView as passed in.
        int type = getItemViewType(position);

        if (type == titleType) {
            convertView = getTitleView(position, convertView, parent);
        } else if (type == authorDateType) {
            convertView = getAuthorDateView(position, convertView, parent);
        } else if (type == bodyType) {
            convertView = getBodyView(position, convertView, parent);
        } else if (type == sourceType) {
            convertView = getSourceView(position, convertView, parent);
        } else if (type == dividerType) {
            convertView = getDividerView(position, convertView, parent);
        } else if (type == supportersType) {
            convertView = getSupportersView(position, convertView, parent);
        } else if (type == commentHeaderType) {
            convertView = getCommentHeaderView(position, convertView, parent);
        } else if (type == showAllType) {
            convertView = getShowAllView(position, convertView, parent);
        }else if (type == hotCommentType) {
            convertView = getHotCommentView(position, convertView, parent);
        } else if (type == commentType) {
            convertView = getCommentView(position, convertView, parent);
        }

        return convertView;
    }

    class TitleHolder {
        public TextView titleText;

        public TitleHolder(View convertView, int key) {
            titleText = (TextView) convertView.findViewById(R.id.tvPostTitle);
            convertView.setTag(key, this);
        }

        public void bind() {
            titleText.setText(news.getTitle());
        }
    }

    private View getTitleView(int position, View convertView, ViewGroup parent) {
        TitleHolder holder = null;
        // Holders are stored in a view tag keyed by the layout resource id rather than by type
        // number, because type numbers shift between refreshes. A recycled view inflated from
        // another layout has no tag under this key, so the row is inflated again.
        if (convertView == null || (holder = (TitleHolder) convertView.getTag(R.layout.item_post_detail_type0)) == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_post_detail_type0, parent, false);
            holder = new TitleHolder(convertView, R.layout.item_post_detail_type0);
        }

        holder.bind();
        return convertView;
    }

    class AuthorDateHolder {
        ImageView avatar;
        TextView authorText;
        TextView dateText;
        RelativeLayout authorDateLayout;

        public AuthorDateHolder(View convertView, int key) {
            authorDateLayout = (RelativeLayout) convertView.findViewById(R.id.rlAuthorDate);
            avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            authorText = (TextView) convertView.findViewById(R.id.tvAuthor);
            dateText = (TextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(key, this);
        }

        public void bind() {
            // The date is always shown. When the news has a source, that source replaces the
            // author text and the avatar is hidden; otherwise both keep whatever the layout or
            // recycled view already shows.
            dateText.setText(DateUtils.formatDateOrToday(news.getCreate_time()));

            if (!TextUtils.isEmpty(news.getSource())) {
                authorText.setText(news.getSource());
                avatar.setVisibility(View.GONE);
            }
            dateText.setText(DateUtils.formatDateOrToday(news.getCreate_time()));
        }
    }

    private View getAuthorDateView(int position, View convertView, ViewGroup parent) {
        AuthorDateHolder holder = null;
        if (convertView == null || (holder = (AuthorDateHolder) convertView.getTag(R.layout.item_post_detail_type1)) == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_post_detail_type1, parent, false);
            holder = new AuthorDateHolder(convertView, R.layout.item_post_detail_type1);
        }

        holder.bind();
        return convertView;
    }

    class BodyHolder {
        public MyWebView webView;

        public BodyHolder(View convertView, int key) {
            webView = (MyWebView) convertView.findViewById(R.id.wvPostBody);
            convertView.setTag(key, this);
        }

        public void bind() {
            // Publishes this WebView to the adapter so getWebView and the renderer's ready
            // callback reach the body row that is bound now.
            NewsDetailAdapter.this.webView = webView;
            bodyRenderer.setWebView(webView);
            // Loads the rendered HTML again on every bind, including when the list merely redraws
            // the body row.
            webView.loadHtml(bodyRenderer);
           
            // An image tapped in the body opens the pager at that image. If the tapped data is not
            // in imageUris, indexOf gives -1 and that index is passed on; if imageUris is null or
            // empty, nothing opens.
            webView.setImageClickedListener(new MyWebView.OnImageClickListener() {
                @Override
                public void onImageClicked(final View view, String clickedData) {
                    if (imageUris != null && !imageUris.isEmpty()) {
                        Intent intent = new Intent(activity, ImagePagerActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("type", "big_picture_save");
                        bundle.putSerializable("paths", (ArrayList<String>) imageUris);
                        bundle.putInt("index", imageUris.indexOf(clickedData));
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                }
            });
            // Each bind installs new image and link handlers on the WebView, replacing those from
            // an earlier bind.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    // Mention links have the form prefix, then '[', then type, then '(' id ')',
                    // then name, then ']'. Every other URL is handed to the system.
                    if (url.startsWith("velbetix://mention/")) {
                        // Example: a URL ending in [team(a:17)Some%20Name] gives mentionData
                        // "team(a:17)Some%20Name", type "team", id "a:17" and name "Some%20Name".
                        // The text must contain '[', ']', '(' and ')' in that layout for these
                        // substrings to work.
                        String mentionData = url.substring(url.indexOf('[') + 1, url.lastIndexOf(']'));
                        String mentionType = mentionData.substring(0, mentionData.indexOf('('));
                        String mentionId = mentionData.substring(mentionData.indexOf('(') + 1, mentionData.indexOf(')'));
                        String mentionName = mentionData.substring(mentionData.indexOf(')') + 1);
                        // For image mentions the id is the image URI, and it is looked up in
                        // imageUris to pick the pager's start index.
                        if (mentionType.equals("image")) {
                            if (imageUris != null && !imageUris.isEmpty()) {
                                Intent intent = new Intent(activity, ImagePagerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "big_picture_save");
                                bundle.putSerializable("paths", (ArrayList<String>) imageUris);
                                bundle.putInt("index", imageUris.indexOf(mentionId));
                                intent.putExtras(bundle);
                                activity.startActivity(intent);
                            }
                        } else if (mentionType.equals("video")) {
                            Intent intent = new Intent();
                            intent.setClass(activity, VideoActivity.class);
                            intent.putExtra("id", mentionId);
                            activity.startActivity(intent);
                        } else if (mentionType.equals("user")) {
                            Intent intent = new Intent(activity, UserProfileActivity.class);
                            intent.putExtra(AppConstants.userIdKey, mentionId);
                            activity.startActivity(intent);
                        } else if (mentionType.equals("group")) {
                            Intent intent = new Intent(activity, GroupDetailActivity.class);
                            intent.putExtra(AppConstants.groupIdKey, mentionId);
                            activity.startActivity(intent);
                        } else if (mentionType.equals("gpost")) {
                            Intent intent = new Intent(activity, PostDetailActivity.class);
                            intent.putExtra(AppConstants.postIdKey, mentionId);
                            intent.putExtra("type", AppConstants.groupPostKey);
                            activity.startActivity(intent);
                        } else if (mentionType.equals("cpost")) {
                            Intent intent = new Intent(activity, PostDetailActivity.class);
                            intent.putExtra(AppConstants.postIdKey, mentionId);
                            intent.putExtra("type", AppConstants.competitionPostKey);
                            activity.startActivity(intent);
                        } else if (mentionType.equals("competition")) {
                            String ballType = null;
                            // Ids can carry a prefix before ':'. Example: "a:17" gives ballType
                            // "a" and id "17". Any other count of parts leaves ballType null and
                            // keeps the whole id.
                            String[] args = mentionId.split(":");
                            if (args != null && args.length == 2) {
                                ballType = args[0];
                                mentionId = args[1];
                            }

                            // An empty match id opens nothing, unlike the team and person cases,
                            // which always start their screen.
                            if (!TextUtils.isEmpty(mentionId)) {
                                Intent intent = new Intent(activity, MatchDetailActivity.class);
                                intent.putExtra(AppConstants.matchIdKey, mentionId);
                                intent.putExtra("ball_type", ballType);
                                activity.startActivity(intent);
                            }
                        } else if (mentionType.equals("team")) {
                            String ballType = null;
                            String[] args = mentionId.split(":");
                            if (args != null && args.length == 2) {
                                ballType = args[0];
                                mentionId = args[1];
                            }

                            String teamName = null;
                            // Names in mention links are URL-encoded, so "Some%20Name" becomes
                            // "Some Name". If decoding throws, the name stays null and the screen
                            // still opens with the id.
                            try {
                                teamName = URLDecoder.decode(mentionName, "UTF-8");
                            } catch (Exception e) {
                            }

                            Intent intent = new Intent(activity, TeamActivity.class);
                            intent.putExtra("team_id", mentionId);
                            intent.putExtra("team_name", teamName);
                            intent.putExtra("ball_type", ballType);
                            activity.startActivity(intent);
                        } else if (mentionType.equals("person")) {
                            String ballType = null;
                            String[] args = mentionId.split(":");
                            if (args != null && args.length == 2) {
                                ballType = args[0];
                                mentionId = args[1];
                            }

                            String personName = null;
                            try {
                                personName = URLDecoder.decode(mentionName, "UTF-8");
                            } catch (Exception e) {
                            }

                            Intent intent = new Intent(activity, PlayerActivity.class);
                            intent.putExtra("person_id", mentionId);
                            intent.putExtra("person_name", personName);
                            intent.putExtra("ball_type", ballType);
                            activity.startActivity(intent);
                        }
                    } else {
                        // Any URL other than a mention opens with a VIEW intent. When no app can
                        // handle it, the exception is caught and the tap does nothing.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                    // Returning true for every URL keeps the WebView from ever navigating away
                    // from the article body itself.
                    return true;

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // The cast holds because this client is set only on the holder's MyWebView.
                    // Its settings are applied again after each page finishes loading.
                    super.onPageFinished(view, url);
                    ((MyWebView) view).initSettings();
                }

            });
        }
    }

    /**
     * Follows the same recycle-or-inflate pattern as the other rows, keyed by the body layout id.
     */
    private View getBodyView(int position, View convertView, ViewGroup parent) {
        BodyHolder holder = null;
        if (convertView == null || (holder = (BodyHolder) convertView.getTag(R.layout.item_post_detail_type2)) == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_post_detail_type2, parent, false);

            holder = new BodyHolder(convertView, R.layout.item_post_detail_type2);
        }

        holder.bind();

        return convertView;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    class SourceHolder {
        TextView sourceTag;
        TextView sourceText;
        RelativeLayout sourceLayout;

        public SourceHolder(View convertView, int key) {
            sourceTag = (TextView) convertView.findViewById(R.id.tvFromTag);
            sourceText = (TextView) convertView.findViewById(R.id.tvFrom);
            sourceLayout = (RelativeLayout) convertView.findViewById(R.id.rlFrom);
            convertView.setTag(key, this);
        }

        public void bind() {
            // The fixed prefix labels the text after it as the news source.
            sourceTag.setText("来源：");
            sourceText.setText(news.getSource());
        }
    }

    private View getSourceView(int position, View convertView, ViewGroup parent) {
        SourceHolder holder = null;
        if (convertView == null || (holder = (SourceHolder) convertView.getTag(R.layout.item_post_detail_type3)) == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_post_detail_type3, parent, false);
            holder = new SourceHolder(convertView, R.layout.item_post_detail_type3);
        }

        holder.bind();

        return convertView;
    }

    class DividerHolder {
        View divider;

        ImageView avatar;
        TextView nameText;
        TextView descText;

        public DividerHolder(View convertView, int key) {
            divider = (View) convertView.findViewById(R.id.vDivider);
            avatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
            nameText = (TextView) convertView.findViewById(R.id.tvName);
            descText = (TextView) convertView.findViewById(R.id.tvDesc);
            convertView.setTag(key, this);
        }

        /**
         * Shows the divider only when there is no source row in the current layout. If the news
         * has no creator, the divider keeps its previous visibility.
         */
        public void bind() {
            if (news.getCreator() != null) {
                if (sourceType == -1) {
                    divider.setVisibility(View.VISIBLE);
                } else {
                    divider.setVisibility(View.GONE);
                }
            }
        }
    }

    private View getDividerView(int position, View convertView, ViewGroup parent) {
        DividerHolder holder = null;
        if (convertView == null || (holder = (DividerHolder) convertView.getTag(R.layout.item_post_detail_type4)) == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_post_detail_type4, parent, false);
            holder = new DividerHolder(convertView, R.layout.item_post_detail_type4);
        }

        holder.bind();

        return convertView;
    }

    class SupportersHolder {
        TextView supporterCount;
        View supportersLayout;
        CircleImageView[] supporterAvatars = new CircleImageView[6]; // no more
        // than 6
        // supporter
        // avatars
        ImageView moreIcon;

        public SupportersHolder(View convertView, int key) {
            supporterCount = (TextView) convertView.findViewById(R.id.tvSupportNum);
            supportersLayout = (View) convertView.findViewById(R.id.llSupporters);
            supporterAvatars[0] = (CircleImageView) convertView
                    .findViewById(R.id.supporter_imageview1);
            supporterAvatars[1] = (CircleImageView) convertView
                    .findViewById(R.id.supporter_imageview2);
            supporterAvatars[2] = (CircleImageView) convertView
                    .findViewById(R.id.supporter_imageview3);
            supporterAvatars[3] = (CircleImageView) convertView
                    .findViewById(R.id.supporter_imageview4);
            supporterAvatars[4] = (CircleImageView) convertView
                    .findViewById(R.id.supporter_imageview5);
            supporterAvatars[5] = (CircleImageView) convertView
                    .findViewById(R.id.supporter_imageview6);
            moreIcon = (ImageView) convertView.findViewById(R.id.supporter_imageview7);
            convertView.setTag(key, this);
        }

        /**
         * If supporters is null or empty the whole block is hidden, which also resets a recycled
         * row.
         */
        public void bind() {
            if (supporters != null && !supporters.isEmpty()) {
                supportersLayout.setVisibility(View.VISIBLE);
                int numToDisplay;
                // The count shows every supporter, although at most six avatars are drawn.
                supporterCount.setText("" + supporters.size());
                List<String> avatarsToDisplay = new ArrayList<>();

                for (User user : supporters) {
                    avatarsToDisplay.add(user.getProfile_picture());
                }

                // Caps the avatars at the six slots. Example: 8 supporters give numToDisplay 6,
                // and 4 supporters give 4.
                if (avatarsToDisplay.size() > 6) {
                    numToDisplay = 6;
                } else {
                    numToDisplay = avatarsToDisplay.size();
                }
                for (int i = 0; i < numToDisplay; i++) {
                    supporterAvatars[i].setVisibility(View.VISIBLE);
                    String avatarUrl = AvatarUrls.buildUrl(avatarsToDisplay.get(i));

                    // Gender value 2 selects the female placeholder; every other value, including
                    // unset, uses the male one.
                    if (supporters.get(i).getGender() == 2) {
                        imageLoader.load(avatarUrl, supporterAvatars[i],
                                R.drawable.ic_user_female);
                    } else {
                        imageLoader.load(avatarUrl, supporterAvatars[i],
                                R.drawable.ic_user_male);
                    }
                }
                // With more than six supporters all six slots are already visible and the more
                // icon appears. Otherwise the unused slots are hidden, so 4 supporters hide slots
                // 4 and 5.
                if (avatarsToDisplay.size() > 6) {
                    moreIcon.setVisibility(View.VISIBLE);
                } else {
                    moreIcon.setVisibility(View.GONE);
                    for (int i = numToDisplay; i < 6; i++) {
                        supporterAvatars[i].setVisibility(View.GONE);
                    }
                }
            } else {
                supportersLayout.setVisibility(View.GONE);
            }
        }
    }

    private View getSupportersView(int position, View convertView, ViewGroup parent) {
        SupportersHolder holder = null;
        if (convertView == null || (holder = (SupportersHolder) convertView.getTag(R.layout.item_post_detail_type5)) == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_post_detail_type5, parent, false);
            holder = new SupportersHolder(convertView, R.layout.item_post_detail_type5);
        }

        holder.bind();

        return convertView;
    }

    class CommentHeaderHolder {
        public TextView commentCountText;
        public ImageView subscribeIcon;
        public TextView subscribeText;
        public LinearLayout subscribeLayout;

        public CommentHeaderHolder(View convertView, int key) {
            commentCountText = (TextView) convertView.findViewById(R.id.tvNumComment);
            subscribeIcon = (ImageView) convertView.findViewById(R.id.ivSubscribe);
            subscribeText = (TextView) convertView.findViewById(R.id.tvSubscribe);
            subscribeLayout = (LinearLayout) convertView.findViewById(R.id.llSubscribe);
            convertView.setTag(key, this);
        }

        public void bind() {
            // Shows the size of the ordinary comment list only, not counting hot or hidden
            // comments.
            commentCountText.setText(comments.size() + " 条评论");

            // When the subscribe block is visible, its icon and text follow the subscribed flag;
            // when it is hidden, subscribed is not read.
            if (subscribeVisible) {
                if (subscribed) {
                    subscribeIcon.setImageResource(R.drawable.ic_tick_circle);
                    subscribeText.setText("已经订阅");
                } else {
                    subscribeIcon.setImageResource(R.drawable.ic_tick_circle_unsl);
                    subscribeText.setText("订阅评论");
                }

                subscribeLayout.setVisibility(View.VISIBLE);
            } else {
                subscribeLayout.setVisibility(View.GONE);
            }
        }
    }

    private View getCommentHeaderView(int position, View convertView, ViewGroup parent) {
        CommentHeaderHolder holder = null;

        if (convertView == null || (holder = (CommentHeaderHolder) convertView.getTag(R.layout.item_post_detail_type6)) == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_post_detail_type6, parent, false);
            holder = new CommentHeaderHolder(convertView, R.layout.item_post_detail_type6);
        }

        holder.bind();

        // The click handler is set on every getView, not only when the view is inflated, and opens
        // the activity's subscribe dialog.
        holder.subscribeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showSubscribeDialog();
            }
        });

        return convertView;
    }

    class ShowAllHolder {
        public TextView showAllText;

        public ShowAllHolder(View convertView, int key) {
            showAllText = (TextView) convertView.findViewById(R.id.tvShowAll);
            convertView.setTag(key, this);
        }

        public void bind() {
            // Shows hiddenCount as set before this row was drawn, inside a fixed view-all label.
            showAllText.setText("查看全部（已隐藏" + hiddenCount + "条）");
        }
    }

    private View getShowAllView(int position, View convertView, ViewGroup parent) {
        ShowAllHolder holder = null;

        if (convertView == null || (holder = (ShowAllHolder) convertView.getTag(R.layout.item_post_detail_type7)) == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_post_detail_type7, parent, false);
            holder = new ShowAllHolder(convertView, R.layout.item_post_detail_type7);
        }

        holder.bind();

        return convertView;
    }

    class HotCommentHolder {
        RichTextView contentView;
        TextView authorName;
        ImageView  avatar;
        ImageView  commentImage;
        TextView timeView;
        ImageView likeIcon;
        TextView likeCount;
        TextView hotLabel;
        public HotCommentHolder(View convertView, int key) {
            hotLabel=(TextView)convertView.findViewById(R.id.tvHotComment);
            avatar = (ImageView) convertView.findViewById(R.id.compose_reply_avatar);
            commentImage = (ImageView) convertView.findViewById(R.id.ivCommentImage);
            authorName = (TextView) convertView.findViewById(R.id.compose_reply_name);
            contentView = (RichTextView) convertView
                    .findViewById(R.id.compose_reply_content);
            timeView = (TextView) convertView.findViewById(R.id.compose_reply_time);
            likeIcon = (ImageView) convertView.findViewById(R.id.ivSupport);
             likeCount = (TextView) convertView.findViewById(R.id.tvSupportNum);
            convertView.setTag(key, this);
        }

        public void bind(final int position) {
            // Converts the list position to an index in hotComments. Example: with hot rows at
            // positions 5 and 6, position 6 gives index 1. Positions outside the section leave the
            // recycled row unchanged.
            final int firstPos=position-findFirstPosition(hotCommentType);
            if(firstPos>=0 && firstPos<hotComments.size()){
                // The hot label shows only on the first hot comment row, so the section carries
                // one heading.
                if(firstPos==0){
                    hotLabel.setVisibility(View.VISIBLE);
                }else{
                    hotLabel.setVisibility(View.GONE);
                }
            
                final Comment comment=hotComments.get(firstPos);
                if (comment != null) {
                
                    // Assumes every comment has a creator; it is read without a null check here
                    // and for the avatar.
                    authorName.setText(comment.getCreator().getUsername());
                    if (TextUtils.isEmpty(comment.getText())) {
                        contentView.setVisibility(View.GONE);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        contentView.setText(comment.getText());
                        contentView.refreshSpans();
                    }
                    // Keeps the text view from taking focus, so it does not capture focus from the
                    // list row.
                    contentView.setFocusable(false);
                    // use this tag to pass comment position
                    contentView.setTag("" + position);

                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps on a mention span are left to the span; only other taps open
                            // the comment menu, with true marking a hot comment.
                            if (!((RichTextView) v).isMentionClicked()) {
                                int position = Integer.valueOf(v.getTag()
                                        .toString());
                                activity.showCommentMenu(position, true);
                            }
                        }
                    });
                    // The creation time is parsed to milliseconds and shown relative to now.
                    timeView.setText(DateUtils.formatTimeAgo(new Date(DateUtils
                            .parseDefaultMillis(comment.getCreate_at()))));
                    String avatarUrl = AvatarUrls.buildUrl(comment.getCreator()
                            .getProfile_picture());

                    if (comment.getCreator().getGender() == 2) {
                        imageLoader.load(avatarUrl, avatar,
                                R.drawable.ic_user_female);
                    } else {
                        imageLoader.load(avatarUrl, avatar,
                                R.drawable.ic_user_male);
                    }
                    // Only the first attached image is shown as a thumbnail, and tapping it opens
                    // the pager at index 0 with all of the comment's images.
                    if (comment.getImage_uris() != null
                            && comment.getImage_uris().size() > 0) {
                        commentImage.setVisibility(View.VISIBLE);
                        imageLoader.load(comment.getImage_uris().get(0),
                                commentImage, 0, true);
                        commentImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity,
                                        ImagePagerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "big_picture_save");
                                bundle.putSerializable("paths",
                                        (ArrayList<String>) comment
                                                .getImage_uris());
                                bundle.putInt("index", 0);

                                intent.putExtras(bundle);

                                activity.startActivity(intent);
                            }
                        });
                    } else {
                        commentImage.setVisibility(View.GONE);
                    }

                    // The author's user id travels in the avatar's tag; an empty id makes the tap
                    // do nothing.
                    avatar.setTag(comment.getCreator().getUser_id());
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userId = (String) v.getTag();
                            if (!TextUtils.isEmpty(userId)) {
                                Intent intent = new Intent(activity,
                                        UserProfileActivity.class);
                                intent.putExtra(AppConstants.userIdKey, userId);
                                activity.startActivity(intent);
                            }
                        }
                    });
                    // The like icon and count are set on every bind, so recycled rows never keep
                    // another comment's like state.
                    if (comment.isSupported()) {
                        likeIcon.setImageResource(R.drawable.ic_home_like_hl);
                    } else {
                        likeIcon.setImageResource(R.drawable.ic_home_like_nor);
                    }

                    likeCount.setText(comment.getSupport_count() + "");
                }
            

            }

        }
    }

    private View getHotCommentView(int position, View view, ViewGroup parent) {
        HotCommentHolder holder = null;

        // Hot comment rows reuse only views tagged with the hot comment layout id.
        if (view == null
                || (holder = (HotCommentHolder) view
                        .getTag(R.layout.item_post_detail_type8)) == null) {
            view = LayoutInflater.from(activity).inflate(
                    R.layout.item_post_detail_type8, parent, false);

            holder = new HotCommentHolder(view,
                    R.layout.item_post_detail_type8);
        }
        
        holder.bind(position);
        return view;
    }

    class CommentHolder {
        ImageView avatar;
        ImageView commentImage;
        TextView authorName;
        RichTextView contentView;
        TextView timeView;
        ImageView likeIcon;
        TextView likeCount;

        public CommentHolder(View convertView, int key) {
            avatar = (ImageView) convertView.findViewById(R.id.compose_reply_avatar);
            commentImage = (ImageView) convertView.findViewById(R.id.ivCommentImage);
            authorName = (TextView) convertView.findViewById(R.id.compose_reply_name);
            contentView = (RichTextView) convertView
                    .findViewById(R.id.compose_reply_content);

            timeView = (TextView) convertView.findViewById(R.id.compose_reply_time);
            likeIcon = (ImageView) convertView.findViewById(R.id.ivSupport);
            likeCount = (TextView) convertView.findViewById(R.id.tvSupportNum);
            convertView.setTag(key, this);
        }

        public void bind(final int position, final int index) {
            // Indexes outside comments leave the row as recycled; getCommentView computes the
            // index from the section's first row.
            if (index >= 0 && index < comments.size()) {
                final Comment comment = comments.get(index);
                if (comment != null) {
                    authorName.setText(comment.getCreator().getUsername());

                    if (TextUtils.isEmpty(comment.getText())) {
                        contentView.setVisibility(View.GONE);
                    } else {
                        contentView.setVisibility(View.VISIBLE);
                        contentView.setText(comment.getText());
                        contentView.refreshSpans();
                    }

                    contentView.setFocusable(false);
                    // use this tag to pass comment position
                    contentView.setTag("" + position);

                    contentView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!((RichTextView) v).isMentionClicked()) {
                                int position = Integer.valueOf(v.getTag()
                                        .toString());

                                // false marks this as an ordinary comment, so the activity can
                                // tell the two comment lists apart.
                                activity.showCommentMenu(position, false);
                            }
                        }
                    });

                    timeView.setText(DateUtils.formatTimeAgo(new Date(DateUtils
                            .parseDefaultMillis(comment.getCreate_at()))));
                    String avatarUrl = AvatarUrls.buildUrl(comment.getCreator()
                            .getProfile_picture());

                    if (comment.getCreator().getGender() == 2) {
                        imageLoader.load(avatarUrl, avatar,
                                R.drawable.ic_user_female);
                    } else {
                        imageLoader.load(avatarUrl, avatar,
                                R.drawable.ic_user_male);
                    }
                    if (comment.getImage_uris() != null
                            && comment.getImage_uris().size() > 0) {
                        commentImage.setVisibility(View.VISIBLE);
                        imageLoader.load(comment.getImage_uris().get(0),
                                commentImage, 0, true);
                        // The same first image is also requested through the thumbnail cache for
                        // this image view.
                        thumbLoader
                                .load(comment.getImage_uris().get(0),
                                        commentImage, 0, true);
                        commentImage.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity,
                                        ImagePagerActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "big_picture_save");
                                bundle.putSerializable("paths",
                                        (ArrayList<String>) comment
                                                .getImage_uris());
                                bundle.putInt("index", 0);

                                intent.putExtras(bundle);

                                activity.startActivity(intent);
                            }
                        });
                    } else {
                        commentImage.setVisibility(View.GONE);
                    }

                    // Rebinding replaces the tag, so the click always opens the profile of the
                    // comment now shown.
                    avatar.setTag(comment.getCreator().getUser_id());
                    avatar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String userId = (String) v.getTag();
                            if (!TextUtils.isEmpty(userId)) {
                                Intent intent = new Intent(activity,
                                        UserProfileActivity.class);
                                intent.putExtra(AppConstants.userIdKey, userId);
                                activity.startActivity(intent);
                            }
                        }
                    });

                    if (comment.isSupported()) {
                        likeIcon.setImageResource(R.drawable.ic_home_like_hl);
                    } else {
                        likeIcon.setImageResource(R.drawable.ic_home_like_nor);
                    }

                    likeCount.setText(comment.getSupport_count() + "");
                }
            }
        }
    }

    private View getCommentView(int position, View convertView, ViewGroup parent) {
        CommentHolder holder = null;
        if (convertView == null
                || (holder = (CommentHolder) convertView
                        .getTag(R.layout.item_post_detail_type9)) == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_post_detail_type9, parent, false);

            holder = new CommentHolder(convertView, R.layout.item_post_detail_type9);
        }
        // Example: with comment rows starting at 9, position 10 gives index 1. When commentType
        // has no rows, findFirstPosition returns -1 and the index lands outside the list, so bind
        // does nothing.
        final int index = position - findFirstPosition(commentType);
        holder.bind(position, index);

        // The highlight check needs a non-empty id and a valid index; every other case falls
        // through to the plain background.
        if (!TextUtils.isEmpty(highlightCommentId) && index >= 0 && index < comments.size()) {
            // Each comment must have a non-null id, because equals is called on it.
            if (comments.get(index).getId().equals(highlightCommentId)) {
                convertView.setBackgroundColor(activity.getResources().getColor(
                        R.color.purple5_alpha));
            } else {
                // White is set explicitly so that a recycled row highlighted earlier does not keep
                // the highlight colour.
                convertView.setBackgroundColor(activity.getResources().getColor(
                        R.color.white_background));
            }
        } else {
            convertView.setBackgroundColor(activity.getResources().getColor(
                    R.color.white_background));
        }

        return convertView;
    }
}
