/*
 * Shows a team profile as a sectioned list. Section 0 is a team info header with no rows. Section
 * 1 exists only when the seasons list is non-empty and has an honours header followed by one row
 * per competition. Each row counts its winner and runner-up season results and shows those totals.
 * The team, seasonKey and seasons are supplied through setters before the list asks for views, and
 * each view is reused through a holder tagged with its layout id.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbetix.ycq.R;
import com.velbetix.ycq.entities.match.CompetitionSeason;
import com.velbetix.ycq.entities.match.SeasonResult;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.view.spanned.RichTextView;

import java.util.List;

public class TeamProfileAdapter extends GroupBaseAdapter {
  private Team team;
  private String seasonKey;
  private List<CompetitionSeason> seasons;
  private Context context;
  private ImageLoader imageLoader;

  public TeamProfileAdapter(Context context, ImageLoader imageLoader) {
    this.context = context;
    this.imageLoader = imageLoader;
  }

  public void setTeam(Team team) {
    this.team = team;
  }

  public void setSeasonKey(String seasonKey) {
    this.seasonKey = seasonKey;
  }

  public void setSeasons(List<CompetitionSeason> seasons) {
    this.seasons = seasons;
  }

  public void setContext(Context context) {
    this.context = context;
  }

  @Override
  public int getGroupCount() {
    // The honours section is added only for a non-empty seasons list; otherwise just the info
    // header remains.
    return (seasons != null && seasons.size() > 0) ? 2 : 1;
  }

  @Override
  public int getChildCount(int section) {
    if (section == 0) {
      // The info section is a header only and has no rows.
      return 0;
    }
    else {
      // Any section other than 0 reads seasons with no null check; with null seasons the group
      // count is 1, so section 1 is not requested.
      return seasons.size();
    }
  }

  @Override
  public View getGroupView(int section, View convertView, ViewGroup parent) {
    if (section == 0) {
      TeamInfoHolder holder;
      if (convertView == null || ((holder = (TeamInfoHolder) convertView.getTag(R.layout.team_profile_info)) == null)) {
        convertView = LayoutInflater.from(context).inflate(R.layout.team_profile_info, null, false);
        // The empty listener makes the header clickable, so it takes taps and does nothing with
        // them.
        convertView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // No action on click
          }
        });
        holder = new TeamInfoHolder(convertView, R.layout.team_profile_info);
      }
      holder.bindTeam(team);
    }
    else if (section == 1) {
      ProfileSectionHolder holder;
      if (convertView == null || ((holder = (ProfileSectionHolder) convertView.getTag(R.layout.team_profile_section_header)) == null)) {
        convertView = LayoutInflater.from(context).inflate(R.layout.team_profile_section_header, null, false);
        convertView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // No action on click
          }
        });
        holder = new ProfileSectionHolder(convertView, R.layout.team_profile_section_header);
      }
      holder.bindTitle("荣誉");
    }
    else {
      // Sections other than 0 and 1 get no view.
      return null;
    }
    return convertView;
  }

  @Override
  public View getChildView(int row, int section, View convertView, ViewGroup parent) {
    // A view is built only in section 1, the honours section, and the season is picked by the row
    // index. Rows of any other section return null.
    if (section == 1) {
      CompetitionHolder holder;
      if (convertView == null || ((holder = (CompetitionHolder) convertView.getTag(R.layout.team_profile_row_item)) == null)) {
        convertView = LayoutInflater.from(context).inflate(R.layout.team_profile_row_item, null, false);
        convertView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // No action on click
          }
        });
        holder = new CompetitionHolder(convertView, R.layout.team_profile_row_item);
      }
      // The row index selects the season directly; row 0 binds seasons.get(0).
      holder.bind(seasons.get(row));
    }
    else {
      return null;
    }
    return convertView;
  }

  class TeamInfoHolder {
    private TextView foundedView;
    private ImageView flagView;
    private TextView countryView;
    private TextView venueView;
    private RichTextView websiteView;

    public TeamInfoHolder(View row, int tagId) {
      foundedView = (TextView) row.findViewById(R.id.tvFoundedDate);
      flagView = (ImageView) row.findViewById(R.id.ivFlag);
      countryView = (TextView) row.findViewById(R.id.tvCountry);
      venueView = (TextView) row.findViewById(R.id.tvHomeGround);
      websiteView = (RichTextView) row.findViewById(R.id.tvWebsite);
      row.setTag(tagId, this);
    }

    public void bindTeam(Team team) {
      // A null team leaves the views as they were, including text left over from a recycled row.
      if (team != null) {
        foundedView.setText(team.getFounded());
        countryView.setText(team.getCountry_name());
        venueView.setText(team.getVenue_name());
        websiteView.setText(team.getUrl());
        websiteView.refreshSpans();
        // The flag image comes from the team's area id, with the area placeholder shown until it
        // loads.
        String flagUrl = ImageUrls.areaImageUrl(team.getArea_id());
        imageLoader.displayImage(flagUrl, flagView, R.drawable.ic_avatar_area);
      }
    }
  }

  class ProfileSectionHolder {
    private TextView titleView;

    public ProfileSectionHolder(View row, int tagId) {
      titleView = (TextView) row.findViewById(R.id.list_header_title);
      row.setTag(tagId, this);
    }

    public void bindTitle(String title) {
      titleView.setText(title);
    }
  }

  class CompetitionHolder {
    private ImageView flagView;
    private TextView nameView;
    private TextView winsView;
    private TextView runnersUpView;

    public CompetitionHolder(View row, int tagId) {
      flagView = (ImageView) row.findViewById(R.id.ivFlag);
      nameView = (TextView) row.findViewById(R.id.tvName);
      winsView = (TextView) row.findViewById(R.id.tvNum1);
      runnersUpView = (TextView) row.findViewById(R.id.tvNum2);
      row.setTag(tagId, this);
    }

    public void bind(CompetitionSeason season) {
      // Every row builds its image URL with the same adapter-wide seasonKey, combined with that
      // row's competition id.
      String flagUrl = ImageUrls.competitionImageUrl(season.getCompetition_id(), seasonKey);
      imageLoader.displayImage(flagUrl, flagView, R.drawable.ic_avatar_league);
      nameView.setText(season.getName());
      int x = 0;
      int y = 0;
      List<SeasonResult> seasonResults = season.getSeason();
      if (seasonResults != null) {
        // Results are compared ignoring case; any result other than winner or runner-up is not
        // counted.
        for (int i = 0; i < seasonResults.size(); i++) {
          String result = seasonResults.get(i).getResult();
          if ("winner".equalsIgnoreCase(result)) {
            x++;
          }
          else if ("runner-up".equalsIgnoreCase(result)) {
            y++;
          }
        }
      }
      
      // With 2 wins and 1 runner-up, the row shows "冠军 x2" and "亚军 x1". With only runner-ups,
      // winsView shows the "亚军" count and the second view is hidden. With neither, both views are
      // hidden.
      if(x != 0 && y != 0) {
        winsView.setVisibility(View.VISIBLE);
        winsView.setText("冠军 x" + x);
        runnersUpView.setVisibility(View.VISIBLE);
        runnersUpView.setText("亚军 x" + y);
      }
      else if(x != 0) {
        winsView.setVisibility(View.VISIBLE);
        winsView.setText("冠军 x" + x);
        runnersUpView.setVisibility(View.GONE);
      }
      else if(y != 0) {
        winsView.setVisibility(View.VISIBLE);
        winsView.setText("亚军 x" + y);
        runnersUpView.setVisibility(View.GONE);
      }
      else {
        winsView.setVisibility(View.GONE);
        runnersUpView.setVisibility(View.GONE);
      }
    }
  }
}
