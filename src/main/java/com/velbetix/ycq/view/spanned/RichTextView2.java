/*
 * Renders mention markup inside a TextView as clickable labels and sends taps on them to detail
 * screens. linkifyCurrentText takes the view's current text, and linkifyText swaps each bracketed
 * match for the label MentionRenderer extracts, covering that label with a MentionSpan that keeps
 * the full markup. SpanLinkMovementMethod, set in every constructor, passes taps to those spans.
 * MentionSpan.onClick parses the markup's type and argument, starts the matching activity, and
 * then marks the view as mention-clicked for 300 ms.
 */
package com.velbetix.ycq.view.spanned;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velbetix.ycq.ui.GroupDetailActivity;
import com.velbetix.ycq.ui.MatchDetailActivity;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.ui.PostDetailActivity;
import com.velbetix.ycq.ui.TeamActivity;
import com.velbetix.ycq.ui.UserProfileActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppConstants;
import unnamed.MentionRenderer;
import unnamed.SpanLinkMovementMethod;

public class RichTextView2 extends TextView {

	// Mention markup: "[" text "(" text ")" optional text "]"
	private static final String mentionRegex = "\\[.+?\\(.+?\\).*?\\]";
	/**
	 * Stored from the constructor; most onClick branches use it to build and start their intents.
	 */
	private Context context;
	/**
	 * True only between a mention tap and the reset that setMentionClicked posts 300 ms later.
	 */
	private boolean mentionClicked = false;

	public RichTextView2(Context context) {
		super(context);
		this.context = context;
		// A TextView without a movement method does not forward taps to ClickableSpan.onClick, so
		// mentions would show but not respond.
		setMovementMethod(SpanLinkMovementMethod.getInstance());
	}

	public RichTextView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setMovementMethod(SpanLinkMovementMethod.getInstance());
	}

	public RichTextView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setMovementMethod(SpanLinkMovementMethod.getInstance());
	}

	/**
	 * class MentionSpan, an inner class
	 */
	class MentionSpan extends ClickableSpan {

		/**
		 * Holds the whole matched markup, not just the label, so each tap can parse the type,
		 * argument and label again.
		 */
		String mention;

		MentionSpan(String mention) {
			super();
			this.mention = mention;
		}

		@Override
		public void onClick(View widget) {
			String type = MentionRenderer.parseType(mention);
			String arg = MentionRenderer.parseArgument(mention);
			String label = MentionRenderer.parseLabel(mention);
			if (type.equals("user")) {
				Intent i = new Intent(getContext(),
						UserProfileActivity.class);
				i.putExtra(AppConstants.userIdKey, arg);
				getContext().startActivity(i);
			} else if (type.equals("competition")) {
				Intent i = new Intent(context, MatchDetailActivity.class);
				i.putExtra(AppConstants.matchIdKey, arg);
				context.startActivity(i);
			} else if (type.equals("person")) {
				if (!TextUtils.isEmpty(arg)) {
					// The argument must split on ':' into exactly two parts, the ball type first
					// and the id second: "a:42" opens PlayerActivity with ball_type "a" and
					// person_id "42". Any argument that does not split into exactly two parts
					// opens nothing.
					String[] ids = arg.split(":");
					if (ids != null && ids.length == 2) {
						Intent i = new Intent(context, PlayerActivity.class);
						i.putExtra("person_id", ids[1]);
						i.putExtra("person_name", label);
						i.putExtra("ball_type", ids[0]);
						context.startActivity(i);
					}
				}
			} else if (type.equals("team")) {
				if (!TextUtils.isEmpty(arg)) {
					String[] ids = arg.split(":");
					// Uses the same two-part rule as the person branch, but opens TeamActivity.
					if (ids != null && ids.length == 2) {
						Intent i = new Intent(context, TeamActivity.class);
						i.putExtra("team_id", ids[1]);
						i.putExtra("team_name", label);
						i.putExtra("ball_type", ids[0]);
						context.startActivity(i);
					}
				}
			} else if (type.equals("group")) {
				Intent i = new Intent(context, GroupDetailActivity.class);
				i.putExtra(AppConstants.groupIdKey, arg);
				context.startActivity(i);
			} else if (type.equals("gpost")) {
				Intent i = new Intent(context, PostDetailActivity.class);
				i.putExtra(AppConstants.postIdKey, arg);
				i.putExtra("type", AppConstants.groupPostKey);
				context.startActivity(i);
			} else if (type.equals("cpost")) {
				Intent i = new Intent(context, PostDetailActivity.class);
				i.putExtra(AppConstants.postIdKey, arg);
				i.putExtra("type", AppConstants.competitionPostKey);
				context.startActivity(i);
			} else if (type.equals("spost")) {
				Intent i = new Intent(context, PostDetailActivity.class);
				i.putExtra(AppConstants.postIdKey, arg);
				i.putExtra("type", AppConstants.sharedataPostKey);
				context.startActivity(i);
			}
			
			((RichTextView2) widget).setMentionClicked(true);

		}

	}

	/**
	 * Holds the plain text that linkifyCurrentText last read and passed to linkifyText.
	 */
	private String text = "";

	private void linkifyText(String text) {

		// buffer collects the styled result, while sbuffer holds only the text since the previous
		// match.
		SpannableStringBuilder buffer = new SpannableStringBuilder();
		StringBuffer sbuffer = new StringBuffer();

		// The quantifiers are lazy, so "[a(b)] x [c(d)]" gives two matches, not one. "." does not
		// match line breaks, so markup that spans a newline stays literal.
		Pattern pattern = Pattern.compile(mentionRegex);
		Matcher matcher = pattern.matcher(text);
		while (matcher != null && matcher.find()) {
			String mention = matcher.group();
			String label = MentionRenderer.parseLabel(mention);
			// quoteReplacement keeps any "$" or "\" in the label literal instead of reading it as
			// a group reference.
			matcher.appendReplacement(sbuffer, Matcher.quoteReplacement(label));

			buffer.append(sbuffer.toString());
			// For example, with "Hi " before a match and a label of length 3, sbuffer holds 6
			// characters; buffer ends at 6, start is 3, and the span covers exactly the label.
			int end = buffer.length();
			int start = end - label.length();
			MentionSpan span = new MentionSpan(mention);
			// INCLUSIVE_EXCLUSIVE lets text inserted at the label's start join the span, but not
			// text inserted at its end.
			buffer.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// A fresh buffer makes the next append add only the new chunk; reusing it would append
			// earlier text a second time.
			sbuffer = new StringBuffer();
		}
		// Adds the text after the last match, or the whole text when nothing matched, which then
		// shows unchanged and with no spans.
		matcher.appendTail(sbuffer);
		buffer.append(sbuffer.toString());

		setText(buffer);
	}

	public void linkifyCurrentText() {
		// toString drops any spans already set, so calling this again re-parses only the literal
		// characters shown, not the earlier markup.
		text = getText().toString();
		linkifyText(text);
	}

	public boolean isMentionClicked() {
		return mentionClicked;
	}

	/**
	 * Setting false clears the flag at once and posts nothing; setting true posts a reset that
	 * fires after 300 ms.
	 */
	public void setMentionClicked(boolean mentionClicked) {
		this.mentionClicked = mentionClicked;
		if (mentionClicked) {
			getHandler().postDelayed(new Runnable() {
				public void run() {
					RichTextView2.this.mentionClicked = false;
				}
			}, 300);
		}
	}

}
