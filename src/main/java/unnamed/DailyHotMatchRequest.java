/*
 * Fetches the matches for one date and sport and posts them as a DailyHotMatchEvent. The date is a
 * path segment here. parseResult fills records and ext1 from the entity's data. dispatchResult
 * passes the list, ext1 and cacheOnly to the event.
 */
package unnamed;

import com.velbetix.ycq.entities.match.DailyHotMatchEntity;
import com.velbetix.ycq.entities.match.MatchInfo;
import com.velbetix.ycq.events.match.DailyHotMatchEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DailyHotMatchRequest extends CachedRequest
{
	private String sport = "soccer";
	private String date;

	public void setSport(String sport)
	{
		this.sport = sport;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	@Override
	public void buildRequestUrl()
	{
		setVersionEnabled(false);
		super.buildRequestUrl();
		// Only the version is appended to the query; the date is carried in the path instead.
		url += "&v=" + "1.4";
	}

	@Override
	public String getUrl()
	{
		// With date "D" the path is apiBaseUrl + "/service/data/soccer/match/daily/D/". An unset
		// date becomes the segment "null".
		return DataRepository.apiBaseUrl + "/service/data/" + sport + "/match/daily/" + date + "/";
	}

	@Override
	protected Class getEventClass()
	{
		return DailyHotMatchEvent.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return DailyHotMatchEntity.class;
	}

	@Override
	protected Class getDataClass()
	{
		return MatchInfo.class;
	}

	@Override
	protected CacheResult parseResult(Object root)
	{
		if (root instanceof DailyHotMatchEntity)
		{
			DailyHotMatchEntity entity = (DailyHotMatchEntity) root;
			CacheResult result = new CacheResult();
			result.result = entity.getResult();
			result.ret = entity.getRet();
			result.message = entity.getMsg();
			// A response without data leaves both records and ext1 null.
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
		// ext1 is forwarded as a fifth argument and is null when the response had no data.
		EventBus.getDefault().post(new DailyHotMatchEvent(cmdId, result.result == -1, cacheOnly, (List) result.records, result.ext1));
	}
}
