/*
 * Requests a supporter count, maps the GroupPostCountEntity onto a plain Result, and announces it
 * with a CompetitionPostSupportCountEvent on the default EventBus. The only input is the id given
 * to setUserId, which feeds the URL.
 */
package unnamed;

import com.velbetix.ycq.entities.group.GroupPostCountEntity;
import com.velbetix.ycq.events.competition.CompetitionPostSupportCountEvent;

import de.greenrobot.event.EventBus;

public class CompetitionPostSupportCountRequest extends CachingRequest{

	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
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
		// The id set through setUserId fills the path segment after /post/, so "7" gives
		// /service/sports/competition/post/7/supporter/count/.
		return DataRepository.apiBaseUrl + "/service/sports/competition/post/" + userId + "/supporter/count/";
	}

	@Override
	protected Class getEventClass() {
		return CompetitionPostSupportCountEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return GroupPostCountEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return GroupPostCountEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object obj) {
		Result res = null;
		if (obj instanceof GroupPostCountEntity) {
			GroupPostCountEntity entity = (GroupPostCountEntity)obj;
			res = new Result();
			res.retCode = entity.getRet();
			res.code = entity.getResult();
			res.msg = entity.getMsg();
			// The data block is passed on as it is, so it is null when the response had none.
			res.data = entity.getData();
		}
		return res;
	}

	@Override
	protected void onResult(Result result) {
		// Unlike the CachedRequest lists, the third event argument is fixed at false; the second
		// is true only for result code -1.
		EventBus.getDefault().post(
				new CompetitionPostSupportCountEvent(cmdId, result.code == -1, false, (GroupPostCountEntity.Data)result.data));
		
	}

}
