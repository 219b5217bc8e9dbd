/*
 * Reads a user's count of followed matches and posts it as a FollowMatchCountEvent. It is the only
 * request in this set that overrides buildRequestUrl, which it uses to set the force-update flag.
 */
package unnamed;

import com.velbetix.ycq.entities.relation.FollowCountEntity;
import com.velbetix.ycq.events.competition.FollowMatchCountEvent;

import de.greenrobot.event.EventBus;

public class FollowMatchCountRequest extends CachingRequest {

	private String userId;
	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public void buildRequestUrl() {
		// super runs first, so setForceUpdate(true) is the last call and the flag ends up set each
		// time the URL is built, whatever super did.
		super.buildRequestUrl();
		setForceUpdate(true);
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
		// userId "7" gives /service/sports/user/7/follower2/count/match/all/.
		return DataRepository.apiBaseUrl + "/service/sports/user/"+userId+"/follower2/count/match/all/";
	}

	@Override
	protected Class getEventClass() {
		return FollowMatchCountEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return FollowCountEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return FollowCountEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object obj) {
		Result res = null;
		if (obj instanceof FollowCountEntity) {
			FollowCountEntity entity = (FollowCountEntity)obj;
			res = new Result();
			res.retCode = entity.getRet();
			res.code = entity.getResult();
			res.msg = entity.getMsg();
			res.data = entity.getData();
		}
		return res;
	}

	@Override
	protected void onResult(Result result) {
		// data is cast to FollowCountEntity.Data; the flag is true only for result code -1.
		EventBus.getDefault().post(
				new FollowMatchCountEvent(cmdId, result.code == -1, false, (FollowCountEntity.Data)result.data));
	}

}
