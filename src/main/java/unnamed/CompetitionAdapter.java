/*
 * Feeds a list with one match's detail page. The rows are a header with competition and kickoff
 * data, the full-time score, one row per in-match event, a start marker, a spacer row, then
 * earlier meetings of the two teams. Callers fill the adapter through its setters; getCount and
 * getItemViewType then map every position onto that fixed row order, and getView hands off to one
 * builder per row type. Each builder reuses a recycled row only if it carries a holder stored
 * under that type's layout id, and otherwise inflates a fresh layout. The holders cache child
 * views and bind from the shared matchInfo, ballType and imageLoader fields, with backgrounds
 * alternating by position parity.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.Event;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.ui.CompetitionActivity;
import com.velbetix.ycq.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CompetitionAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Loader passed in by the creator; every avatar and team image is fetched through its display
	 * call, with a male-user drawable as the fallback resource.
	 */
	private ImageLoader imageLoader;

	/**
	 * The match whose page is shown. The info, end and soccer rows read it directly, and card,
	 * goal, exchange and head-to-head rows compare team ids against its team A id, so it must be
	 * set before the list binds those rows.
	 */
	private MatchInfo matchInfo;

	/**
	 * Read only when the competition header is clicked, as the value for the competition format
	 * extra of the launched activity.
	 */
	private String extraSource;

	/**
	 * Passed to every ImageUrls lookup and sent as the "ball_type" extra, so it must be set before
	 * images load to build the intended URLs.
	 */
	private String ballType;

	/**
	 * Starts empty rather than null, and getCount calls size() on it, so replacing it with null
	 * through setEvents would fail on the next layout pass.
	 */
	private List<MatchEventItem> events = new ArrayList<MatchEventItem>();

	/**
	 * Head-to-head matches shown after the spacer row; like events, it must stay non-null because
	 * getCount and getItem call into it.
	 */
	private List<MatchInfo> matches = new ArrayList<MatchInfo>();

	/**
	 * The type codes also index LAYOUT_IDS, so the order of these constants and of that array must
	 * agree; for example TYPE_GOAL = 7 selects item_comp_goal.
	 */
	public static final int TYPE_INFO = 0;

	public static final int TYPE_END = 1;

	public static final int TYPE_BEGIN = 2;

	public static final int TYPE_CARD = 3;

	public static final int TYPE_EXCHANGE = 4;

	public static final int TYPE_EXTRA = 5;

	public static final int TYPE_SOCCER = 6;

	public static final int TYPE_GOAL = 7;

	public static final int TYPE_EMPTY = 8;
	public static final int TYPE_TEAM2TEAM = 9;

	/**
	 * Each entry is both the layout a row type inflates and the tag key its holder is stored
	 * under. View.setTag(int, Object) accepts application resource ids as keys, which layout ids
	 * are.
	 */
	private static final Integer[] LAYOUT_IDS = new Integer[] {
			R.layout.item_comp_info, R.layout.item_comp_end,
			R.layout.item_comp_begin, R.layout.item_comp_card,
			R.layout.item_comp_exchange, R.layout.item_comp_extra,
			R.layout.item_comp_soccer, R.layout.item_comp_goal,
			R.layout.item_comp_empty, R.layout.item_comp_team2team,

	};

	/**
	 * The inflater is created once from the given context and reused for every row.
	 */
	public CompetitionAdapter(Context context, ImageLoader mImageLoader) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.imageLoader = mImageLoader;
	}

	public void setExtraSource(final String extraSource) {
		this.extraSource = extraSource;
	}

	public void setBallType(String ballType) {
		this.ballType = ballType;
	}

	/**
	 * Stores the caller's list as given; like the other setters, the list only redraws after
	 * notifyDataSetChanged is called on this adapter.
	 */
	public void setEvents(List<MatchEventItem> events) {
		this.events = events;
	}

	public void setMatchInfo(MatchInfo matchInfo) {
		this.matchInfo = matchInfo;
	}

	public void setMatches(List<MatchInfo> matches){
		this.matches = matches;
	}

	// Rows: info, end, the events, begin, a spacer, then the head-to-head matches
	@Override
	public int getCount() {
		// With 3 events and 2 head-to-head matches this gives 9 rows: 0 info, 1 end, 2 to 4
		// events, 5 begin, 6 spacer, 7 and 8 matches.
		return this.events.size() + this.matches.size() + 4;
	}

	@Override
	public Object getItem(int arg0) {
		// Events sit at positions 2 to events.size()+1, and matches start at events.size()+4. The
		// info, end, begin and spacer rows have no backing item and return null.
		if (arg0 >= 2 && arg0 < this.events.size() + 2) {
			return this.events.get(arg0 - 2);
		} else if(arg0>=2 + this.events.size() + 2) {
				// Subtracting events.size()+4 turns the list position into a match index; with 3
				// events, position 7 maps to matches[0].
				return this.matches.get(arg0 - this.events.size() - 4);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int arg0) {

		// All rows report the same id.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		// The position checks follow the row order that getCount assumes, so any change to that
		// order has to be made here, in getItem and in getTeam2TeamView together.
		if (position == 0) {
			return TYPE_INFO;
		} else if (position == 1) {
			return TYPE_END;
		} else if (position == this.events.size() + 2) {
			return TYPE_BEGIN;
		} else if (position < this.events.size() + 2) {
			// Event type strings map to row types; any unrecognised type, null included, falls
			// back to the empty row layout.
			String type = this.events.get(position - 2).getType();
			if ("substitution".equals(type)) {
				return TYPE_EXCHANGE;
			} else if ("goal".equals(type)) {
				return TYPE_GOAL;
			} else if ("booking".equals(type)) {
				return TYPE_CARD;
			} else if ("extra".equals(type)) {
				return TYPE_EXTRA;
			} else if ("soccer".equals(type)) {
				return TYPE_SOCCER;
			} else {
				return TYPE_EMPTY;
			}

		}else if(position >= events.size()+4){
			return TYPE_TEAM2TEAM;
		} else {
			return TYPE_EMPTY;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// getItemViewType only returns the ten declared constants, so every position reaches one
		// of the builders below.
		switch (getItemViewType(position)) {
		case TYPE_INFO:
			v = getInfoView(position, convertView, parent);
			break;
		case TYPE_END:
			v = getEndView(position, convertView, parent);
			break;
		case TYPE_BEGIN:
			v = getBeginView(position, convertView, parent);
			break;
		case TYPE_CARD:
			v = getCardView(position, convertView, parent);
			break;
		case TYPE_EXCHANGE:
			v = getExchangeView(position, convertView, parent);
			break;
		case TYPE_EXTRA:
			v = getExtraView(position, convertView, parent);
			break;
		case TYPE_SOCCER:
			v = getSoccerView(position, convertView, parent);
			break;
		case TYPE_GOAL:
			v = getGoalView(position, convertView, parent);
			break;
		case TYPE_EMPTY:
			v = getEmptyView(position, convertView, parent);
			break;
		case TYPE_TEAM2TEAM:
			v = getTeam2TeamView(position, convertView, parent);
			break;
		default:
			break;
		}
		return v;
	}

	private View getInfoView(int position, View convertView, ViewGroup parent) {
		InfoHolder holder = null;
		int key = LAYOUT_IDS[TYPE_INFO];
		// The assignment inside the condition fetches the holder from the recycled view; a null
		// result means the view was inflated for another row type, so a new one is inflated.
		if (convertView == null || (holder = (InfoholderContainer(key, convertView))) == null) {
			convertView = inflater.inflate(R.layout.item_comp_info, parent,
                    false);
			holder = new InfoHolder(key, convertView);
			// The tag is set only when the row is first inflated, and the click listener reads the
			// match from the tag rather than from the field.
			holder.competitionLayout.setTag(matchInfo);
			// Clicking the competition area opens CompetitionActivity with the competition id and
			// name taken from the tagged match.
			holder.competitionLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MatchInfo matchInfo = (MatchInfo)v.getTag();
					String competitionId = matchInfo.getCompetition_id();
					String competitionName = matchInfo.getCompetition_name();
					Intent intent = new Intent(context, CompetitionActivity.class);
					intent.putExtra(AppConstants.competitionIdKey, competitionId);
					intent.putExtra(AppConstants.competitionNameKey, competitionName);
					// extraSource and ballType are read from the adapter at click time, so values
					// set after the row was built still reach the intent.
					intent.putExtra(AppConstants.competitionFormatKey, extraSource);
					intent.putExtra("ball_type", ballType);
					context.startActivity(intent);
				}
			});
		}
		// Binding runs for both new and reused rows, so every recycled header shows the current
		// matchInfo.
		holder.bindMatch(matchInfo);

		return convertView;
	}

	private View getEndView(int position, View convertView, ViewGroup parent) {
		EndHolder holder = null;
		int key = LAYOUT_IDS[TYPE_END];
		if (convertView == null || (holder = (EndholderContainer(key, convertView))) == null) {
			convertView = inflater.inflate(R.layout.item_comp_end, parent,
                    false);
			holder = new EndHolder(key, convertView);
		}
		// Odd positions get the white background and even ones grey; the end row is always at
		// position 1, so it is always white.
		holder.bindMatch(matchInfo, (position % 2 == 1));

		return convertView;
	}

	private View getBeginView(int position, View convertView, ViewGroup parent) {
		BeginHolder holder = null;
		int key = LAYOUT_IDS[TYPE_BEGIN];
		if (convertView == null || (holder = (BeginHolderContainer(key, convertView))) == null) {
			convertView = inflater.inflate(R.layout.item_comp_begin, parent,
                    false);
			holder = new BeginHolder(key, convertView);
		}
		// The begin row binds no data and only sets its stripe from the position parity.
		holder.setStriped((position % 2 == 1));

		return convertView;
	}

	private View getCardView(int position, View convertView, ViewGroup parent) {
		CardHolder holder = null;
		int key = LAYOUT_IDS[TYPE_CARD];
		if (convertView == null || (holder = (CardHolderContainer(key, convertView))) == null) {
			convertView = inflater.inflate(R.layout.item_comp_card, parent,
                    false);
			holder = new CardHolder(key, convertView);
		}
		// getItem returns a MatchEventItem here because card rows only occur inside the event
		// position range.
		holder.bindEvent((MatchEventItem) getItem(position), (position % 2 == 1));
		return convertView;
	}

	private View getExchangeView(int position, View convertView, ViewGroup parent) {
		ExchangeHolder holder = null;
		int key = LAYOUT_IDS[TYPE_EXCHANGE];
		if (convertView == null || (holder = (ExchangeHolderContainer(key, convertView))) == null) {
			convertView = inflater.inflate(R.layout.item_comp_exchange,
					parent, false);
			holder = new ExchangeHolder(key, convertView);
		}
		// Substitution rows use the same event-range cast; their holder reads the first two events
		// of the item.
		holder.bindEvents((MatchEventItem) getItem(position), (position % 2 == 1));
		return convertView;
	}

	private View getSoccerView(int position, View convertView, ViewGroup parent) {
		SoccerHolder holder = null;
		int key = LAYOUT_IDS[TYPE_SOCCER];
		if (convertView == null || (holder = (SoccerHolderContainer(key, convertView))) == null) {
			convertView = inflater.inflate(R.layout.item_comp_soccer, parent,
                    false);
			holder = new SoccerHolder(key, convertView);
		}
		// Although dispatched from an event position, this row binds from the match itself rather
		// than from the event at that position.
		holder.bindMatch(matchInfo, (position % 2 == 1));
		return convertView;
	}

	private View getGoalView(int position, View convertView, ViewGroup parent) {
		GoalHolder holder = null;
		int key = LAYOUT_IDS[TYPE_GOAL];
		if (convertView == null || (holder = (GoalHolderContainer(key, convertView))) == null) {
			convertView = inflater.inflate(R.layout.item_comp_goal, parent,
                    false);
			holder = new GoalHolder(key, convertView);
		}
		holder.bindEvent((MatchEventItem) getItem(position), (position % 2 == 1));
		return convertView;
	}

	private View getExtraView(int position, View convertView, ViewGroup parent) {
		ExtraHolder holder = null;
		int key = LAYOUT_IDS[TYPE_EXTRA];
		if (convertView == null || (holder = (ExtraHolderContainer(key, convertView))) == null) {
			convertView = inflater.inflate(R.layout.item_comp_extra, parent,
                    false);
			holder = new ExtraHolder(key, convertView);
		}
		// Extra-time rows carry no data beyond the stripe colour.
		holder.setStriped((position % 2 == 1));
		return convertView;
	}

	private View getEmptyView(int position, View convertView, ViewGroup parent) {
		EmptyHolder holder = null;
		int key = LAYOUT_IDS[TYPE_EMPTY];
		if (convertView == null || (holder = (EmptyHolderContainer(key, convertView))) == null) {
			convertView = inflater.inflate(R.layout.item_comp_empty, parent,
                    false);
			holder = new EmptyHolder(key, convertView);
		}
		// Always striped white, whatever the position; this covers both the spacer row and
		// unrecognised event types.
		holder.setStriped(true);
		return convertView;
	}

	/**
	 * Holds the header row's views and fills them from a MatchInfo.
	 */
	class InfoHolder {
		TextView competitionNameText;
		TextView dateText;
		TextView weekText;
		TextView startTimeText;
		RelativeLayout competitionLayout;

		public InfoHolder(Integer key, View container) {
			competitionNameText = (TextView) container
					.findViewById(R.id.item_comp_info_name);
			dateText = (TextView) container.findViewById(R.id.item_comp_info_date);
			weekText = (TextView) container.findViewById(R.id.item_comp_info_week);
			startTimeText = (TextView) container.findViewById(R.id.item_comp_info_start);
			competitionLayout = (RelativeLayout) container.findViewById(R.id.rlCompetition);
			// The holder is stored under the layout id so that the lookup in getInfoView can tell
			// whether a recycled view has this layout.
			container.setTag(key.intValue(), this);
		}

		public void bindMatch(MatchInfo matchInfo) {
			competitionNameText.setText(matchInfo.getCompetition_name());
			// A null or empty gameweek shows a fixed placeholder string in place of the week.
			if (TextUtils.isEmpty(matchInfo.getGameweek())) {
				weekText.setText("无");
			} else {
				weekText.setText(matchInfo.getGameweek());
			}

			String date_local = matchInfo.getDate_local();
			String time_local = matchInfo.getTime_local();

			// The date text is written only when a local date exists; otherwise the view keeps
			// whatever text it already holds.
			if (!TextUtils.isEmpty(date_local)) {
				dateText.setText(date_local);
			}

			// An empty UTC time blanks the start time. Otherwise the local time is shown only if
			// present.
			if (TextUtils.isEmpty(matchInfo.getTime_utc())){
				startTimeText.setText("");
			}else {
				if (!TextUtils.isEmpty(time_local)) {
					startTimeText.setText(time_local);
				}
			}
		}

	}

	class EndHolder {

		TextView scoreText;
		TextView team1Text;
		TextView team2Text;
		View mainLayout;

		public EndHolder(Integer key, View container) {
			scoreText = (TextView) container.findViewById(R.id.item_end_soccer);
			team1Text = (TextView) container.findViewById(R.id.item_end_team1);
			team2Text = (TextView) container.findViewById(R.id.item_end_team2);
			mainLayout = container.findViewById(R.id.item_comp_main_layout);
			container.setTag(key.intValue(), this);
		}

		/**
		 * Computes each side's displayed total. It starts from fs, lets a non-empty ets value
		 * other than "0" replace it, then adds ps on top. For example fs "1", ets "2" and ps "4"
		 * give 2 + 4 = 6, while fs "1" with ets "0" and no ps stays 1.
		 */
		public void bindMatch(MatchInfo matchInfo, boolean striped) {

			int fsA = 0;
			try {
				// Integer.parseInt throws on null or non-numeric text; the catch leaves the score
				// at 0.
				fsA = Integer.parseInt(matchInfo.getFs_A());
			} catch (Exception e) {
			}

			int fsB = 0;
			try {
				fsB = Integer.parseInt(matchInfo.getFs_B());
			} catch (Exception e) {
			}

			// Reset to 0 before parsing, so an unparseable ets value gives 0 rather than keeping
			// the fs score.
			if (!TextUtils.isEmpty(matchInfo.getEts_A())
					&& !"0".equals(matchInfo.getEts_A())) {
				fsA = 0;
				try {
					fsA = Integer.parseInt(matchInfo.getEts_A());
				} catch (Exception e) {

				}
			}

			if (!TextUtils.isEmpty(matchInfo.getEts_B())
					&& !"0".equals(matchInfo.getEts_B())) {

				fsB = 0;
				try {
					fsB = Integer.parseInt(matchInfo.getEts_B());
				} catch (Exception e) {

				}
			}

			// The ps value is added rather than substituted; a failed parse adds nothing.
			if (!TextUtils.isEmpty(matchInfo.getPs_A())) {
				try {
					fsA += Integer.parseInt(matchInfo.getPs_A());
				} catch (Exception e) {
					fsA += 0;
				}
			}

			if (!TextUtils.isEmpty(matchInfo.getPs_B())) {
				try {
					fsB += Integer.parseInt(matchInfo.getPs_B());
				} catch (Exception e) {
					fsB += 0;
				}
			}

			// Shown as "A - B", for example "6 - 3".
			scoreText.setText(fsA + " - " + fsB);

			team1Text.setText(matchInfo.getTeam_A_name());
			team2Text.setText(matchInfo.getTeam_B_name());

			// The same parity rule as the other rows: true gives white, false grey.
			if (striped) {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.white_background));
			} else {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.grey_background));
			}
		}
	}

	class BeginHolder {

		View mainLayout;

		public BeginHolder(Integer key, View container) {
			mainLayout = container.findViewById(R.id.item_comp_main_layout);
			container.setTag(key.intValue(), this);
		}

		public void setStriped(boolean striped) {
			if (striped) {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.white_background));
			} else {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.grey_background));
			}
		}

	}

	class CardHolder {
		CircleImageView leftImage;
		CircleImageView rightImage;
		TextView leftNameText;
		TextView rightNameText;
		TextView leftTimeText;
		TextView rightTimeText;
		View leftLayout;
		View rightLayout;
		View mainLayout;
		private ImageView eventImage;

		CardHolder(Integer key, View container) {
			eventImage = (ImageView) container
					.findViewById(R.id.item_card_event_img);
			leftImage = (CircleImageView) container
					.findViewById(R.id.item_card_left_civ);
			rightImage = (CircleImageView) container
					.findViewById(R.id.item_card_right_civ);
			leftNameText = (TextView) container
					.findViewById(R.id.item_card_left_name);
			rightNameText = (TextView) container
					.findViewById(R.id.item_card_right_name);
			leftTimeText = (TextView) container
					.findViewById(R.id.item_card_left_time);
			rightTimeText = (TextView) container
					.findViewById(R.id.item_card_right_time);
			leftLayout = container.findViewById(R.id.item_card_left_layout);
			rightLayout = container.findViewById(R.id.item_card_right_layout);
			mainLayout = container.findViewById(R.id.item_comp_main_layout);

			container.setTag(key.intValue(), this);
		}

		/**
		 * Only the first event of the item is read. Its code picks the card image: RC and Y2C both
		 * give the red card drawable, and YC the yellow one.
		 */
		public void bindEvent(MatchEventItem eventItem, boolean striped) {
			Event event = eventItem.getEvents().get(0);
			if ("RC".equals(event.getCode())) {
				eventImage.setImageResource(R.drawable.ic_redcard);

			} else if ("YC".equals(event.getCode())) {
				eventImage.setImageResource(R.drawable.ic_yellowcard);

			} else if ("Y2C".equals(event.getCode())) {
				eventImage.setImageResource(R.drawable.ic_redcard);
			}

			// The side is chosen by team: a team id equal to the match's team A id fills the left
			// block and hides the right; any other id fills the right. The event's team id must be
			// non-null because equals is called on it.
			if (event.getTeam_id().equals(matchInfo.getTeam_A_id())) {
				leftLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.GONE);
				leftNameText.setText(event.getPerson());
				// Time label built from the item's minute and minute_extra values followed by an
				// apostrophe.
				leftTimeText.setText(eventItem.getMinute()
						+  eventItem.getMinute_extra() + "'");
				String url = ImageUrls.personImageUrl(
						event.getPerson_id(), ballType);
				imageLoader.display(url, leftImage, R.drawable.ic_user_male);
			} else {
				leftLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.VISIBLE);
				rightNameText.setText(event.getPerson());
				rightTimeText.setText(eventItem.getMinute()
						+  eventItem.getMinute_extra() + "'");
				String url = ImageUrls.personImageUrl(
						event.getPerson_id(), ballType);
				imageLoader.display(url, rightImage, R.drawable.ic_user_male);
			}

			if (striped) {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.white_background));
			} else {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.grey_background));
			}
		}

	}

	class ExchangeHolder {

		TextView leftName1Text;
		TextView leftName2Text;
		TextView rightName1Text;
		TextView rightName2Text;
		CircleImageView leftImage1;
		CircleImageView leftImage2;
		CircleImageView rightImage1;
		CircleImageView rightImage2;
		TextView leftTimeText;
		TextView rightTimeText;
		View leftLayout;
		View rightLayout;
		View mainLayout;

		public ExchangeHolder(Integer key, View container) {
			leftName1Text = (TextView) container
					.findViewById(R.id.item_exchange_left_tv1);
			leftName2Text = (TextView) container
					.findViewById(R.id.item_exchange_left_tv2);
			rightName1Text = (TextView) container
					.findViewById(R.id.item_exchange_right_tv1);
			rightName2Text = (TextView) container
					.findViewById(R.id.item_exchange_right_tv2);
			leftImage1 = (CircleImageView) container
					.findViewById(R.id.item_exchange_left_cigv1);
			leftImage2 = (CircleImageView) container
					.findViewById(R.id.item_exchange_left_cigv2);
			rightImage1 = (CircleImageView) container
					.findViewById(R.id.item_exchange_right_cigv1);
			rightImage2 = (CircleImageView) container
					.findViewById(R.id.item_exchange_right_cigv2);
			leftTimeText = (TextView) container
					.findViewById(R.id.item_exchange_time_left);
			rightTimeText = (TextView) container
					.findViewById(R.id.item_exchange_time_right);
			leftLayout = container
					.findViewById(R.id.item_exchange_left_layout);
			rightLayout = container
					.findViewById(R.id.item_exchange_right_layout);
			mainLayout = container.findViewById(R.id.item_comp_main_layout);

			container.setTag(key.intValue(), this);
		}

		/**
		 * Shows a substitution as two events from one team, so the item must hold at least two
		 * events or get(1) throws.
		 */
		public void bindEvents(MatchEventItem eventItem, boolean striped) {

			if (striped) {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.white_background));
			} else {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.grey_background));
			}
			List<Event> events = eventItem.getEvents();
			Event event1 = events.get(0);
			Event event2 = events.get(1);

			// Only the first event's team decides the side; the second event is assumed to belong
			// to the same team.
			if (event1.getTeam_id().equals(matchInfo.getTeam_A_id())) {
				leftLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.GONE);

				// Each event fills slot 1 when its code is SI and slot 2 when it is SO, so the
				// order of the two events in the list does not matter. An event with any other
				// code leaves its slot untouched.
				if ("SI".equals(event1.getCode())) {
					leftName1Text.setText(event1.getPerson());
					String userImageUrl1 = ImageUrls.personImageUrl(
							event1.getPerson_id(), ballType);
					imageLoader.display(userImageUrl1, leftImage1,
							R.drawable.ic_user_male);
				} else if ("SO".equals(event1.getCode())) {
					leftName2Text.setText(event1.getPerson());
					String userImageUrl1 = ImageUrls.personImageUrl(
							event1.getPerson_id(), ballType);
					imageLoader.display(userImageUrl1, leftImage2,
							R.drawable.ic_user_male);
				}

				if ("SI".equals(event2.getCode())) {
					leftName1Text.setText(event2.getPerson());
					String userImageUrl2 = ImageUrls.personImageUrl(
							event2.getPerson_id(), ballType);
					imageLoader.display(userImageUrl2, leftImage1,
							R.drawable.ic_user_male);
				} else if ("SO".equals(event2.getCode())) {
					leftName2Text.setText(event2.getPerson());
					String userImageUrl2 = ImageUrls.personImageUrl(
							event2.getPerson_id(), ballType);
					imageLoader.display(userImageUrl2, leftImage2,
							R.drawable.ic_user_male);
				}
				// The time label is written for the visible side only.
				leftTimeText.setText(eventItem.getMinute() + eventItem.getMinute_extra() + "'");
			} else {
				leftLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.VISIBLE);

				if ("SI".equals(event1.getCode())) {
					rightName1Text.setText(event1.getPerson());
					String userImageUrl1 = ImageUrls.personImageUrl(
							event1.getPerson_id(), ballType);
					imageLoader.display(userImageUrl1, rightImage1,
							R.drawable.ic_user_male);
				} else if ("SO".equals(event1.getCode())) {
					rightName2Text.setText(event1.getPerson());
					String userImageUrl1 = ImageUrls.personImageUrl(
							event1.getPerson_id(), ballType);
					imageLoader.display(userImageUrl1, rightImage2,
							R.drawable.ic_user_male);
				}

				if ("SI".equals(event2.getCode())) {
					rightName1Text.setText(event2.getPerson());
					String userImageUrl2 = ImageUrls.personImageUrl(
							event2.getPerson_id(), ballType);
					imageLoader.display(userImageUrl2, rightImage1,
							R.drawable.ic_user_male);
				} else if ("SO".equals(event2.getCode())) {
					rightName2Text.setText(event2.getPerson());
					String userImageUrl2 = ImageUrls.personImageUrl(
							event2.getPerson_id(), ballType);
					imageLoader.display(userImageUrl2, rightImage2,
							R.drawable.ic_user_male);
				}
				rightTimeText.setText(eventItem.getMinute() + eventItem.getMinute_extra() + "'");
			}

		}

	}

	class ExtraHolder {
		View mainLayout;

		public ExtraHolder(Integer key, View container) {
			mainLayout = container.findViewById(R.id.item_comp_main_layout);
			container.setTag(key.intValue(), this);
		}

		public void setStriped(boolean striped) {
			if (striped) {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.white_background));
			} else {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.grey_background));
			}
		}
	}

	class SoccerHolder {

		CircleImageView leftImage;
		CircleImageView rightImage;
		TextView leftText;
		TextView rightText;
		View mainLayout;

		public SoccerHolder(Integer key, View container) {
			leftImage = (CircleImageView) container
					.findViewById(R.id.item_soccer_left_civ);
			rightImage = (CircleImageView) container
					.findViewById(R.id.item_soccer_right_civ);
			leftText = (TextView) container.findViewById(R.id.item_soccer_left_tv);
			rightText = (TextView) container.findViewById(R.id.item_soccer_right_tv);
			mainLayout = container.findViewById(R.id.item_comp_main_layout);

			container.setTag(key.intValue(), this);
		}

		/**
		 * Team images come from the two team ids, and the two texts show the ps values as given,
		 * without parsing.
		 */
		public void bindMatch(MatchInfo matchInfo, boolean striped) {

			String url1 = ImageUrls.teamImageUrl(
					matchInfo.getTeam_A_id(), ballType);
			imageLoader.display(url1, leftImage, R.drawable.ic_user_male);

			String url2 = ImageUrls.teamImageUrl(
					matchInfo.getTeam_B_id(), ballType);
			imageLoader.display(url2, rightImage, R.drawable.ic_user_male);

			leftText.setText(matchInfo.getPs_A());
			rightText.setText(matchInfo.getPs_B());

			if (striped) {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.white_background));
			} else {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.grey_background));
			}
		}

	}

	class GoalHolder {
		View leftLayout;
		View rightLayout;
		View mainLayout;
		TextView leftTimeText;
		TextView rightTimeText;
		TextView leftScoreText;
		TextView rightScoreText;
		TextView leftDescText;
		TextView rightDescText;

		CircleImageView leftPlayerImage;
		CircleImageView rightPlayerImage;
		TextView leftPlayerNameText;
		TextView rightPlayerNameText;

		TextView leftAssistTagText;
		TextView rightAssistTagText;
		TextView leftAssistNameText;
		TextView rightAssistNameText;

		public GoalHolder(Integer key, View container) {
			leftLayout = container.findViewById(R.id.item_goal_left_layout);
			rightLayout = container.findViewById(R.id.item_goal_right_layout);
			mainLayout = container.findViewById(R.id.item_comp_main_layout);

			leftTimeText = (TextView) container
					.findViewById(R.id.item_goal_time_left);
			rightTimeText = (TextView) container
					.findViewById(R.id.item_goal_time_right);
			leftScoreText = (TextView) container
					.findViewById(R.id.item_goal_score_left);
			rightScoreText = (TextView) container
					.findViewById(R.id.item_goal_score_right);
			leftDescText = (TextView) container
					.findViewById(R.id.item_goal_desc_left);
			rightDescText = (TextView) container
					.findViewById(R.id.item_goal_desc_right);

			leftPlayerImage = (CircleImageView) container
					.findViewById(R.id.item_goal_palyer_left_cigv);
			rightPlayerImage = (CircleImageView) container
					.findViewById(R.id.item_goal_palyer_right_cigv);
			leftPlayerNameText = (TextView) container
					.findViewById(R.id.item_goal_player_left_tv);
			rightPlayerNameText = (TextView) container
					.findViewById(R.id.item_goal_player_right_tv);

			leftAssistTagText = (TextView) container
					.findViewById(R.id.item_goal_assist_left_tag);
			rightAssistTagText = (TextView) container
					.findViewById(R.id.item_goal_assist_right_tag);
			leftAssistNameText = (TextView) container
					.findViewById(R.id.item_goal_assist_left_tv);
			rightAssistNameText = (TextView) container
					.findViewById(R.id.item_goal_assist_right_tv);

			container.setTag(key.intValue(), this);
		}

		/**
		 * Binds a goal item whose first event is the scorer and whose optional second event is the
		 * assist.
		 */
		public void bindEvent(MatchEventItem item, boolean striped) {
			if (striped) {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.white_background));
			} else {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.grey_background));
			}
			Event goalEvent = item.getEvents().get(0);
			// The scorer's side is picked by comparing the scorer's team id with team A's id, as
			// in the card row.
			if (goalEvent.getTeam_id().equals(matchInfo.getTeam_A_id())) {
				// left layout
				leftLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.GONE);

				leftTimeText.setText(item.getMinute()
						+ item.getMinute_extra() + "'");
				// The running score and its description appear on the side opposite the scorer, so
				// the scorer's side keeps only time, name and avatar.
				rightScoreText.setVisibility(View.VISIBLE);
				rightDescText.setVisibility(View.VISIBLE);

				leftScoreText.setVisibility(View.GONE);
				leftDescText.setVisibility(View.GONE);

				// The score is item's goal_A and goal_B at that moment, always in team A - team B
				// order whichever side scored.
				rightScoreText.setText(item.getGoal_A() + " - "
						+ item.getGoal_B());
				// OG and PG each set a fixed description string; any other code hides the
				// description view. getCode must be non-null because equals is called on it.
				if (goalEvent.getCode().equals("OG")) {
					rightDescText.setText("乌龙球");
				} else if (goalEvent.getCode().equals("PG")) {
					rightDescText.setText("点球");
				} else {
					rightDescText.setVisibility(View.GONE);
				}

				leftPlayerNameText.setText(goalEvent.getPerson());

				imageLoader.display(ImageUrls.personImageUrl(
						goalEvent.getPerson_id(), ballType), leftPlayerImage,
						R.drawable.ic_user_male);

				// A second event turns on the assist tag and name; with only one event both are
				// hidden, which also clears an assist left over from a recycled row.
				if (item.getEvents().size() > 1) {
					Event assitEvent = item.getEvents().get(1);
					leftAssistTagText.setVisibility(View.VISIBLE);
					leftAssistNameText.setVisibility(View.VISIBLE);
					leftAssistNameText.setText(assitEvent.getPerson());
				} else {
					leftAssistTagText.setVisibility(View.GONE);
					leftAssistNameText.setVisibility(View.GONE);
				}

			} else {
				// right layout
				leftLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.VISIBLE);

				rightTimeText.setText(item.getMinute() + item.getMinute_extra()
						+ "'");

				leftScoreText.setVisibility(View.VISIBLE);
				leftDescText.setVisibility(View.VISIBLE);
				rightScoreText.setVisibility(View.GONE);
				rightDescText.setVisibility(View.GONE);

				leftScoreText.setText(item.getGoal_A() + " - "
						+ item.getGoal_B());
				if (goalEvent.getCode().equals("OG")) {
					leftDescText.setText("乌龙球");
				} else if (goalEvent.getCode().equals("PG")) {
					leftDescText.setText("点球");
				} else {
					leftDescText.setVisibility(View.GONE);
				}

				rightPlayerNameText.setText(goalEvent.getPerson());

				imageLoader.display(ImageUrls.personImageUrl(
						goalEvent.getPerson_id(), ballType), rightPlayerImage,
						R.drawable.ic_user_male);

				if (item.getEvents().size() > 1) {
					Event assitEvent = item.getEvents().get(1);
					rightAssistTagText.setVisibility(View.VISIBLE);
					rightAssistNameText.setVisibility(View.VISIBLE);
					rightAssistNameText.setText(assitEvent.getPerson());
				} else {
					rightAssistTagText.setVisibility(View.GONE);
					rightAssistNameText.setVisibility(View.GONE);
				}

			}
		}
	}

	class EmptyHolder {

		View mainLayout;

		public EmptyHolder(Integer key, View container) {
			mainLayout = container.findViewById(R.id.item_comp_main_layout);
			container.setTag(key.intValue(), this);
		}

		public void setStriped(boolean striped) {
			if (striped) {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.white_background));
			} else {
				mainLayout.setBackgroundColor(context.getResources().getColor(
						R.color.grey_background));
			}
		}
	}

	/**
	 * Builds a head-to-head row and binds it only when its index into matches is non-negative.
	 */
	private View getTeam2TeamView(int position, View convertView, ViewGroup parent) {
		Team2TeamHolder holder = null;
		int key = LAYOUT_IDS[TYPE_TEAM2TEAM];
		if (convertView == null || (holder = (TeamHolderContainer(key, convertView))) == null) {
			convertView = inflater.inflate(R.layout.item_comp_team2team,
                    parent, false);
			holder = new Team2TeamHolder(key, convertView);
		}
		// Same offset as getItem: with 3 events, position 7 gives index 0.
		int index = position - events.size() - 4;
		if(index>=0) {
			holder.bindMatch(index);
		}
		return convertView;
	}

	class Team2TeamHolder {

		View namesLayout;
		View headerLayout;

		TextView teamATextView;
		TextView teamAScoreText;
		TextView teamBTextView;
		TextView teamBScoreText;

		TextView matchTimeText;

		View dividerLine;

		public Team2TeamHolder(Integer key, View container) {
			namesLayout = container.findViewById(R.id.item_team_names);
			headerLayout = container.findViewById(R.id.item_comp_team2team_header);
			dividerLine = container.findViewById(R.id.line_divider);
			teamATextView = (TextView) container.findViewById(R.id.team_A);
			teamBTextView = (TextView)container.findViewById(R.id.team_B);
			teamAScoreText = (TextView)container.findViewById(R.id.team_S_A);
			teamBScoreText = (TextView) container.findViewById(R.id.team_S_B);
			matchTimeText = (TextView) container.findViewById(R.id.match_time);
			container.setTag(key.intValue(), this);
		}

		/**
		 * Binds matches[position] where position is the index into the matches list, not the list
		 * row. Only index 0 shows the header, the name row and the divider, so the team names
		 * appear once above the whole head-to-head block.
		 */
		public void bindMatch(int position) {
			int fsA = 0;
			int fsB = 0;
			MatchInfo m = matches.get(position);
			if(position==0){
				namesLayout.setVisibility(View.VISIBLE);
				headerLayout.setVisibility(View.VISIBLE);
				dividerLine.setVisibility(View.VISIBLE);
				// The column headings use the current match's team names, not the names from the
				// past match.
				teamATextView.setText(matchInfo.getTeam_A_name());
				teamBTextView.setText(matchInfo.getTeam_B_name());
			}else{
				namesLayout.setVisibility(View.GONE);
				headerLayout.setVisibility(View.GONE);
				dividerLine.setVisibility(View.GONE);
			}
			// Same score rule as EndHolder: fs, replaced by ets when that is set and not "0", plus
			// ps, and parse failures count as 0.
			try {
				fsA = Integer.parseInt(m.getFs_A());
			} catch (Exception e) {
			}
			try {
				fsB = Integer.parseInt(m.getFs_B());
			} catch (Exception e) {
			}
			if (!TextUtils.isEmpty(m.getEts_A()) && !"0".equals(m.getEts_A())) {
				fsA=0;
				try {
					fsA = Integer.parseInt(m.getEts_A());
				} catch (Exception e) {
				}
			}
			if (!TextUtils.isEmpty(m.getEts_B()) && !"0".equals(m.getEts_B())) {
				fsB=0;
				try {
					fsB = Integer.parseInt(m.getEts_B());
				} catch (Exception e) {
				}
			}
			if (!TextUtils.isEmpty(m.getPs_A())) {
				try {
					fsA += Integer.parseInt(m.getPs_A());
				} catch (Exception e) {
				}
			}
			if (!TextUtils.isEmpty(m.getPs_B())) {
				try {
					fsB += Integer.parseInt(m.getPs_B());
				} catch (Exception e) {
				}
			}
			// When the past match lists the teams the other way round, the totals are swapped so
			// each column stays with the current match's team. For example a past match where the
			// current team B was team A and won 2 - 1 shows 1 in the A column and 2 in the B
			// column.
			if(m.getTeam_A_id().equals(matchInfo.getTeam_A_id())) {
				teamAScoreText.setText("" + fsA);
				teamBScoreText.setText("" + fsB);
			}else{
				teamAScoreText.setText("" + fsB);
				teamBScoreText.setText("" + fsA);
			}
			// The full date is built from the UTC date and time; an empty result leaves the text
			// view unchanged.
			String timeStr = DateUtils.toFullDate(m.getDate_utc(), m.getTime_utc());
			if(!TextUtils.isEmpty(timeStr)){
				matchTimeText.setText(timeStr);
			}
		}
	}

	/**
	 * Fetches the holder stored under the given layout id. It returns null when the recycled view
	 * was inflated for a different row type, which makes the calling builder inflate a new row.
	 */
	private InfoHolder InfoholderContainer(int id, View item) {
		return (InfoHolder) item.getTag(id);
	}

	private EndHolder EndholderContainer(int id, View item) {
		return (EndHolder) item.getTag(id);
	}

	private BeginHolder BeginHolderContainer(int id, View item) {
		return (BeginHolder) item.getTag(id);
	}

	private CardHolder CardHolderContainer(int id, View item) {
		return (CardHolder) item.getTag(id);
	}

	private ExchangeHolder ExchangeHolderContainer(int id, View item) {
		return (ExchangeHolder) item.getTag(id);
	}
	private Team2TeamHolder TeamHolderContainer(int id, View item) {
		return (Team2TeamHolder) item.getTag(id);
	}

	private SoccerHolder SoccerHolderContainer(int id, View item) {
		return (SoccerHolder) item.getTag(id);
	}

	private GoalHolder GoalHolderContainer(int id, View item) {
		return (GoalHolder) item.getTag(id);
	}

	private ExtraHolder ExtraHolderContainer(int id, View item) {
		return (ExtraHolder) item.getTag(id);
	}

	private EmptyHolder EmptyHolderContainer(int id, View item) {
		return (EmptyHolder) item.getTag(id);
	}

}
