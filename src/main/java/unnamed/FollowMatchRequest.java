/*
 * Follows an item through the follow path that has no follow2 segment, and posts the returned
 * FollowCompetitionStatus as a FollowMatchEvent. It declares no category constants, so the caller
 * supplies the category string. The category must be set together with the id before the URL is
 * built.
 */
package unnamed;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.entities.match.FollowMatchEntity;
import com.velbetix.ycq.events.competition.FollowMatchEvent;

import de.greenrobot.event.EventBus;

public class FollowMatchRequest extends CachingRequest {

	private String competitionId;
    private String category;

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setCategory(String category) {
        this.category = category;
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
        // Category and id are joined by a colon, so "x" and "42" give
        // /service/sports/follow/x:42/.
        return DataRepository.apiBaseUrl + "/service/sports/follow/" + category + ":" + competitionId + "/";
    }

	@Override
	protected Class getEventClass() {
		return FollowMatchEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return FollowMatchEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return FollowCompetitionStatus.class;
	}

	@Override
	protected Result parseResult(Object obj) {
		Result res = null;
		if (obj instanceof FollowMatchEntity) {
			FollowMatchEntity entity = (FollowMatchEntity)obj;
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
		// The flag is true only for result code -1, and the third argument is fixed at false.
		EventBus.getDefault().post(
				new FollowMatchEvent(cmdId, result.code == -1, false, (FollowCompetitionStatus)result.data));
	}
}
