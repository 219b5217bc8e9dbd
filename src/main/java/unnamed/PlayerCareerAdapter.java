/*
 * Drives a grouped list that always has one group. The group row is a header when career rows
 * exist, and otherwise an empty-state message chosen from loaded and the selection flags. Each
 * child binds one career row, striped by position, and shows either a top or a bottom divider
 * depending on whether the next row starts in a different year.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.PersonCareerEntity;

import java.util.List;

public class PlayerCareerAdapter extends GroupBaseAdapter{

	private Context context;
	private List<PersonCareerEntity.PlayerBattlePerformance> careerRows;
	private boolean compact;
	private boolean hasCompetition;
	private boolean hasClub;
	private boolean isNationalTeam;
	private boolean loaded = false;
	
	public PlayerCareerAdapter(Context context) {
		this.context = context;
		
	}

	public void setLoaded(boolean loaded){
		this.loaded = loaded;
	}
	
	public void setSelectionFlags(boolean hasCompetition, boolean hasClub, boolean isNationalTeam){
		this.hasCompetition = hasCompetition;
		this.hasClub = hasClub;
		this.isNationalTeam = isNationalTeam;
	}
	
	
	public void setCompact(boolean compact){
		this.compact = compact;
	}

    public void setCareerRows(List<PersonCareerEntity.PlayerBattlePerformance> careerRows) {
        this.careerRows = careerRows;
    }

    @Override
	public int getGroupCount() {
		// The single group acts as either the header or the empty state.
		return 1;
	}

	@Override
	public int getChildCount(int groupPosition) {
		int ret = 0;
		// Null rows mean no children, so only the empty-state group shows.
		if(careerRows != null)
			ret = careerRows.size();
		return ret;
	}


	@Override
	public View getGroupView(int groupPosition, View convertView,
			ViewGroup parent) {
		if(careerRows != null && careerRows.size() > 0){
			// HeaderHolder holds no views; its tag only marks a convertView as a header so it can
			// be reused.
			if (convertView == null || (HeaderHolder) convertView.getTag(R.layout.player_career_section_header) == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.player_career_section_header, null, false);
				HeaderHolder holder1 = new HeaderHolder(convertView, R.layout.player_career_section_header);
				// A listener makes the header clickable, so taps land here and do nothing.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
			}
		}
		else {
			EmptyHolder holder;
			if (convertView == null || (holder = (EmptyHolder) convertView.getTag(R.layout.list_empty_view)) == null) {
				convertView  = LayoutInflater.from(context).inflate( R.layout.list_empty_view, parent, false);
			    holder = new EmptyHolder(convertView, R.layout.list_empty_view);
			}
			// Before loading the message is "loading". After loading: no flags set asks the user
			// to pick a competition; only isNationalTeam set says not selected for the national
			// team; any other combination says there is no career data.
			if(!loaded)
				holder.setMessage("正在加载");
			else {
				if(hasCompetition || hasClub || isNationalTeam) {
					if(isNationalTeam && !hasClub && !hasCompetition) {
						holder.setMessage("未入选国家队");
					}
					else
						holder.setMessage("没有生涯数据");
				}
				else
					holder.setMessage("请选择赛事");
			}

		}
		
		return convertView;
	}

	
	@Override
	public View getChildView(int childPosition, int groupPosition,
			View convertView, ViewGroup parent) {

		CareerRowHolder holder;
		if (convertView == null || (holder = (CareerRowHolder) convertView.getTag(R.layout.player_career_row_item)) == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.player_career_row_item, null, false);
            holder = new CareerRowHolder(convertView, R.layout.player_career_row_item);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        holder.bind(careerRows.get(childPosition));
        // Even children get a white background and odd children grey.
        if(childPosition % 2 == 0){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white_background));
        }
        else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
        }
        // newYear is true when this is the last row, or when the next row's start_date has
        // different first four characters, e.g. "2019-08-01" followed by "2018-07-15".
        boolean newYear = false;
        if((childPosition + 1) < careerRows.size()){
            try {
                // A null or too-short start_date throws here; the exception is swallowed and
                // newYear stays false.
                if(!careerRows.get(childPosition).getStart_date().substring(0, 4).equalsIgnoreCase(careerRows.get(childPosition + 1).getStart_date().substring(0, 4))){
                    newYear = true;
                }
            }catch (Exception e){}
        }
        else { //last
            newYear = true;
        }

        // Compact mode or a row in the same year as the next shows the top divider; a year
        // boundary shows the bottom divider instead.
        if(compact || !newYear) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.bottomDivider.setVisibility(View.GONE);
        }
        else{
            holder.topDivider.setVisibility(View.GONE);
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
		return convertView;
	}
	

	
	/**
	 * Caches the six text columns and both dividers; getChildView toggles the dividers directly.
	 */
	class CareerRowHolder{
		private TextView seasonView;
		private TextView competitionView;
		private TextView clubView;
		private TextView appearancesView;
		private TextView goalsView;
		private TextView assistsView;
        private View     topDivider;
        private View     bottomDivider;

		
		public CareerRowHolder(View view, int holderKey){
			seasonView = (TextView)view.findViewById(R.id.tvSeason);
			competitionView = (TextView)view.findViewById(R.id.tvName);
			clubView = (TextView)view.findViewById(R.id.tvTeam);
			appearancesView = (TextView)view.findViewById(R.id.tvAppearance);
			goalsView = (TextView)view.findViewById(R.id.tvShoot);
			assistsView = (TextView)view.findViewById(R.id.tvAssist);
            topDivider = view.findViewById(R.id.divider1);
            bottomDivider = view.findViewById(R.id.divider2);
            view.setTag(holderKey, this);
		}
		
		/**
		 * Sets season, competition, club, appearances, goals and assists in column order.
		 */
		public void bind(PersonCareerEntity.PlayerBattlePerformance performance){
            seasonView.setText(performance.getSeason_short());
			competitionView.setText(performance.getCompetition_short());
			clubView.setText(performance.getClub_name());
			appearancesView.setText(performance.getAppearances());
			goalsView.setText(performance.getGoals());
			assistsView.setText(performance.getAssists());
		}
		
	}
	
	
	class HeaderHolder{
		
		public HeaderHolder(View view, int viewKey){
			
			view.setTag(viewKey, this);
		}
		
	}

	/**
	 * Finds tvEmpty once so getGroupView can change the message on each bind.
	 */
	class EmptyHolder{
		
		public EmptyHolder(View view, int viewKey){

            messageView = (TextView)view.findViewById(R.id.tvEmpty);
			view.setTag(viewKey, this);
		}
		
		public void setMessage(String message){
			messageView.setText(message);
		}
		
		
		public TextView messageView;
	}

}
