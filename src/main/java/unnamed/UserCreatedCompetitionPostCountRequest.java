/*
 * Fetches how many competition posts one user has created. The reply is parsed into a Result, and
 * its Data is posted as a UserCreatedCompetitionPostCountEvent.
 */
package unnamed;

import com.velbetix.ycq.entities.group.UserXCountEntity;
import com.velbetix.ycq.events.profile.UserCreatedCompetitionPostCountEvent;

import de.greenrobot.event.EventBus;

public class UserCreatedCompetitionPostCountRequest extends CachingRequest {

	/**
	 * Must be set before the URL is built; if it is left null, the path contains the text "null".
	 */
	private String userId;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public void prepare() {
		super.prepare();
		// Set after super.prepare on every run, so each run is forced no matter how the caller set
		// it up.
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
		return DataRepository.apiBaseUrl + "/service/sports/competition/user/"
				+ userId + "/post/count/created";
	}

	@Override
	protected Class getEventClass() {
		return UserCreatedCompetitionPostCountEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return UserXCountEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return UserXCountEntity.Data.class;
	}

	@Override
	protected Result parseResult(Object object) {
		Result result = null;
		if (object instanceof UserXCountEntity) {
			UserXCountEntity entity = (UserXCountEntity) object;
			result = new Result();
			result.retCode = entity.getRet();
			result.code = entity.getResult();
			result.msg = entity.getMsg();
			// No timestamp is copied, so Result.ts keeps its default.
			result.data = entity.getData();
		}
		return result;
	}

	@Override
	protected void onResult(Result result) {
		// The flag is true only when the result code is -1. The payload is the Data cast from
		// Result.data.
		EventBus.getDefault().post(
				new UserCreatedCompetitionPostCountEvent(cmdId,
						result.code == -1, false,
						(UserXCountEntity.Data) result.data));
	}
}
