/*
 * Shows a team's squad as a grouped list with five position groups, headed in the order of
 * positionNames. setPlayers sorts the received entries into one slot per position, each slot
 * holding a list of players. Group counts, child counts and child views all switch on the group
 * index to pick the slot. Child rows are built by getPlayerView through a holder stored on the
 * view under its layout id; the holder loads avatars and shirt images through the image loader and
 * opens PlayerActivity when tapped. The ball type switches rows between soccer and basketball
 * display.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.TeamPlayerAppearedInfo;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.view.CircleImageView;

import java.util.List;

/**
 * 球员阵容
 *
 */
public class TeamDetailAdapter extends GroupBaseAdapter {

	/**
	 * These are the group headers by index. Indexes 0 to 4 must match the cases in getChildCount
	 * and getChildView and the slots filled in setPlayers.
	 */
	private String[] positionNames = new String[] { "教练", "前锋", "中场", "后卫", "守门员" };
	
	private Context context;
	
	private String teamId;

    private ImageLoader imageLoader;

    /**
     * Each slot holds one entry, filled by setPlayers, and each entry's list gives that group's
     * rows.
     */
    private TeamPlayerAppearedInfo coaches;
    private TeamPlayerAppearedInfo forwards;
    private TeamPlayerAppearedInfo midfielders;
    private TeamPlayerAppearedInfo defenders;
    private TeamPlayerAppearedInfo goalkeepers;

	private List<TeamPlayerAppearedInfo> players;

    private String color;

	private String ballType;
	
	public TeamDetailAdapter(Context context, ImageLoader imgLoader){
		this.context = context;
        this.imageLoader = imgLoader;
	}
	
