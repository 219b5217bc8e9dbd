/*
 * A TextView that turns [type(id)label] tags and plain http, https or ftp URLs in its text into
 * image spans drawn from a layout, with taps handled through SpanLinkMovementMethod. refreshSpans
 * and renderSpans rescan the current text. createMentionSpan chooses a span class per tag type,
 * unless mentionClickable is false, in which case each tag gets an ImageTagSpan drawn in the
 * view's own text colour. mentionClicked is a flag that callers set and that clears itself 300 ms
 * later.
 */
package com.velbetix.ycq.view.spanned;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velbetix.ycq.R;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.DummySpan;
import unnamed.GroupDetailSpan;
import unnamed.ImageTagSpan;
import unnamed.LinkSpan;
import unnamed.MatchDetailSpan;
import unnamed.NoActionSpan;
import unnamed.PlainLinkSpan;
import unnamed.PlayerSpan;
import unnamed.PostCommentSpan;
import unnamed.PostDetailSpan;
import unnamed.PostFeedSpan;
import unnamed.SpanLinkMovementMethod;
import unnamed.TeamSpan;
import unnamed.UserProfileSpan;
import unnamed.WebLinkSpan;

public class RichTextView extends TextView {

    /**
     * Tag types looked for, each one put into MENTION_PATTERN in turn.
     */
    private final static String[] spanTypes = new String[] {"user", "emoji", "competition", "person", "team", "url", "video",
            "group", "gpost", "cpost", "image"};
    private static final String MENTION_PATTERN = "\\[{0}\\(.+?\\).*?\\]";

    private Context context;
    /**
     * Read only while spans are built, so a change takes effect at the next refreshSpans.
     */
    private boolean mentionClickable = true;
    private boolean mentionClicked = false;

    public RichTextView(Context context) {
        super(context);
        this.context = context;
        setMovementMethod(SpanLinkMovementMethod.getInstance());
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setMovementMethod(SpanLinkMovementMethod.getInstance());
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setMovementMethod(SpanLinkMovementMethod.getInstance());
    }

    public void setMentionClickable(boolean mentionClickable) {
        this.mentionClickable = mentionClickable;
    }

    /**
     * Returns null for an empty or null caption, so such a tag stays plain text. Otherwise it
     * draws the mention layout at its natural size straight into a new bitmap.
     */
    private BitmapDrawable createMentionDrawable(String spanCaption) {
        BitmapDrawable bitmapDrawable = null;
        if (!TextUtils.isEmpty(spanCaption)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            final View spanView = inflater.inflate(R.layout.richtext_mention_text, null);
            TextView tvContent = (TextView) spanView.findViewById(R.id.tv_content);
            tvContent.setText(spanCaption);
            if (!mentionClickable) {
                tvContent.setTextColor(getTextColors());
            }

            int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            spanView.measure(unspecified, unspecified); //must call measure!
            spanView.layout(0, 0, spanView.getMeasuredWidth(), spanView.getMeasuredHeight());

            // The extra height matches the view's added line spacing; getLineSpacingExtra needs
            // API 16, and older versions add nothing.
            int heightPadding = Build.VERSION.SDK_INT >= 16 ? (int) getLineSpacingExtra() : 0;
            Bitmap bitmap = Bitmap.createBitmap(spanView.getMeasuredWidth(),
                    spanView.getMeasuredHeight() + heightPadding, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.translate(-spanView.getScrollX(), -spanView.getScrollY());
            spanView.draw(canvas);
            bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
        }

        return bitmapDrawable;
    }

    private String extractType(String tag) {
        int start = tag.indexOf("[");
        int end = tag.indexOf("(");

        return end > start ? tag.substring(start + 1, end) : null;
    }

    private String extractId(String tag) {
        int start = tag.indexOf("(");
        int end = tag.indexOf(")");

        return end > start ? tag.substring(start + 1, end) : null;
    }

    private String extractName(String tag) {
        int start = tag.indexOf(")");
        int end = tag.indexOf("]");

        return end > start ? tag.substring(start + 1, end) : null;
    }

    /**
     * Maps a tag type, ignoring case, to its span class, or returns null for a type not listed;
     * when mentionClickable is false every type gets an ImageTagSpan.
     */
    private ImageSpan createMentionSpan(String type, Drawable spanDrawable) {
        ImageSpan span = null;
        if (!mentionClickable) {
            span = new ImageTagSpan(spanDrawable);
        } else if (type.equalsIgnoreCase("user")) {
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
     * Mention tags are spanned first, then URLs. A URL inside a tag is left to the tag's span.
     */
    private void highlightMentions(String editable) {
        SpannableString spannable = new SpannableString(editable);

        for (String type : spanTypes) {
            Pattern pattern = Pattern.compile(MessageFormat.format(MENTION_PATTERN, type));
            Matcher matcher = pattern.matcher(editable);
            while (matcher != null && matcher.find()) {
                String tag = matcher.group();

                String caption = extractName(tag);
                BitmapDrawable drawable = createMentionDrawable(caption);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan span = createMentionSpan(type, drawable);
                    // Only LinkSpan instances get the context, the id as data and the label.
                    if (span instanceof LinkSpan) {
                        ((LinkSpan) span).setContext(context);
                        ((LinkSpan) span).setData(extractId(tag));
                        ((LinkSpan) span).setLabel(caption);
                    }
                    spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }

        // The URL must have a scheme and a dotted host, and must not end on "," "." or ":".
        // "&amp;" inside the class only adds the characters &, a, m, p and ;.
        Pattern pattern = Pattern.compile("(http|ftp|https):\\/\\/[\\w\\-_]+(\\.[\\w\\-_]+)+([\\w\\-\\.,@?^=%&amp;:/~\\+#]*[\\w\\-\\@?^=%&amp;/~\\+#])?");
        Matcher matcher = pattern.matcher(editable);
        while (matcher != null && matcher.find()) {
            String tag = matcher.group();
            // Skips a URL that overlaps any span set by the tag pass, e.g. an address written
            // inside a tag.
            if (spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class).length > 0) {
                continue;
            }
            // The URL itself is both the caption drawn and the span's data.
            BitmapDrawable drawable = createMentionDrawable(tag);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                ImageSpan span = new WebLinkSpan(drawable);
                ((WebLinkSpan) span).setContext(context);
                ((WebLinkSpan) span).setData(tag);
                ((WebLinkSpan) span).setLabel(tag);
                spannable.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        setText(spannable);
    }

    /**
     * Reads the current text as plain characters, so earlier spans are dropped and built again.
     */
    public void refreshSpans() {
        String editable = getText().toString();
        highlightMentions(editable);
    }

    /**
     * Same as refreshSpans.
     */
    public void renderSpans() {
        refreshSpans();
    }

    public boolean isMentionClicked() {
        return mentionClicked;
    }

    /**
     * Setting true starts a 300 ms timer through the view's handler, which sets the flag back to
     * false; setting false needs no timer.
     */
    public void setMentionClicked(boolean mentionClicked) {
        this.mentionClicked = mentionClicked;
        if (this.mentionClicked) {
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RichTextView.this.mentionClicked = false;
                }
            }, 300);
        }
    }
}
