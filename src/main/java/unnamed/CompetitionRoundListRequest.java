/*
 * Fetches a cup competition timeline for one season and posts it as a CompetitionRoundListEvent.
 * getUrl builds its own query string from two group-stage flags and an optional date.
 * buildRequestUrl then sets the language region, adds the version and forces an update.
 * parseResult and onResult pass the entity's code, ret, message and data through unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.entities.match.CompetitionRoundListEntity;
import com.velbetix.ycq.events.match.CompetitionRoundListEvent;

import de.greenrobot.event.EventBus;

public class CompetitionRoundListRequest extends CachingRequest
{
	private String sport = "soccer";
	private String region = "cn";
	private String competitionId;
	private String seasonId;
	private boolean needGroupStage;
	private boolean needGroupStatistics;
	/**
	 * Optional; only added to the query when it is neither null nor empty.
	 */
	private String date;

	public void setSport(String sport)
	{
		this.sport = sport;
	}

	public void setSeasonId(String seasonId)
	{
		this.seasonId = seasonId;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public void setCompetitionId(String competitionId)
	{
		this.competitionId = competitionId;
	}

	public void setNeedGroupStage(boolean needGroupStage)
	{
		this.needGroupStage = needGroupStage;
	}

	public void setNeedGroupStatistics(boolean needGroupStatistics)
	{
		this.needGroupStatistics = needGroupStatistics;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	@Override
	public void buildRequestUrl()
	{
		// Language and the version flag are set before super.buildRequestUrl() so the base build
		// sees them. region falls back to "cn" unless setRegion was called. setForceUpdate is
		// called only after the URL is built.
		setLanguage(true, region);
		setVersionEnabled(false);
		super.buildRequestUrl();
		url += "&v=" + "1.4";
		setForceUpdate(true);
	}

	@Override
	public String getUrl()
	{
		// The path ends in "?", so the first parameter goes in without '&'.
		String urlTmp = DataRepository.apiBaseUrl + "/service/data/" + sport + "/match/cup_competition/timeline/" + competitionId + "/" + seasonId + "/?";

		// Both yes/no parameters are always present. With both flags false and no date the query
		// is "need_group_stage_match=no&need_group_stage_statistics=no".
		if (needGroupStage)
			urlTmp += "need_group_stage_match=" + "yes";
		else
			urlTmp += "need_group_stage_match=" + "no";

		if (needGroupStatistics)
			urlTmp += "&need_group_stage_statistics=" + "yes";
		else
			urlTmp += "&need_group_stage_statistics=" + "no";

		if (!TextUtils.isEmpty(date))
			urlTmp += "&date=" + date;
		return urlTmp;
	}

	@Override
	protected Class getEventClass()
	{
		return CompetitionRoundListEvent.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return CompetitionRoundListEntity.class;
	}

	@Override
	protected Class getDataClass()
	{
		return CompetitionRoundListEntity.Data.class;
	}

	/**
	 * Returns null for any root that is not a CompetitionRoundListEntity.
	 */
	@Override
	protected Result parseResult(Object root)
	{
		if (root instanceof CompetitionRoundListEntity)
		{
			CompetitionRoundListEntity entity = (CompetitionRoundListEntity) root;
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
		EventBus.getDefault().post(new CompetitionRoundListEvent(cmdId, result.code == -1, false, (CompetitionRoundListEntity.Data) result.data));
	}
}
