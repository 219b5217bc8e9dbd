/*
 * Binds a recommended user's profile to one row's views: avatar with gender icon, name, home team
 * icon, follower text, a reason or one-line summary, the user's latest post with up to two images,
 * and a follow button. RecommendedUserViewHolder looks up each child view once and stores itself
 * on the root view under a caller-given tag key. bind then sets both the shown and hidden state
 * for most views on each call, so a recycled row takes on the new user's layout. A listener passed
 * to the constructor is held for callbacks that name a row by its position.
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
import com.velbetix.ycq.entities.hotline.Latest;

import java.util.ArrayList;

class RecommendedUserAdapter2 extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Its callbacks take a row position, the same int that bind stores as the focus button's tag.
     */
    private final RecommendedUserListener listener;

    public RecommendedUserAdapter2(Context context, ImageLoader imageLoader, RecommendedUserListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return null;
    }


    class RecommendedUserViewHolder {
        ImageView avatar;
        ImageView teamIcon;
        ImageView sexIcon;
        ImageView myTeamIcon;
        ImageView goIcon;
        TextView title;
        TextView fansCount;
        TextView summaryTag;
        TextView summary;
        TextView focusButton;
        TextView latestText;
        ImageView latestLeftImage;
        ImageView latestRightImage;
        View dividerLine;

        /**
         * tag must be a resource id, because View.setTag(int, Object) rejects keys that are not
         * application resource ids; the same key is needed to read the holder back.
         */
        public RecommendedUserViewHolder(View rootView, int tag) {
            avatar = (ImageView) rootView.findViewById(R.id.recommended_user_avatar);
            title = (TextView) rootView.findViewById(R.id.recommended_user_title);
            focusButton = (TextView) rootView.findViewById(R.id.recommended_user_focus_btn);
            fansCount = (TextView) rootView.findViewById(R.id.recommended_user_fans_num);
            summaryTag = (TextView) rootView.findViewById(R.id.recommended_user_summary_tg);
            summary = (TextView) rootView.findViewById(R.id.recommended_user_summary);
            latestText = (TextView) rootView.findViewById(R.id.recommended_user_latest_tv);
            latestLeftImage = (ImageView) rootView.findViewById(R.id.recommended_user_latest_left_imgv);
            latestRightImage = (ImageView) rootView.findViewById(R.id.recommended_user_latest_right_imgv);
            teamIcon = (ImageView) rootView.findViewById(R.id.recommended_user_team_icon);
            sexIcon = (ImageView) rootView.findViewById(R.id.recommended_user_sex_icon);
            myTeamIcon = (ImageView) rootView.findViewById(R.id.ivMyTeam);
            goIcon = (ImageView) rootView.findViewById(R.id.ivGo);
            dividerLine = rootView.findViewById(R.id.divider_line);
            rootView.setTag(tag, this);
        }

        public void bind(User user, int position) {
            String avatarUrl = AvatarUrls.buildAvatarUrl(user.getProfile_picture());
            // Gender 1 selects the male placeholder and icon; every other value, including 0, uses
            // the female ones.
            if (user.getGender() == 1) {
                imageLoader.display(avatarUrl, avatar, R.drawable.ic_user_male);
                sexIcon.setImageResource(R.drawable.ic_profile_male);
            } else {
                imageLoader.display(avatarUrl, avatar, R.drawable.ic_user_female);
                sexIcon.setImageResource(R.drawable.ic_profile_female);
            }
            title.setText(user.getUsername());
            String homeTeam = user.getHome_team();
            // Hidden first so a recycled row shows no stale team icon when the home team is empty
            // or malformed.
            myTeamIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(homeTeam)) {
                // The home team string is used only when it splits into exactly three
                // colon-separated parts: the third is the team id and the second is passed as the
                // sport for the avatar URL. Other shapes leave the icon hidden.
                String[] parts = homeTeam.split(":");
                // String.split drops trailing empty parts, so a value ending in a colon such as
                // "x:soccer:" yields two parts and is skipped.
                if (parts != null && parts.length == 3) {
                    imageLoader.display(ImageUrls.teamImageUrl(parts[2], parts[1]), myTeamIcon, 0);
                    myTeamIcon.setVisibility(View.VISIBLE);
                }
            }
            // The count from getCount is formatted into the recommended_user_desc string resource.
            fansCount.setText(context.getResources().getString(R.string.recommended_user_desc, user.getCount()));
            teamIcon.setImageResource(R.drawable.ic_hometeam);
            // The recommend reason takes precedence over the one-word summary; both share the same
            // tag label, and with neither the label and the text are hidden together.
            if (!TextUtils.isEmpty(user.getRecommend_reason())) {
                summaryTag.setVisibility(View.VISIBLE);
                summary.setVisibility(View.VISIBLE);
                summary.setText(user.getRecommend_reason());
            } else if (!TextUtils.isEmpty(user.getOne_word())) {
                summaryTag.setVisibility(View.VISIBLE);
                summary.setVisibility(View.VISIBLE);
                summary.setText(user.getOne_word());
            } else {
                summaryTag.setVisibility(View.GONE);
                summary.setVisibility(View.GONE);
            }
            Latest latest = user.getLatest();
            if (latest != null) {
                // Title takes precedence over body; with neither, the divider becomes INVISIBLE
                // rather than GONE, so it still keeps its layout space.
                if (!TextUtils.isEmpty(latest.getTitle())) {
                    latestText.setVisibility(View.VISIBLE);
                    latestText.setText(latest.getTitle());
                    dividerLine.setVisibility(View.VISIBLE);
                } else if (!TextUtils.isEmpty(latest.getBody())) {
                    latestText.setVisibility(View.VISIBLE);
                    latestText.setText(latest.getBody());
                    dividerLine.setVisibility(View.VISIBLE);
                } else {
                    latestText.setVisibility(View.GONE);
                    dividerLine.setVisibility(View.INVISIBLE);
                }
                ArrayList<String> latestImageUrls = latest.getImage_uris();
                if (latestImageUrls != null && !latestImageUrls.isEmpty()) {
                    // One image goes to the right slot with the left hidden; two or more fill left
                    // then right from the first two URIs, and any further ones are not shown. Each
                    // URI passes through the same builder as avatars, with ic_pic as placeholder.
                    if (latestImageUrls.size() == 1) {
                        latestLeftImage.setVisibility(View.GONE);
                        latestRightImage.setVisibility(View.VISIBLE);
                        imageLoader.display(AvatarUrls.buildAvatarUrl(latestImageUrls.get(0)), latestRightImage, R.drawable.ic_pic, true);
                    } else {
                        latestLeftImage.setVisibility(View.VISIBLE);
                        latestRightImage.setVisibility(View.VISIBLE);
                        imageLoader.display(AvatarUrls.buildAvatarUrl(latestImageUrls.get(0)), latestLeftImage, R.drawable.ic_pic, true);
                        imageLoader.display(AvatarUrls.buildAvatarUrl(latestImageUrls.get(1)), latestRightImage, R.drawable.ic_pic, true);
                    }
                } else {
                    latestLeftImage.setVisibility(View.GONE);
                    latestRightImage.setVisibility(View.GONE);
                }
            } else {
                // With no latest entry every latest view is hidden and the divider keeps its
                // space, matching the empty-title case above.
                latestText.setVisibility(View.GONE);
                latestLeftImage.setVisibility(View.GONE);
                latestRightImage.setVisibility(View.GONE);
                dividerLine.setVisibility(View.INVISIBLE);
            }
            // The button is hidden for users already followed and for a user whose id matches,
            // case-insensitively, the one held by the application instance's user model.
            // getUser_id() on the bound user must be non-null whenever isFollowed is false, since
            // it is dereferenced. goIcon is changed only in the follow branch, so the hidden
            // branch leaves it as it was.
            if (user.isFollowed() || user.getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
                focusButton.setVisibility(View.GONE);
            } else {
                focusButton.setVisibility(View.VISIBLE);
                goIcon.setVisibility(View.GONE);
                focusButton.setBackgroundResource(R.drawable.green_btn_bg_selector);
                focusButton.setText(R.string.focus);
                focusButton.setTextColor(context.getResources().getColor(R.color.white_text));
            }
            // Set on every bind whether or not the button is visible, so the button always carries
            // this row's position; this is the unkeyed tag, separate from the keyed holder tag on
            // the root view.
            focusButton.setTag(position);
        }
    }

    /**
     * Both callbacks identify a row only by its int position, as stored on the focus button.
     */
    public interface RecommendedUserListener {
        void onFocusClick(int position);

        void onAvatarClick(int position);
    }
}
