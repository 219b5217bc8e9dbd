/*
 * Fetches per-team statistics for one soccer competition and posts them as a
 * CompetitionTeamStatisticsEvent. buildRequestUrl adds the version and forces an update once the
 * URL is built. parseResult unpacks the entity's list into a CacheResult. dispatchResult posts
 * that list together with the inherited cacheOnly flag.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionTeamStatisticsEntity;
import com.velbetix.ycq.entities.match.TeamRecord;
import com.velbetix.ycq.events.match.CompetitionTeamStatisticsEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompetitionTeamStatisticsRequest extends CachedRequest
{
	private String competitionId;

	public void setCompetitionId(String competitionId)
	{
		this.competitionId = competitionId;
	}

	@Override
	public void buildRequestUrl()
	{
		setVersionEnabled(false);
		super.buildRequestUrl();
		url += "&v=" + "1.4";
		// Called after super.buildRequestUrl(). It is the only CachedRequest among these requests
		// that forces an update.
		setForceUpdate(true);
	}

	@Override
	public String getUrl()
	{
		// With competitionId "8" the result is apiBaseUrl +
		// "/service/data/soccer/competition/team/statistics/8/"; an unset id becomes "null".
		return DataRepository.apiBaseUrl + "/service/data/soccer/competition/team/statistics/" + competitionId + "/";
	}

	@Override
	protected Class getEventClass()
	{
		return CompetitionTeamStatisticsEvent.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return CompetitionTeamStatisticsEntity.class;
	}

	@Override
	protected Class getDataClass()
	{
		return TeamRecord.class;
	}

	@Override
	protected CacheResult parseResult(Object root)
	{
		if (root instanceof CompetitionTeamStatisticsEntity)
		{
			CompetitionTeamStatisticsEntity entity = (CompetitionTeamStatisticsEntity) root;
			CacheResult result = new CacheResult();
			result.result = entity.getResult();
			result.ret = entity.getRet();
			result.message = entity.getMsg();
			// A response without data leaves records and ext1 null, so the event carries a null
			// list.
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
		// The raw List cast leaves element types unchecked; getDataClass reports TeamRecord.
		EventBus.getDefault().post(new CompetitionTeamStatisticsEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
	}
}