	public void setContext(Context context) {
		this.context = context;
	}
	
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}

    public void setColor(String color) {
        this.color = color;
    }
	
	public void setBallType(String ballType) {
		this.ballType = ballType;
	}
	
	/**
	 * Routes each entry by its position string. Both 中场 and 中锋 fill the midfield slot, an
	 * unrecognised position is skipped, and a later entry for the same position replaces an
	 * earlier one.
	 */
	public void setPlayers(List<TeamPlayerAppearedInfo> players) {
		this.players = players;
        if(null != players) {
            for(TeamPlayerAppearedInfo player : players) {
                String position = player.getPosition();
                switch(position) {
                    case "教练":
                        coaches = player;
                        break;

                    case "前锋":
                        forwards = player;
                        break;

                    case "中场":
                        midfielders = player;
                        break;

                    case "中锋":
                        midfielders = player;

                        break;
                    case "后卫":
                        defenders = player;
                        break;

                    case "守门员":
                        goalkeepers = player;
                        break;
                }
            }
        }
	}
	
	@Override
	public int getGroupCount() {
		// The group count is the five fixed slots once entries are received. A slot with no
		// entry has no children.
		return null != players ? positionNames.length : 0;
	}
	
	@Override
	public int getChildCount(int groupPosition) {
		// Each case returns the size of its slot's list; an absent slot or list falls through to
		// 0.
		switch (groupPosition) {
            case 0: //教练

                if(coaches != null && coaches.getList() != null) {
                    return coaches.getList().size();
                }
                break;
            case 1: //前锋

                if(forwards != null && forwards.getList() != null) {
                    return forwards.getList().size();
                }

                break;

            case 2: //中场 / 中锋

                if(null != midfielders && null != midfielders.getList()) {
                    return midfielders.getList().size();
                }

                break;

            case 3: //后卫

                if(null != defenders && null != defenders.getList()) {
                    return defenders.getList().size();
                }

                break;

            case 4: //守门员

                if(null != goalkeepers && null != goalkeepers.getList()) {
                    return goalkeepers.getList().size();
                }

			break;
		}

        return 0;
	}
	
	@Override
	public View getGroupView(int groupPosition, View convertView,
			ViewGroup parent) {
		
		TeamHeaderHolder teamAchievementHeaderHolder = null;
		
		if (null != convertView) {
			teamAchievementHeaderHolder = (TeamHeaderHolder)convertView.getTag(R.layout.item_team_detail_header);
			if (null == teamAchievementHeaderHolder) {
				convertView = null;
			}
		}
		
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_team_detail_header, parent, false);
			teamAchievementHeaderHolder = new TeamHeaderHolder(convertView, R.layout.item_team_detail_header);
		}

        // Group 2 is headed 中锋 instead of 中场 only when ballType equals basketball, ignoring case.
        if(groupPosition == 2 && "basketball".equalsIgnoreCase(ballType)) {
            teamAchievementHeaderHolder.setTitle("中锋");
        }else{
            teamAchievementHeaderHolder.setTitle(positionNames[groupPosition]);
        }
		
		return convertView;
	}
	
	@Override
	public View getChildView(int childPosition, int groupPosition,
			View convertView, ViewGroup parent) {

        // Each group passes its role to the row. Coach and goal_keeper rows get an empty teamId,
        // while the three outfield groups get player_a with the adapter's teamId, from which the
        // soccer shirt image is built.
        switch(groupPosition) {
            case 0: //教练

                if(coaches != null && coaches.getList() != null) {
                    // The divider flag is true only for the last child. With 3 coaches,
                    // childPosition 2 gives size 3 == 2 + 1, so true, while 0 and 1 give false.
                    // The flag is only read when a holder is created.
                    return getPlayerView(convertView, parent, coaches.getList().get(childPosition), ballType, "coach", "", coaches.getList().size() != childPosition + 1 ? false : true);
                }

                break;

            case 1: //前锋

                if(forwards != null && forwards.getList() != null) {
                    return getPlayerView(convertView, parent, forwards.getList().get(childPosition), ballType, "player_a", teamId ,forwards.getList().size() != childPosition + 1 ? false : true);
                }

                break;

            case 2: //中场

                if(midfielders != null && midfielders.getList() != null) {
                    return getPlayerView(convertView, parent, midfielders.getList().get(childPosition), ballType, "player_a", teamId ,midfielders.getList().size() != childPosition + 1 ? false : true);
                }

                break;

            case 3: //后卫

                if(defenders != null && defenders.getList() != null) {
                    return getPlayerView(convertView, parent, defenders.getList().get(childPosition), ballType, "player_a", teamId ,defenders.getList().size() != childPosition + 1 ? false : true);
                }

                break;

            case 4: //守门员

                if(goalkeepers != null && goalkeepers.getList() != null) {
                    return getPlayerView(convertView, parent, goalkeepers.getList().get(childPosition), ballType, "goal_keeper", "", goalkeepers.getList().size() != childPosition + 1 ? false : true);
                }

                break;
        }

        return null;
	}

    private View getPlayerView(View convertView, ViewGroup parent, Player player, String ballType, String role, String teamId, boolean divider) {

        PlayerViewHolder holder = null;

        // A recycled view without a player holder under this layout key is discarded and
        // re-inflated.
        if(null != convertView) {
            holder = (PlayerViewHolder) convertView.getTag(R.layout.item_team_detail_cast);
            if(null == holder) {
                convertView = null;
            }
        }

        if(null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_team_detail_cast, parent, false);
            holder = new PlayerViewHolder(convertView, R.layout.item_team_detail_cast, divider);
        }

        // A reused holder keeps the divider setting from when it was created; only the bound data
        // changes.
        holder.bind(player, ballType, role, teamId);

        return convertView;
    }
	
	class TeamHeaderHolder {
		
		private TextView titleView;
		
		public TeamHeaderHolder(View view, int tag) {
			
			titleView = (TextView)view.findViewById(R.id.tv_team_detail_header);
			view.setTag(tag, this);
		}
		
		public void setTitle(String title) {
			titleView.setText(title);
		}
	}

	
	class PlayerViewHolder{
		
		private Player player;
		private TextView nameView, nationalityView, shirtView, shirtNumberView;
		private CircleImageView avatarView;
        private View dividerView;
        private ImageView shirtIconView;
		
		/**
		 * Caches the row views, applies the shirt colour and divider, and sets a click listener
		 * once per inflated row.
		 */
		public PlayerViewHolder(View view, int tag, boolean divider) {

			nameView = (TextView)view.findViewById(R.id.tv_player_name);
			nationalityView = (TextView)view.findViewById(R.id.tv_player_nationality);
			shirtView = (TextView)view.findViewById(R.id.tv_shirt);
			avatarView = (CircleImageView)view.findViewById(R.id.civ_player_avatar);
            dividerView = (View)view.findViewById(R.id.vDivider);
            shirtNumberView = (TextView)view.findViewById(R.id.tv_shirt_number);

            // color is a hex value without the leading #; for example, 1E90FF becomes #1E90FF. It
            // is read only here, so a colour set later affects only rows inflated afterwards.
            // Color.parseColor throws IllegalArgumentException on text it cannot parse.
            if(!TextUtils.isEmpty(color)){
                shirtView.setTextColor(Color.parseColor("#" + color));
            }

            shirtIconView = (ImageView)view.findViewById(R.id.iv_shirt);

            View divider1 = (View)view.findViewById(R.id.divider1);
            View divider2 = (View)view.findViewById(R.id.divider2);

            if(divider) {
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.VISIBLE);
            }else{
                divider1.setVisibility(View.GONE);
                divider2.setVisibility(View.VISIBLE);
            }

			view.setTag(tag, this);
			
			// player is the holder's field and ballType is the adapter's, both read at click time,
			// so a tap opens the player bound last.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PlayerActivity.class);
					intent.putExtra("person_id", player.getPerson_id());
					intent.putExtra("person_name", player.getName());
					intent.putExtra("ball_type", ballType);
					context.startActivity(intent);
				}
			});
		}
		
		/**
		 * With an empty ballType only name and nationality are set. Otherwise the shirt-number
		 * badge and its divider start hidden. Basketball rows (ballType containing basketball,
		 * case-sensitive) then load a basketball avatar and hide the shirt image and text. Other
		 * rows load a soccer avatar and a shirt image built from teamId and role.
		 */
		public void bind(Player player, String ballType, String role, String teamId) {
			
			nameView.setText(player.getName());
			nationalityView.setText(player.getNationality());
			this.player = player;

            if(!TextUtils.isEmpty(ballType)) {
                shirtNumberView.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);

                String avatarUrl = null;
                String shirtUrl = null;

                if(ballType.contains("basketball")){
                    avatarUrl = ImageUrls.personImageUrl(player.getPerson_id(), "basketball");
                    shirtIconView.setVisibility(View.GONE);
                    shirtView.setVisibility(View.GONE);
                }else{
                    avatarUrl = ImageUrls.personImageUrl(player.getPerson_id(), "soccer");
                    shirtUrl = ImageUrls.playerImageUrl("soccer", teamId, role);
                    imageLoader.displayImage(shirtUrl, shirtIconView, R.drawable.player_a, true);
                }

		        imageLoader.displayImage(avatarUrl, avatarView, R.drawable.ic_user_male, true);

                // Non-coach rows show the shirt number, and basketball rows with a number also
                // show the badge; for example, shirt number 23 gives 23号. Coaches get a blank
                // shirt text.
                if (!TextUtils.equals(role, "coach")) {
                    shirtView.setText(player.getShirtnumber());
                    if(ballType.contains("basketball") && !TextUtils.isEmpty(player.getShirtnumber())) {
                        dividerView.setVisibility(View.VISIBLE);
                        shirtNumberView.setVisibility(View.VISIBLE);
                        shirtNumberView.setText(player.getShirtnumber() + "号");
                    }
                }else{
                    shirtView.setText(" ");
                }
            }
		}
		
	}
}
