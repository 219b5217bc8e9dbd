/*
 * Adapts a list of MatchInfo records to list rows, inflating one layout per fresh row and keeping
 * a MatchViewHolder on each row as a view tag keyed by that layout id. The match list and ball
 * type come in through setters and are read only when the list asks for counts or rows; setMatches
 * replaces the reference without notifying observers. Each bind fills score or kickoff time, date,
 * title, team names, winner markers and both team images. Tapping a row starts MatchDetailActivity
 * with the match last bound to that row and the adapter's current ball type.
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
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.ui.MatchDetailActivity;

import java.util.List;

public class MatchListAdapter extends BaseAdapter {
    private Context context;
    private List<MatchInfo> matches;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Shared by every holder: it feeds both the team image URLs in bind and the extra sent on
     * click, so changing it affects already bound rows on their next tap.
     */
    private String ballType;

    public MatchListAdapter(Context context, ImageLoader imageLoader) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.imageLoader = imageLoader;
    }

    public void setMatches(List<MatchInfo> matches) {
        this.matches = matches;
    }

    public void setBallType(String ballType) {
        this.ballType = ballType;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached to a list before
        // setMatches is called.
        return matches == null ? 0 : matches.size();
    }

    @Override
    public Object getItem(int i) {
        // Only valid for positions below getCount, which implies a non-null list.
        return matches.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Row ids are plain positions, so an id follows the slot rather than the match when the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled views already carry a holder, so inflation and the findViewById lookups run
        // only for fresh rows.
        if (view == null) {
            view = inflater.inflate(R.layout.item_share_competition2, viewGroup, false);
            // The holder stores itself on the view in its constructor, so the new object need not
            // be kept here.
            new MatchViewHolder(view, R.layout.item_share_competition2);
        }
        // The key must match the tag passed to the holder constructor; the layout id serves as
        // that key.
        MatchViewHolder holder = (MatchViewHolder) view.getTag(R.layout.item_share_competition2);
        holder.bind(matches.get(i));
        return view;
    }

    class MatchViewHolder {
        public ImageView teamAFlag;
        public TextView teamAName;
        public ImageView teamAWin;
        public TextView time;
        public TextView date;
        public ImageView teamBFlag;
        public TextView teamBName;
        public ImageView teamBWin;
        public TextView messageTotal;
        private MatchInfo matchInfo;

        /**
         * The click listener reads the matchInfo field at tap time, not at construction, so a
         * recycled row opens whichever match was bound to it last.
         */
        public MatchViewHolder(View rootView, Integer tag) {
            teamAFlag = (ImageView) rootView.findViewById(R.id.ivAflag);
            teamAName = (TextView) rootView.findViewById(R.id.tvAname);
            teamAWin = (ImageView) rootView.findViewById(R.id.ivAwin);
            time = (TextView) rootView.findViewById(R.id.tvTime);
            date = (TextView) rootView.findViewById(R.id.tvDate);
            teamBFlag = (ImageView) rootView.findViewById(R.id.ivBflag);
            teamBName = (TextView) rootView.findViewById(R.id.tvBname);
            teamBWin = (ImageView) rootView.findViewById(R.id.ivBwin);
            messageTotal = (TextView) rootView.findViewById(R.id.message_total);
            rootView.setTag(tag, this);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, MatchDetailActivity.class);
                    intent.putExtra("matchinfo", matchInfo);
                    intent.putExtra("ball_type", ballType);
                    context.startActivity(intent);
                }
            });
        }

        public void bind(MatchInfo matchInfo) {
            this.matchInfo = matchInfo;
            String fullTime = DateUtils.toFullDate(this.matchInfo.getDate_utc(), this.matchInfo.getTime_utc());
            String simpleTime = DateUtils.extractTime(this.matchInfo.getDate_utc(), this.matchInfo.getTime_utc());
            // A played match shows the score, e.g. 2 and 1 give "2 - 1"; otherwise a missing UTC
            // time shows "---"; otherwise the extracted time if non-empty. When none applies the
            // text is left unchanged, so a recycled row keeps the previous match's value.
            if ("played".equalsIgnoreCase(this.matchInfo.getStatus())) {
                time.setText(this.matchInfo.getS_A() + " - " + this.matchInfo.getS_B());
            } else if (TextUtils.isEmpty(this.matchInfo.getTime_utc())) {
                time.setText("---");
            } else if (!TextUtils.isEmpty(simpleTime)) {
                time.setText(simpleTime);
            }
            // An empty full date likewise leaves the earlier row's date in place.
            if (!TextUtils.isEmpty(fullTime)) {
                date.setText(fullTime);
            }

            if (!TextUtils.isEmpty(this.matchInfo.getMatch_title())) {
                messageTotal.setText(this.matchInfo.getMatch_title());
                // Colour and background are set on every bind, not only at creation, so styling on
                // a recycled view is overwritten.
                messageTotal.setTextColor(context.getResources().getColor(R.color.grey_text));
                messageTotal.setBackgroundResource(0);
                messageTotal.setVisibility(View.VISIBLE);
            } else {
                messageTotal.setVisibility(View.GONE);
            }
            teamAName.setText(this.matchInfo.getTeam_A_name());
            teamBName.setText(this.matchInfo.getTeam_B_name());
            // Winner codes compare case-insensitively: A or B shows that side's marker and hides
            // the other; D and any other value, including null, hide both.
            if ("A".equalsIgnoreCase(this.matchInfo.getWinner())) {
                teamAWin.setVisibility(View.VISIBLE);
                teamBWin.setVisibility(View.GONE);
            } else if ("B".equalsIgnoreCase(this.matchInfo.getWinner())) {
                teamBWin.setVisibility(View.VISIBLE);
                teamAWin.setVisibility(View.GONE);
            } else if ("D".equalsIgnoreCase(this.matchInfo.getWinner())) {
                teamBWin.setVisibility(View.GONE);
                teamAWin.setVisibility(View.GONE);
            } else {
                teamBWin.setVisibility(View.GONE);
                teamAWin.setVisibility(View.GONE);
            }
            // Both flags are requested on every bind with the small team avatar as placeholder;
            // each URL depends on ballType as well as the team id.
            imageLoader.display(ImageUrls.teamImageUrl(this.matchInfo.getTeam_A_id(), ballType), teamAFlag, R.drawable.ic_avatar_team_small);
            imageLoader.display(ImageUrls.teamImageUrl(this.matchInfo.getTeam_B_id(), ballType), teamBFlag, R.drawable.ic_avatar_team_small);
        }
    }

}
