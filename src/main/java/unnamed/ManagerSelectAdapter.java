/*
 * Lists users as rows with a name, avatar and checkbox. setUsers builds a parallel list of check
 * states in which current managers start checked. Checkbox changes write back into that list by
 * position, and getView reads it to restore each box when a row is recycled.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.User;

import java.util.ArrayList;
import java.util.List;

public class ManagerSelectAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Index-aligned with selectableUsers; setUsers keeps both the same length.
	 */
	private List<User> users = new ArrayList<User>();
	private List<SelectableUser> selectableUsers = new ArrayList<SelectableUser>();
	private ImageLoader imageLoader;

	public ManagerSelectAdapter(Context context,ImageLoader imageLoader){
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageLoader=imageLoader;
	}

	public void setUsers(List<User> newUsers) {
		// Null or empty input returns early and keeps the previous users and states.
		if(newUsers==null || newUsers.isEmpty()){
            return;
        }
		users = newUsers;
		// States are rebuilt from scratch, so any boxes the user toggled earlier are discarded.
		selectableUsers.clear();
		for(int i=0;i < users.size();i++){
			User user = users.get(i);
			SelectableUser selectableUser = null;
			String name = user.getUsername();
			String avatarUrl = AvatarUrls.build(user.getProfile_picture());
			// Managers start checked, and everyone else starts unchecked.
			if(user.isManager()){
				selectableUser = new SelectableUser(name,avatarUrl,SelectableUser.CHECKED);
			}else{
				selectableUser = new SelectableUser(name,avatarUrl,SelectableUser.UNCHECKED);
			}
			selectableUsers.add(selectableUser);
		}
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup arg2) {
		ManagerViewHolder holder;
		// A new row gets a holder stored in its tag. A recycled row reuses that tag.
		if(contentView==null){
			holder = new ManagerViewHolder();
			contentView = inflater.inflate(R.layout.item_add_manager, null);
			holder.nameView = (TextView) contentView.findViewById(R.id.tv_name);
			holder.checkBox = (CheckBox) contentView.findViewById(R.id.cb_select);
			holder.avatarView = (ImageView) contentView.findViewById(R.id.user_avatar);
			contentView.setTag(holder);
		}else{
			holder = (ManagerViewHolder) contentView.getTag();
		}
		final User user = users.get(position);
		// This is replaced before setChecked below. Otherwise the recycled box's old listener
		// would fire for the new value and write it into the state of the row the view showed
		// before.
		holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				if(arg1){
					selectableUsers.get(position).checkState = SelectableUser.CHECKED;
				}else{
					selectableUsers.get(position).checkState = SelectableUser.UNCHECKED;
				}
			}
		});
		// The stored state, not the recycled box's leftover value, decides the checkmark.
		if(selectableUsers.get(position).checkState==SelectableUser.CHECKED){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
		}
        String name = selectableUsers.get(position).name;
        holder.nameView.setText(name);
		String avatarUrl = selectableUsers.get(position).avatarUrl;
		// Gender code 2 picks the female placeholder, and any other value the male one.
		if(user.getGender() == 2){
			imageLoader.display(avatarUrl, holder.avatarView, R.drawable.ic_user_female);
		}else{
			imageLoader.display(avatarUrl, holder.avatarView, R.drawable.ic_user_male);
		}
		return contentView;
	}

	public class ManagerViewHolder{
		TextView nameView;
		CheckBox checkBox;
		ImageView avatarView;
	}


	/**
	 * Per-row snapshot of name, avatar URL and check state, taken when setUsers runs.
	 */
	public class SelectableUser{
		String name;
		String avatarUrl;
		int checkState;
		public static final int CHECKED = 1;
		public static final int UNCHECKED = 0;
		public SelectableUser(String name, String avatarUrl, int checkState){
			this.name = name;
			this.checkState = checkState;
			this.avatarUrl = avatarUrl;
		}
	}
}
