/*
 * Feeds a list with one row per user, showing the username, a fan count and an avatar. The user
 * list starts empty and is replaced through setUsers. getView inflates a row once, caches its
 * three views in a holder stored as the row's tag, and rebinds that holder when a row is recycled.
 * The image loader passed in at construction fetches avatars, with a placeholder chosen by gender.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.User;

import java.util.ArrayList;
import java.util.List;

public class SupportAdapter extends BaseAdapter {

	private static final String TAG = "SupportAdapter";
	private List<User> users=new ArrayList<User>();

	private Context context;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	public SupportAdapter(Context context, ImageLoader imageLoader){
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.imageLoader = imageLoader;
	}

	/**
	 * A null or empty list is ignored, so the rows already shown stay in place.
	 */
	public void setUsers(List<User> users) {
		if(null != users && !users.isEmpty()){
			this.users = users;
		}
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		SupportViewHolder holder = null;
		if(null == convertView){
			holder = new SupportViewHolder();
			convertView = inflater.inflate(R.layout.support_item, null);
			holder.nameView = (TextView)convertView.findViewById(R.id.support_name);
			holder.fansView = (TextView)convertView.findViewById(R.id.support_fans);
			holder.avatarView = (ImageView)convertView.findViewById(R.id.support_avatar);
			convertView.setTag(holder);
		}else{
			holder = (SupportViewHolder)convertView.getTag();
		}
		
		User user = users.get(position);
		
		holder.nameView.setText(user.getUsername());
		// The count is followed by the fan label; for example, 12 gives "12 粉丝".
		holder.fansView.setText(user.getCount() + " 粉丝");
		
		String url = AvatarUrls.getAvatarUrl(user.getProfile_picture());
        // Gender 2 gets the female placeholder, and any other value gets the male one.
        if(user.getGender() == 2){
            imageLoader.displayImage(url, holder.avatarView, R.drawable.ic_user_female);
        }else{
            imageLoader.displayImage(url, holder.avatarView, R.drawable.ic_user_male);
        }

		return convertView;
	}
	
	class SupportViewHolder{
		TextView nameView, fansView;
		ImageView avatarView;
	}
}
