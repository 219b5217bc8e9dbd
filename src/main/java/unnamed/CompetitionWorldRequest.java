/*
 * Fetches a world-wide competition listing for one sport and posts it as a CompetitionWorldEvent.
 * getUrl needs only the sport, so no id has to be set before the request runs. parseResult unpacks
 * the entity's list into a CacheResult, and dispatchResult posts that list along with cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.match.CompetitionWorldEntity;
import com.velbetix.ycq.events.match.CompetitionWorldEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompetitionWorldRequest extends CachedRequest
{
	private String sport = "soccer";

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

	@Override
	public String getUrl()
	{
		// The URL depends only on sport, for example apiBaseUrl +
		// "/service/data/soccer/competition/world/" with the default.
		return DataRepository.apiBaseUrl + "/service/data/" + sport + "/competition/world/";
	}

	@Override
	protected Class getEventClass()
	{
		return CompetitionWorldEvent.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return CompetitionWorldEntity.class;
	}

	@Override
	protected Class getDataClass()
	{
		// The records are expected as AreaBig entries rather than the entity's Data class.
		return CompetitionWorldEntity.AreaBig.class;
	}

	@Override
	protected CacheResult parseResult(Object root)
	{
		if (root instanceof CompetitionWorldEntity)
		{
			CompetitionWorldEntity entity = (CompetitionWorldEntity) root;
			CacheResult result = new CacheResult();
			result.result = entity.getResult();
			result.ret = entity.getRet();
			result.message = entity.getMsg();
			// Both records and ext1 are null when the response has no data.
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
		EventBus.getDefault().post(new CompetitionWorldEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
	}
}
