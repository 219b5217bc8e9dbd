/*
 * Fetches a recent league ranking for one competition, with no season in the path, and posts it as
 * a CompetitionTeamRankEvent. The class is marked @Deprecated. parseResult unpacks the entity's
 * list of rankings into a CacheResult, and dispatchResult posts it with cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionTeamRankEntity;
import com.velbetix.ycq.entities.match.TeamRank;
import com.velbetix.ycq.events.match.CompetitionTeamRankEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

@Deprecated
public class SoccerLeagueRecentRankRequest extends CachedRequest
{
	private String sport = "soccer";
	private String competitionId;

	@Override
	public void buildRequestUrl()
	{
		setVersionEnabled(false);
		super.buildRequestUrl();
		url += "&v=" + "1.4";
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
		// Same path as BasketballLeagueTeamRankRequest without the season segment. With
		// competitionId "12" it ends in "/statistics/league/recently/12/".
		return DataRepository.apiBaseUrl + "/service/data/" + sport + "/statistics/league/recently/" + competitionId + "/";
	}

	@Override
	protected Class getEventClass()
	{
		return CompetitionTeamRankEvent.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return CompetitionTeamRankEntity.class;
	}

	@Override
	protected Class getDataClass()
	{
		// The records are expected as TeamRank elements.
		return TeamRank.class;
	}

	@Override
	protected CacheResult parseResult(Object root)
	{
		if (root instanceof CompetitionTeamRankEntity)
		{
			CompetitionTeamRankEntity entity = (CompetitionTeamRankEntity) root;
			CacheResult result = new CacheResult();
			result.result = entity.getResult();
			result.ret = entity.getRet();
			result.message = entity.getMsg();
			// records and ext1 stay null when the response carries no data.
			result.records = entity.getData() != null ? entity.getData().getList() : null;
			result.ext1 = entity.getData() != null ? entity.getData().getWord() : null;
			return result;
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
	protected void dispatchResult(CacheResult result)
	{
		// The third argument is the inherited cacheOnly flag, not a constant false.
		EventBus.getDefault().post(new CompetitionTeamRankEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
	}
}
