/*
 * Fetches the match list of one competition season and posts it as a CompetitionMatchListEvent on
 * the default EventBus. getUrl fixes the sport/competition/season path, and buildRequestUrl
 * appends the version and any optional filters. parseResult copies the entity's code, ret, message
 * and data into the Result that onResult posts.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.match.CompetitionMatchListEntity;
import com.velbetix.ycq.events.match.CompetitionMatchListEvent;

import de.greenrobot.event.EventBus;

public class CompetitionMatchListRequest extends CachingRequest
{
	private String sport = "soccer";
	private String competitionId;
	private String seasonId;
	private String firstId;
	private String league;
	private String status;

	public void setSeasonId(String seasonId)
	{
		this.seasonId = seasonId;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public void setFirstId(String firstId)
	{
		this.firstId = firstId;
	}

	public void setLeague(String league)
	{
		this.league = league;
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
	public void buildRequestUrl()
	{
		setVersionEnabled(false);
		super.buildRequestUrl();
		url += "&v=" + "1.4";
		// TextUtils.isEmpty is true for null or "", so an unset filter is left out. For example,
		// with only firstId "77" set, just "&first_id=77" follows the version.
		if (!TextUtils.isEmpty(firstId))
			url += "&first_id=" + firstId;
		if (!TextUtils.isEmpty(league))
			url += "&l=" + league;
		if (!TextUtils.isEmpty(status))
			url += "&status=" + status;
	}

	@Override
	public String getUrl()
	{
		// sport defaults to "soccer". competitionId and seasonId have no defaults and appear as
		// "null" if never set.
		return DataRepository.apiBaseUrl + "/service/data/" + sport + "/match/competition/" + competitionId + "/" + seasonId + "/";
	}

	@Override
	protected Class getEventClass()
	{
		return CompetitionMatchListEvent.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return CompetitionMatchListEntity.class;
	}

	@Override
	protected Class getDataClass()
	{
		return CompetitionMatchListEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object root)
	{
		// Any other root type yields null rather than a Result.
		if (root instanceof CompetitionMatchListEntity)
		{
			CompetitionMatchListEntity entity = (CompetitionMatchListEntity) root;
			Result result = new Result();
			result.code = entity.getResult();
			result.retCode = entity.getRet();
			result.msg = entity.getMsg();
			result.data = entity.getData();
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
	protected void onResult(Result result)
	{
		// The cast to CompetitionMatchListEntity.Data matches the class getDataClass reports.
		EventBus.getDefault().post(new CompetitionMatchListEvent(cmdId, result.code == -1, false, (CompetitionMatchListEntity.Data) result.data));
	}
}
