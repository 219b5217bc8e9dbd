/*
 * Fetches a recent league ranking for one competition season and republishes it on the default
 * EventBus. The setters fill the path fields, getUrl builds the path, and buildRequestUrl adds the
 * version query. parseResult copies the matching entity into a Result, which onResult posts. The
 * secondEntity flag picks one of two entity/Data pairs, and the class getters, parsing and posting
 * all read it.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionTeamRank2Entity;
import com.velbetix.ycq.entities.match.CompetitionTeamRank2Entity2;
import com.velbetix.ycq.events.match.CompetitionTeamRank2Event;
import com.velbetix.ycq.events.match.CompetitionTeamRank3Event;
import com.velbetix.ycq.events.match.CompetitionTeamRank3Event2;

import de.greenrobot.event.EventBus;

public class BasketballLeagueTeamRankRequest extends CachingRequest
{
	private String sport = "basketball";
	private String seasonId;
	private String competitionId;
	/**
	 * Keep this unchanged between parsing and posting: onResult casts result.data to the Data
	 * class this flag selects, so flipping it in between would throw ClassCastException.
	 */
	private boolean secondEntity = false;

	@Override
	public void buildRequestUrl()
	{
		// Set before super.buildRequestUrl() so the base build already sees the flag. The version
		// is then joined with '&' to whatever query the base left in url.
		setVersionEnabled(false);
		super.buildRequestUrl();
		url += "&v=" + "1.4";
	}

	public void setSecondEntity(boolean secondEntity)
	{
		this.secondEntity = secondEntity;
	}

	public void setSeasonId(String seasonId)
	{
		this.seasonId = seasonId;
	}

	public void setSport(String sport)
	{
		this.sport = sport;
	}

	public void setCompetitionId(String competitionId)
	{
		this.competitionId = competitionId;
	}

	@Override
	public String getUrl()
	{
		// With competitionId "12" and seasonId "s1" this yields apiBaseUrl +
		// "/service/data/basketball/statistics/league/recently/12/s1/". An id that was never set
		// is concatenated as the text "null".
		return DataRepository.apiBaseUrl + "/service/data/" + sport + "/statistics/league/recently/" + competitionId + "/" + seasonId + "/";
	}

	@Override
	protected Class getEventClass()
	{
		return CompetitionTeamRank2Event.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return (secondEntity ? CompetitionTeamRank2Entity2.class : CompetitionTeamRank2Entity.class);
	}

	@Override
	protected Class getDataClass()
	{
		return (secondEntity ? CompetitionTeamRank2Entity2.Data.class : CompetitionTeamRank2Entity.Data.class);
	}

	/**
	 * Returns null whenever root is not the entity class that secondEntity selects, even when it
	 * is the other rank entity.
	 */
	@Override
	protected Result parseResult(Object root)
	{
		if (secondEntity)
		{
			if (root instanceof CompetitionTeamRank2Entity2)
			{
				CompetitionTeamRank2Entity2 entity = (CompetitionTeamRank2Entity2) root;
				Result result = new Result();
				result.code = entity.getResult();
				result.retCode = entity.getRet();
				result.msg = entity.getMsg();
				result.data = entity.getData();
				return result;
			}
		}
		else
		{
			if (root instanceof CompetitionTeamRank2Entity)
			{
				CompetitionTeamRank2Entity entity = (CompetitionTeamRank2Entity) root;
				Result result = new Result();
				result.code = entity.getResult();
				result.retCode = entity.getRet();
				result.msg = entity.getMsg();
				result.data = entity.getData();
				return result;
			}
		}

		return null;
	}

	@Override
	protected int getMethodIndex()
	{
		return 3;
	}

	@Override
	protected String getBody()
	{
		return null;
	}

	@Override
	protected void onResult(Result result)
	{
		// The third event argument is always false here; the second is true only when the parsed
		// code equals -1.
		if (secondEntity)
			EventBus.getDefault().post(new CompetitionTeamRank3Event2(cmdId, result.code == -1, false, (CompetitionTeamRank2Entity2.Data) result.data));
		else
			EventBus.getDefault().post(new CompetitionTeamRank3Event(cmdId, result.code == -1, false, (CompetitionTeamRank2Entity.Data) result.data));
	}
}
