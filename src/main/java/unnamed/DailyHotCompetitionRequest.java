/*
 * Fetches the popular competitions for one date and sport and posts them as a
 * DailyHotCompetitionEvent. The date travels as a query parameter, not in the path. parseResult
 * fills records and ext1 from the entity's data. dispatchResult passes both to the event, together
 * with cacheOnly.
 */
package unnamed;

import com.velbetix.ycq.entities.match.Competition;
import com.velbetix.ycq.entities.match.DailyHotCompetitionEntity;
import com.velbetix.ycq.events.match.DailyHotCompetitionEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DailyHotCompetitionRequest extends CachedRequest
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
		url += "&v=" + "1.4";
		// Appended without a TextUtils check, so a date that was never set is written as
		// "&date=null".
		url += "&date=" + date;
	}

	@Override
	public String getUrl()
	{
		// With sport "soccer" the path is apiBaseUrl +
		// "/service/data/soccer/match/hot_competition/", so every date shares the same path.
		return DataRepository.apiBaseUrl + "/service/data/" + sport + "/match/hot_competition/";
	}

	@Override
	protected Class getEventClass()
	{
		return DailyHotCompetitionEvent.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return DailyHotCompetitionEntity.class;
	}

	@Override
	protected Class getDataClass()
	{
		return Competition.class;
	}

	@Override
	protected CacheResult parseResult(Object root)
	{
		if (root instanceof DailyHotCompetitionEntity)
		{
			DailyHotCompetitionEntity entity = (DailyHotCompetitionEntity) root;
			CacheResult result = new CacheResult();
			result.result = entity.getResult();
			result.ret = entity.getRet();
			result.message = entity.getMsg();
			// records and ext1 are both null when the response has no data.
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
		// Unlike most of these requests, ext1 goes to the event as a fifth argument next to the
		// list.
		EventBus.getDefault().post(new DailyHotCompetitionEvent(cmdId, result.result == -1, cacheOnly, (List) result.records, result.ext1));
	}
}
