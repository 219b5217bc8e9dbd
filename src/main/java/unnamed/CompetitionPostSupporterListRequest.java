/*
 * Fetches the supporter list for a competition post, keyed by competitionId, and posts the User
 * records as a CompetitionPostSupporterListEvent. parseResult copies the status fields and the
 * list into a CacheResult. dispatchResult then hands that result on together with the base class's
 * cmdId and cacheOnly values.
 */
package unnamed;

import com.velbetix.ycq.entities.base.User;
import com.velbetix.ycq.entities.group.SupporterListEntity;
import com.velbetix.ycq.events.competition.CompetitionPostSupporterListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CompetitionPostSupporterListRequest extends CachedRequest {
	private String competitionId;
	/**
	 * @return the competitionId
	 */
	public String getCompetitionId() {
		return competitionId;
	}

	/**
	 * @param competitionId the competitionId to set
	 */
	public void setCompetitionId(String competitionId) {
		this.competitionId = competitionId;
	}


	@Override
	protected int getMethodIndex() {
		return 3;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	public String getUrl() {
		// competitionId fills the segment after /post/, so "42" gives
		// /service/sports/competition/post/42/supporter/list/.
		return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + competitionId + "/supporter/list/";
	}

	@Override
	protected Class getEventClass() {
		return CompetitionPostSupporterListEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return SupporterListEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return User.class;
	}
	
	@Override
	protected CacheResult parseResult(Object obj) {
		CacheResult res = null;
		if (obj instanceof SupporterListEntity) {
			SupporterListEntity entity = (SupporterListEntity)obj;
			// No timestamp is copied here, unlike the post list request, so res.timestamp keeps
			// its default.
			res = new CacheResult();
			res.ret = entity.getRet();
			res.result = entity.getResult();
			res.message = entity.getMsg();
			// Missing data yields lastId "0" and a null record list.
			res.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
			res.records = entity.getData() != null ? entity.getData().getList() : null;
		}
		return res;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		// The cast is unchecked: records hold whatever list getList returned.
		EventBus.getDefault().post(
				new CompetitionPostSupporterListEvent(cmdId, result.result == -1, cacheOnly, (List<User>)result.records));
		
	}

}
