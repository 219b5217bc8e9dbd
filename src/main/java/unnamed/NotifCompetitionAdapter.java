/*
 * Shows a list of matches. Each row has both teams' names, their flags, winner marks, and a date
 * and time slot that switches to the score once a match is playing or played. setMatches swaps in
 * the backing list, which must not be null because getCount reads its size. Rows are recycled
 * through a view-tag holder, and each bind rewrites the row from its MatchInfo.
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
import com.velbetix.ycq.entities.match.MatchInfo;

import java.util.ArrayList;
import java.util.List;

public class NotifCompetitionAdapter extends BaseAdapter {

    private static final String TAG = "NotifCompetitionAdapter";

    private List<MatchInfo> matches;
    private Context context;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    public NotifCompetitionAdapter(Context context, ImageLoader imageLoader) {
        matches = new ArrayList<MatchInfo>();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.imageLoader = imageLoader;
    }

    public void setMatches(List<MatchInfo> matches) {
        this.matches = matches;
    }

    @Override
    public int getCount() {
        return matches.size();
    }

    @Override
    public Object getItem(int position) {
        return matches.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MatchHolder holder = null;
        if (convertView == null) {
            // Inflated against the parent without attaching, so the root layout params from the
            // row layout apply.
            convertView = inflater.inflate(R.layout.notif_comp_item, parent, false);
            holder = new MatchHolder(convertView);
        } else {
            holder = (MatchHolder) convertView.getTag();
        }
        // Every visible field is rebound from the item on each call.
        holder.bind((MatchInfo) getItem(position));
        return convertView;
    }

    /**
     * Caches the subviews of one match row and stores itself as the view's tag.
     */
    class MatchHolder {

        public TextView timeView;

        public TextView dateView;

        public ImageView teamAFlag;

        public TextView teamAName;

        public ImageView teamBFlag;

        public TextView teamBName;

        public ImageView teamAWin;

        public ImageView teamBWin;

        public MatchHolder(View view) {
            teamAFlag = (ImageView) view.findViewById(R.id.ivAflag);
            teamAName = (TextView) view.findViewById(R.id.tvAname);
            timeView = (TextView) view.findViewById(R.id.tvTime);
            dateView = (TextView) view.findViewById(R.id.tvDate);
            teamBFlag = (ImageView) view.findViewById(R.id.ivBflag);
            teamBName = (TextView) view.findViewById(R.id.tvBname);
            teamAWin = (ImageView) view.findViewById(R.id.ivAwin);
            teamBWin = (ImageView) view.findViewById(R.id.ivBwin);
            view.setTag(this);
        }

        public void bind(MatchInfo match) {
            // Blank scores are written back into the MatchInfo itself as "0", so the model object
            // is changed by binding.
            if (TextUtils.isEmpty(match.getS_A())) {
                match.setS_A("0");
            }
            if (TextUtils.isEmpty(match.getS_B())) {
                match.setS_B("0");
            }
            // Date and time are built from the UTC date and time fields. An empty result leaves
            // the view's current text in place.
            String fullDate = DateUtils.toFullDate(match.getDate_utc(), match.getTime_utc());
            String fullTime = DateUtils.extractTime(match.getDate_utc(), match.getTime_utc());
            if (!TextUtils.isEmpty(fullDate)) {
                dateView.setText(fullDate);
            }
            // A match with no UTC time shows "---" in the time slot.
            if (TextUtils.isEmpty(match.getTime_utc())) {
                timeView.setText("---");
            } else if (!TextUtils.isEmpty(fullTime)) {
                timeView.setText(fullTime);
            }
            // Status overrides the time slot with the score. For example, S_A "" and S_B "2" show
            // "0 - 2". A playing match also replaces the date with a fixed in-progress label,
            // while a played match keeps its date.
            if ("playing".equalsIgnoreCase(match.getStatus())) {
                timeView.setText(match.getS_A() + " - " + match.getS_B());
                dateView.setText("比赛进行中");
            } else if("played".equalsIgnoreCase(match.getStatus())) {
                timeView.setText(match.getS_A() + " - " + match.getS_B());
            }

            teamAName.setText(match.getTeam_A_name());
            teamBName.setText(match.getTeam_B_name());

            // "A" or "B" shows only that side's win mark. "D" and any other value hide both.
            if ("A".equalsIgnoreCase(match.getWinner())) {
                teamAWin.setVisibility(View.VISIBLE);
                teamBWin.setVisibility(View.GONE);
            } else if ("B".equalsIgnoreCase(match.getWinner())) {
                teamBWin.setVisibility(View.VISIBLE);
                teamAWin.setVisibility(View.GONE);
            } else if ("D".equalsIgnoreCase(match.getWinner())) {
                teamBWin.setVisibility(View.GONE);
                teamAWin.setVisibility(View.GONE);
            } else {
                teamBWin.setVisibility(View.GONE);
                teamAWin.setVisibility(View.GONE);
            }

            // Both flags load by team id and real match type, with the small team placeholder
            // shown until they load.
            imageLoader.display(
                    ImageUrls.teamImageUrl(match.getTeam_A_id(), match.getRealMatchType()), teamAFlag,
                    R.drawable.ic_avatar_team_small);
            imageLoader.display(
                    ImageUrls.teamImageUrl(match.getTeam_B_id(), match.getRealMatchType()), teamBFlag,
                    R.drawable.ic_avatar_team_small);
        }
    }
}
