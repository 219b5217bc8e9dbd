/*
 * Fetches the team list of one competition and posts it as a CompetitionTeamListEvent. The path is
 * fixed to soccer, with no sport setter. As a CachedRequest it maps the response into a
 * CacheResult, storing the list in records and the word in ext1. dispatchResult forwards the
 * inherited cacheOnly flag along with the list.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionTeamListEntity;
import com.velbetix.ycq.entities.match.Team;
import com.velbetix.ycq.events.match.CompetitionTeamListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompetitionTeamListRequest extends CachedRequest
{
	private String competitionId;

	@Override
	public void buildRequestUrl()
	{
		setVersionEnabled(false);
		super.buildRequestUrl();
		url += "&v=" + "1.4";
	}

	public void setCompetitionId(String competitionId)
	{
		this.competitionId = competitionId;
	}

	@Override
	public String getUrl()
	{
		// With competitionId "8" this gives apiBaseUrl +
		// "/service/data/soccer/team/competition/8/".
		return DataRepository.apiBaseUrl + "/service/data/soccer/team/competition/" + competitionId + "/";
	}

	@Override
	protected Class getEventClass()
	{
		return CompetitionTeamListEvent.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return CompetitionTeamListEntity.class;
	}

	@Override
	protected Class getDataClass()
	{
		return Team.class;
	}

	@Override
	protected CacheResult parseResult(Object root)
	{
		if (root instanceof CompetitionTeamListEntity)
		{
			CompetitionTeamListEntity entity = (CompetitionTeamListEntity) root;
			CacheResult result = new CacheResult();
			result.result = entity.getResult();
			result.ret = entity.getRet();
			result.message = entity.getMsg();
			// Both records and ext1 read getData(). When data is absent both stay null, and the
			// event receives a null list rather than an empty one.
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
		// records is cast to a raw List, so element types are unchecked here. getDataClass reports
		// Team for them.
		EventBus.getDefault().post(new CompetitionTeamListEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
	}
}
