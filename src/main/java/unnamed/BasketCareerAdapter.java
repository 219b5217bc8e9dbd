/*
 * Turns a list of competitions, each holding its own list of season rows, into one flat list of
 * rows for a ListView. getCount adds up the sizes of the non-null season lists. getItem and
 * getCompetitionName walk those same lists with a running offset to map a flat position back to
 * one competition and an index inside it. getView inflates or reuses the row layout, keeps a
 * holder on the view's tag, and binds one season's averages into nine value columns, with stripe
 * colours chosen by position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.PersonCareerEntity2.CompetitionPerformance;
import com.velbetix.ycq.entities.match.PersonCareerEntity2.SeasonPerformance;

import java.util.List;

public class BasketCareerAdapter extends BaseAdapter{

    private Context context;
    /**
     * Season rows are nested per competition, and a competition whose career list is null adds no
     * positions.
     */
    private List<CompetitionPerformance> competitions;

    public BasketCareerAdapter(Context context) {
        this.context = context;
    }
    public void setCompetitions(List<CompetitionPerformance> competitions) {
        this.competitions = competitions;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null or empty list gives 0, so the list shows no rows.
        if(competitions != null && !competitions.isEmpty()){
            for(int i = 0;i < competitions.size(); i++){
                if(competitions.get(i).getCareer() != null)
                    count += competitions.get(i).getCareer().size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        // Running offset walk. With career sizes 3, null and 2, positions 0–2 map to the first
        // competition at index i, and positions 3–4 map to the third at index i - 3. The null
        // entry is skipped without moving the offset, and positions past the total return null.
        int count = 0;
        for(int j = 0; j < competitions.size();j++){
            if(competitions.get(j).getCareer() != null){
                if(i >= count && i< (count + competitions.get(j).getCareer().size())){
                    return competitions.get(j).getCareer().get(i - count);
                }
                else
                    count += competitions.get(j).getCareer().size();
            }
        }
        return null;
    }
    /**
     * Same offset walk as getItem but returns the owning competition's name, so each season row
     * can show which competition it belongs to.
     */
    private String getCompetitionName(int i){
        int count = 0;
        for(int j = 0; j < competitions.size();j++){
            if(competitions.get(j).getCareer() != null){
                if(i >= count && i< (count + competitions.get(j).getCareer().size())){
                    return competitions.get(j).getName();
                }
                else
                    count += competitions.get(j).getCareer().size();
            }
        }
        return null;
    }
    @Override
    public long getItemId(int i) {
        // The flat position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        BasketCareerRowHolder holder;
        // The holder is looked up under the layout id as tag key, so a recycled view without that
        // tag is inflated again; the assignment inside the condition keeps the holder when it is
        // found.
        if (view == null || (holder = (BasketCareerRowHolder) view.getTag(R.layout.item_basket_player_career)) == null) {
            view = LayoutInflater.from(context).inflate(
                    R.layout.item_basket_player_career, viewGroup, false);
            holder = new BasketCareerRowHolder(view, R.layout.item_basket_player_career);
        }
        SeasonPerformance performance = (SeasonPerformance) getItem(i);
        // Arguments fill tvName and tvValue1 to tvValue9 in order: competition name, season name,
        // club, an always-blank column, then average played time, points, rebounds, assists,
        // turnovers and steals.
        holder.bindRow(i,getCompetitionName(i),performance.getName(), performance.getClub_name(), "",
                performance.getAvg_played_time(),performance.getAvg_total_points(),performance.getAvg_total_rebounds(),performance.getAvg_assists(),
                performance.getAvg_turnover(),performance.getAvg_steals());

        return view;
    }

    /**
     * Caches the nine value TextViews and the seven stripe layouts of one inflated row, so each
     * findViewById runs only once per view.
     */
    class BasketCareerRowHolder {
        private TextView nameView;
        private TextView value1View;
        private TextView value2View;
        private TextView value3View;
        private TextView value4View;
        private TextView value5View;
        private TextView value6View;
        private TextView value7View;
        private TextView value8View;
        private TextView value9View;

        private LinearLayout row1Layout;
        private LinearLayout row2Layout;
        private LinearLayout row3Layout;
        private LinearLayout row4Layout;
        private LinearLayout row5Layout;
        private LinearLayout row6Layout;
        private LinearLayout row7Layout;


        public BasketCareerRowHolder(View view, int holderKey){
            nameView = (TextView)view.findViewById(R.id.tvName);
            value1View = (TextView)view.findViewById(R.id.tvValue1);
            value2View = (TextView)view.findViewById(R.id.tvValue2);
            value3View = (TextView)view.findViewById(R.id.tvValue3);
            value4View = (TextView)view.findViewById(R.id.tvValue4);
            value5View = (TextView)view.findViewById(R.id.tvValue5);
            value6View = (TextView)view.findViewById(R.id.tvValue6);
            value7View = (TextView)view.findViewById(R.id.tvValue7);
            value8View = (TextView)view.findViewById(R.id.tvValue8);
            value9View = (TextView)view.findViewById(R.id.tvValue9);

            row1Layout = (LinearLayout)view.findViewById(R.id.llRow1);
            row2Layout = (LinearLayout)view.findViewById(R.id.llRow2);
            row3Layout = (LinearLayout)view.findViewById(R.id.llRow3);
            row4Layout = (LinearLayout)view.findViewById(R.id.llRow4);
            row5Layout = (LinearLayout)view.findViewById(R.id.llRow5);
            row6Layout = (LinearLayout)view.findViewById(R.id.llRow6);
            row7Layout = (LinearLayout)view.findViewById(R.id.llRow7);
            // Stored under the same layout-id key that getView reads back.
            view.setTag(holderKey,this);
        }
        public void bindRow(int i,String name, String value1,String value2,String value3,
                            String value4,String value5,String value6,String value7,String value8,String value9){
            // On even positions, layouts 1, 3, 5 and 7 are white and 2, 4 and 6 are grey; odd
            // positions swap the two colours, so neighbouring items have opposite stripe patterns.
            if(i % 2 == 0){
                row1Layout.setBackgroundColor(context.getResources().getColor(R.color.white_background));
                row3Layout.setBackgroundColor(context.getResources().getColor(R.color.white_background));
                row5Layout.setBackgroundColor(context.getResources().getColor(R.color.white_background));
                row7Layout.setBackgroundColor(context.getResources().getColor(R.color.white_background));

                row2Layout.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
                row4Layout.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
                row6Layout.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
            }
            else{
                row1Layout.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
                row3Layout.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
                row5Layout.setBackgroundColor(context.getResources().getColor(R.color.grey_background));
                row7Layout.setBackgroundColor(context.getResources().getColor(R.color.grey_background));

                row2Layout.setBackgroundColor(context.getResources().getColor(R.color.white_background));
                row4Layout.setBackgroundColor(context.getResources().getColor(R.color.white_background));
                row6Layout.setBackgroundColor(context.getResources().getColor(R.color.white_background));
            }
            nameView.setText(name);
            value1View.setText(value1);
            value2View.setText(value2);
            value3View.setText(value3);
            value4View.setText(value4);
            value5View.setText(value5);
            value6View.setText(value6);
            value7View.setText(value7);
            value8View.setText(value8);
            value9View.setText(value9);
        }

    }
}
