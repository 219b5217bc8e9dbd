/*
 * Fetches a league timeline for one competition season and posts it on the default EventBus. The
 * secondEntity flag chooses which of two entity/Data pairs the request reports, which entity
 * parseResult accepts, and which event onResult posts. setVersionEnabled, the base build and the
 * version parameter run in that order inside buildRequestUrl.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionTeamRank2Entity;
import com.velbetix.ycq.entities.match.CompetitionTeamRank2Entity2;
import com.velbetix.ycq.events.match.CompetitionTeamRank2Event;
import com.velbetix.ycq.events.match.CompetitionTeamRank2Event2;

import de.greenrobot.event.EventBus;

public class LeagueTeamRankRequest extends CachingRequest
{
	private String sport = "soccer";
	private String seasonId;
	private String competitionId;
	/**
	 * Read by getEntityClass, getDataClass, parseResult and onResult. If it changes between
	 * parsing and posting, the Data cast in onResult fails with ClassCastException.
	 */
	private boolean secondEntity = false;

	@Override
	public void buildRequestUrl()
	{
		// The flag must be set before super.buildRequestUrl() for the base build to see it. The
		// "&v" parameter is then joined to the query the base produced.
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
		// With competitionId "12" and seasonId "s1" the path ends in
		// "/service/data/soccer/match/league_competition/timeline/12/s1/".
		return DataRepository.apiBaseUrl + "/service/data/" + sport + "/match/league_competition/timeline/" + competitionId + "/" + seasonId + "/";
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

	@Override
	protected Result parseResult(Object root)
	{
		// Only the entity matching the flag is accepted. A root of the other rank type falls
		// through to null.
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
		// Each branch casts result.data to the Data type of the entity chosen by the same flag.
		if (secondEntity)
		{
			EventBus.getDefault().post(new CompetitionTeamRank2Event2(cmdId, result.code == -1, false, (CompetitionTeamRank2Entity2.Data) result.data));
		}
		else
			EventBus.getDefault().post(new CompetitionTeamRank2Event(cmdId, result.code == -1, false, (CompetitionTeamRank2Entity.Data) result.data));
	}
}
