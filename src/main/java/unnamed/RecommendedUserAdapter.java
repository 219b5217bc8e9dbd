/*
 * Binds a list of User objects into rows of recommended users, each showing an avatar and gender
 * icon, the name, an optional home-team icon, a fan count line, a recommendation or one-line
 * summary, a preview of the user's latest item with up to two images, and a follow button. The
 * caller supplies the list with setUsers and a mode with setMode, and neither setter notifies the
 * list view, so the caller has to refresh it. One click listener is shared by every follow button.
 * It reads the row position that getView stores as the button's tag, then asks the
 * OnUserActionListener to follow or unfollow according to that user's current followed flag.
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

public class RecommendedUserAdapter extends BaseAdapter {
	/**
	 * Receives only the adapter position of the tapped row; the adapter itself leaves the User's
	 * followed flag unchanged.
	 */
	public interface OnUserActionListener {
		public void onFollow(int position);
		public void onUnfollow(int position);
	}

	private final Context context;
	private final LayoutInflater inflater;
	private ArrayList<User> users;
	/**
	 * Only the value 2 has an effect: getView then shows goIcon on rows whose follow button is
	 * hidden.
	 */
	private int mode;

	private final ImageLoader imageLoader;
	private final OnUserActionListener listener;

	/**
	 * This single instance serves every row, which works because getView sets the button's tag to
	 * the row's Integer position on each bind, so a recycled button reports its current row.
	 */
	private final View.OnClickListener followClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			// The choice is made from the data at click time: a followed user yields onUnfollow,
			// any other yields onFollow.
			if (getUser(position).isFollowed()) {
				listener.onUnfollow(position);
			} else {
				listener.onFollow(position);
			}
		}
	};

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	/**
	 * The inflater is derived once from the given context; imageLoader is used by getView and
	 * listener by the shared click listener.
	 */
	public RecommendedUserAdapter(Context context, ImageLoader imageLoader, OnUserActionListener listener) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader = imageLoader;
		this.listener = listener;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * Stores the list reference as given, without notifying; callers call notifyDataSetChanged
	 * after setting or changing it.
	 */
	public void setUsers(ArrayList<User> users) {
		this.users = users;
	}

	public int getCount() {
		// A null list reads as empty, so the adapter can be attached to a list before setUsers is
		// called.
		return users == null ? 0 : users.size();
	}

	/**
	 * Unlike getCount this has no null guard; it is reached with positions below getCount.
	 */
	public User getUser(int position) {
		return users.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Only a new row inflates the layout, looks up each child once into a ViewHolder and
		// attaches the shared follow listener; a recycled row reuses the holder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.recommended_user_item, null, false);
			holder.avatar = (ImageView) convertView.findViewById(R.id.recommended_user_avatar);
			holder.title = (TextView) convertView.findViewById(R.id.recommended_user_title);
			holder.followButton = (TextView) convertView.findViewById(R.id.recommended_user_focus_btn);
			holder.followButton.setOnClickListener(followClickListener);
			holder.fansNum=(TextView)convertView.findViewById(R.id.recommended_user_fans_num);
			holder.summaryTag=(TextView)convertView.findViewById(R.id.recommended_user_summary_tg);
			holder.summary = (TextView) convertView.findViewById(R.id.recommended_user_summary);
			holder.latestTitle = (TextView) convertView.findViewById(R.id.recommended_user_latest_tv);
			holder.latestLeftImage = (ImageView) convertView.findViewById(R.id.recommended_user_latest_left_imgv);
			holder.latestRightImage = (ImageView) convertView.findViewById(R.id.recommended_user_latest_right_imgv);
			holder.teamIcon=(ImageView)convertView.findViewById(R.id.recommended_user_team_icon);
			holder.sexIcon=(ImageView)convertView.findViewById(R.id.recommended_user_sex_icon);
			holder.myTeamIcon = (ImageView) convertView.findViewById(R.id.ivMyTeam);
			holder.goIcon = (ImageView) convertView.findViewById(R.id.ivGo);
			holder.dividerLine=(View)convertView.findViewById(R.id.divider_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final User user = users.get(position);
		final String profilePic = AvatarUrls.getUrl(user.getProfile_picture());
		// Gender 1 selects the male placeholder and icon; any other value, including 0, falls
		// through to the female ones.
		if(user.getGender()==1){
			imageLoader.display(profilePic, holder.avatar, R.drawable.ic_user_male);
			holder.sexIcon.setImageResource(R.drawable.ic_profile_male);
		}else{
			imageLoader.display(profilePic, holder.avatar, R.drawable.ic_user_female);
			holder.sexIcon.setImageResource(R.drawable.ic_profile_female);
		}
		

		holder.title.setText(user.getUsername());
		
		// home team is stored as three colon-separated parts; the last two build the icon url
		String home_team =user.getHome_team();
		// With an empty value or a part count other than three, myTeamIcon is hidden, so a recycled
		// row never keeps another user's team. For example "x:y:z" loads the icon from parts "z"
		// and "y".
		holder.myTeamIcon.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(home_team)){
			String []data=home_team.split(":");
			if(data.length==3){
				imageLoader.display(ImageUrls.teamImageUrl(data[2],data[1]), holder.myTeamIcon,0);
				holder.myTeamIcon.setVisibility(View.VISIBLE);
			}
		}
		// The fan count is passed as the format argument of the recommended_user_desc string
		// resource.
		holder.fansNum.setText(context.getResources().getString(R.string.recommended_user_desc, user.getCount()));
		holder.teamIcon.setImageResource(R.drawable.ic_hometeam);
		
		// The summary prefers the recommend reason, then the one-word text, and hides both tag and
		// summary when both are empty, so a recycled row never keeps earlier text visible.
		if(!TextUtils.isEmpty(user.getRecommend_reason())){
			holder.summaryTag.setVisibility(View.VISIBLE);
			holder.summary.setVisibility(View.VISIBLE);
			holder.summary.setText(user.getRecommend_reason());
		}else if(!TextUtils.isEmpty(user.getOne_word())){
			holder.summaryTag.setVisibility(View.VISIBLE);
			holder.summary.setVisibility(View.VISIBLE);
			holder.summary.setText(user.getOne_word());
		}else{
			holder.summaryTag.setVisibility(View.GONE);
			holder.summary.setVisibility(View.GONE);
		}
		
		final Latest latest=user.getLatest();
		// Title wins over body; with neither, the text is hidden and the divider is set INVISIBLE,
		// which keeps its layout space, rather than GONE.
		if(latest!=null){
			if(!TextUtils.isEmpty(latest.getTitle())){
				holder.latestTitle.setVisibility(View.VISIBLE);
				holder.latestTitle.setText(latest.getTitle());
				holder.dividerLine.setVisibility(View.VISIBLE);
			}else if(!TextUtils.isEmpty(latest.getBody())){
				holder.latestTitle.setVisibility(View.VISIBLE);
				holder.latestTitle.setText(latest.getBody());
				holder.dividerLine.setVisibility(View.VISIBLE);
			}else{
				holder.latestTitle.setVisibility(View.GONE);
				holder.dividerLine.setVisibility(View.INVISIBLE);
			}
			
			ArrayList<String> uris=latest.getImage_uris();
			// Images appear only when there is text too; one uri fills just the right image, two
			// or more fill left and right from the first two uris, and further uris are ignored.
			if(uris!=null && !uris.isEmpty() && (!TextUtils.isEmpty(latest.getTitle()) || !TextUtils.isEmpty(latest.getBody()))){
				if(uris.size()==1){
					 holder.latestLeftImage.setVisibility(View.GONE);
					 holder.latestRightImage.setVisibility(View.VISIBLE);
					 imageLoader.display(AvatarUrls.getUrl(uris.get(0)), holder.latestRightImage, R.drawable.ic_pic, true);
				}else{
					holder.latestLeftImage.setVisibility(View.VISIBLE);
					holder.latestRightImage.setVisibility(View.VISIBLE);
					imageLoader.display(AvatarUrls.getUrl(uris.get(0)), holder.latestLeftImage, R.drawable.ic_pic, true);
					imageLoader.display(AvatarUrls.getUrl(uris.get(1)), holder.latestRightImage, R.drawable.ic_pic, true);
				}
			}else{
				holder.latestLeftImage.setVisibility(View.GONE);
				holder.latestRightImage.setVisibility(View.GONE);
			}
		}else{
			holder.latestTitle.setVisibility(View.GONE);
			holder.latestLeftImage.setVisibility(View.GONE);
			holder.latestRightImage.setVisibility(View.GONE);
			holder.dividerLine.setVisibility(View.INVISIBLE);
		}

		// Followed users and the signed-in user's own row hide the follow button; ids are compared
		// case-insensitively with the application's current user model.
		if(user.isFollowed() || user.getUser_id().equalsIgnoreCase(MyApplication.getInstance().getUserModel().getUser_id())) {
			holder.followButton.setVisibility(View.GONE);
			if(mode == 2){
				holder.goIcon.setVisibility(View.VISIBLE);
			}
		}else{
			holder.followButton.setVisibility(View.VISIBLE);
			holder.goIcon.setVisibility(View.GONE);
			holder.followButton.setBackgroundResource(R.drawable.green_btn_bg_selector);
			holder.followButton.setText(R.string.focus);
			holder.followButton.setTextColor(context.getResources().getColor(R.color.white_text));
		}
		// Set on every bind, even when the button is hidden, so the shared click listener always
		// reads this row's current position.
		holder.followButton.setTag(position);
		return convertView;
	}

	/**
	 * Caches a row's child views so recycling skips repeated findViewById calls.
	 */
	class ViewHolder {

		ImageView avatar;
		TextView title;
		TextView followButton;
		TextView fansNum;
		TextView summaryTag;
		TextView summary;
		TextView latestTitle;
		ImageView latestLeftImage;
		ImageView latestRightImage;
		ImageView teamIcon;
		ImageView sexIcon;
		ImageView myTeamIcon;
		ImageView goIcon;
		View dividerLine;

	}
}
