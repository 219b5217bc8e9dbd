/*
 * Lists a team's players grouped by PlacePerson entries. Each entry is a section whose header
 * shows its position and whose rows hold two players each. Data arrives through setters, and
 * placePersons must be set before any section is counted. Each row binds the players at indexes 2r
 * and 2r+1, and tapping either half opens the player screen with that player's id and name and the
 * adapter's ball type.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.PlacePerson;
import com.velbetix.ycq.ui.PlayerActivity;
import com.velbetix.ycq.view.CircleImageView;

import java.util.List;

public class TeamMembersAdapter extends GroupBaseAdapter {
  private List<PlacePerson> placePersons;
  private String teamId;
  private String ballType;
  private Context context;
  private ImageLoader imageLoader;

  public TeamMembersAdapter(Context context, ImageLoader imageLoader) {
    this.context = context;
    this.imageLoader = imageLoader;
  }

  public void setBallType(String ballType) {
    this.ballType = ballType;
  }

  public void setTeamId(String teamId) {
    this.teamId = teamId;
  }

  public void setPlacePersons(List<PlacePerson> placePersons) {
    this.placePersons = placePersons;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  @Override
  public int getGroupCount() {
    // A null list gives no sections, so getChildCount is not reached.
    return placePersons != null ? placePersons.size() : 0;
  }

  @Override
  public int getChildCount(int section) {
    List<Player> players = placePersons.get(section).getList();
    // Rows are the player count divided by two, rounded up: 5 players give 5/2 + 1 = 3 rows, 4
    // give 2, and a null or empty list gives 0.
    int count = (players != null) ? players.size() : 0;
    // Two players per row
    return count == 0 ? count : (count / 2 + (count % 2 == 0 ? 0 : 1));
  }

  @Override
  public View getGroupView(int section, View convertView, ViewGroup parent) {
    MemberSectionHolder holder;
    // Reuses convertView only if it carries a section holder under this layout id; otherwise a new
    // header is inflated.
    if (convertView == null || ((holder = (MemberSectionHolder) convertView.getTag(R.layout.team_member_section_header)) == null)) {
      convertView = LayoutInflater.from(context).inflate(R.layout.team_member_section_header, null, false);
      holder = new MemberSectionHolder(convertView, R.layout.team_member_section_header);
    }
    holder.bindTitle(placePersons.get(section).getPosition());
    return convertView;
  }

  @Override
  public View getChildView(int row, int section, View convertView, ViewGroup parent) {
    PlayerRowHolder holder;
    if (convertView == null || ((holder = (PlayerRowHolder) convertView.getTag(R.layout.team_member_row_item)) == null)) {
      convertView = LayoutInflater.from(context).inflate(R.layout.team_member_row_item, null, false);
      holder = new PlayerRowHolder(convertView, R.layout.team_member_row_item);
    }
    // Listeners are attached again on every bind because bindPlayerPair removes the right half's
    // listener when that half is empty.
    holder.rowLeft.setOnClickListener(playerClickListener);
    holder.rowRight.setOnClickListener(playerClickListener);
    int rowCount = getChildCount(section);
    holder.bindPlayerPair(placePersons.get(section).getList(), row);
    // Only the section's last row has its bottom divider made visible here; e.g. with 3 rows, row
    // 2.
    if (row == rowCount - 1) {
      holder.bottomDivider.setVisibility(View.VISIBLE);
    }
    return convertView;
  }

  View.OnClickListener playerClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // The tag is the Player that bindPlayerPair stored on the tapped half.
      Player player = (Player) v.getTag();
      Intent intent = new Intent(context, PlayerActivity.class);
      intent.putExtra("person_id", player.getPerson_id());
      intent.putExtra("person_name", player.getName());
      intent.putExtra("ball_type", ballType);
      context.startActivity(intent);
    }
  };

  class PlayerRowHolder {
    private CircleImageView avatarOne;
    private CircleImageView avatarTwo;
    private TextView nameOne;
    private TextView numberOne;
    private TextView nameTwo;
    private TextView numberTwo;
    private View bottomDivider;
    private RelativeLayout rowLeft;
    private RelativeLayout rowRight;

    public PlayerRowHolder(View row, int tagId) {
      avatarOne = (CircleImageView) row.findViewById(R.id.ivAvatar1);
      avatarTwo = (CircleImageView) row.findViewById(R.id.ivAvatar2);
      nameOne = (TextView) row.findViewById(R.id.tvName1);
      numberOne = (TextView) row.findViewById(R.id.tvNum1);
      nameTwo = (TextView) row.findViewById(R.id.tvName2);
      numberTwo = (TextView) row.findViewById(R.id.tvNum2);
      bottomDivider = row.findViewById(R.id.bottomDivider);
      rowLeft = (RelativeLayout) row.findViewById(R.id.rlOne);
      rowRight = (RelativeLayout) row.findViewById(R.id.rlTwo);
      row.setTag(tagId, this);
    }

    public void bindPlayerPair(List<Player> players, int row) {
      Player player = players.get(row * 2);
      // A name or shirt number equal to "unknown", in any letter case, is shown as empty text.
      // Numbers are otherwise shown followed by "号".
      nameOne.setText(("unknown".equalsIgnoreCase(player.getName())) ? "" : player.getName());
      numberOne.setText(("unknown".equalsIgnoreCase(player.getShirtnumber())) ? "" : (player.getShirtnumber() + "号"));
      imageLoader.displayImage(ImageUrls.personImageUrl(player.getPerson_id(), ballType), avatarOne, R.drawable.ic_user_male);
      rowLeft.setTag(player);
      // With an odd count the last row has no right player. With 5 players, row 2 binds index 4
      // only, and the right half turns INVISIBLE so it keeps its space and stops taking taps.
      if (row * 2 + 1 < players.size()) {
        rowRight.setVisibility(View.VISIBLE);
        player = players.get(row * 2 + 1);
        nameTwo.setText(("unknown".equalsIgnoreCase(player.getName())) ? "" : player.getName());
        numberTwo.setText(("unknown".equalsIgnoreCase(player.getShirtnumber())) ? "" : (player.getShirtnumber() + "号"));
        imageLoader.displayImage(ImageUrls.personImageUrl(player.getPerson_id(), ballType), avatarTwo, R.drawable.ic_user_male);
        rowRight.setTag(player);
      }
      else {
        rowRight.setVisibility(View.INVISIBLE);
        rowRight.setOnClickListener(null);
      }
    }
  }

  /**
   * Holds the title view of a section header, tagged on the row for reuse.
   */
  class MemberSectionHolder {
    private TextView titleView;

    public MemberSectionHolder(View row, int tagId) {
      titleView = (TextView) row.findViewById(R.id.list_header_title);
      row.setTag(tagId, this);
    }

    public void bindTitle(String title) {
      titleView.setText(title);
    }
  }
}
