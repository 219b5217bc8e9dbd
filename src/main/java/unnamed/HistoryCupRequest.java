/*
 * Fetches the trophy history of one team in one region and posts it as a HistoryCupEvent. getUrl
 * combines sport, teamId and region into the path. parseResult unpacks the entity's list into a
 * CacheResult. dispatchResult posts that list with cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Player;
import com.velbetix.ycq.entities.match.HistoryCupEntity;
import com.velbetix.ycq.events.competition.HistoryCupEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HistoryCupRequest extends CachedRequest
{
	private String sport = "soccer";
	private String teamId;
	/**
	 * No default, so it must be set; otherwise the last path segment is "null".
	 */
	private String region;

	@Override
	public void buildRequestUrl()
	{
		setVersionEnabled(false);
		super.buildRequestUrl();
		url += "&v=" + "1.4";
	}

	public void setTeamId(String teamId)
	{
		this.teamId = teamId;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public void setSport(String sport)
	{
		this.sport = sport;
	}

	@Override
	public String getUrl()
	{
		// With teamId "5" and region "r" this gives apiBaseUrl +
		// "/service/data/soccer/team/trophies/5/r/".
		return DataRepository.apiBaseUrl + "/service/data/" + sport + "/team/trophies/" + teamId + "/" + region + "/";
	}

	@Override
	protected Class getEventClass()
	{
		return HistoryCupEvent.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return HistoryCupEntity.class;
	}

	@Override
	protected Class getDataClass()
	{
		// The records are expected as Player elements.
		return Player.class;
	}

	@Override
	protected CacheResult parseResult(Object root)
	{
		if (root instanceof HistoryCupEntity)
		{
			HistoryCupEntity entity = (HistoryCupEntity) root;
			CacheResult result = new CacheResult();
			result.result = entity.getResult();
			result.ret = entity.getRet();
			result.message = entity.getMsg();
			// When the response has no data, records and ext1 stay null.
			result.records = (entity.getData() != null ? entity.getData().getList() : null);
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
		// The raw List cast leaves element types unchecked until the event's consumer reads them.
		EventBus.getDefault().post(new HistoryCupEvent(cmdId, result.result == -1, cacheOnly, (List) result.records));
	}
}
