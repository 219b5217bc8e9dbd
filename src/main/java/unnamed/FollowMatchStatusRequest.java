/*
 * Reads the follow status of an item through the status/following path and posts the
 * FollowCompetitionStatus as a FollowMatchStatusEvent. Category and competitionId are free strings
 * joined by a colon. Setting both before the URL is built keeps the text "null" out of the path.
 */
package unnamed;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.entities.match.FollowMatchEntity;
import com.velbetix.ycq.events.competition.FollowMatchStatusEvent;

import de.greenrobot.event.EventBus;

public class FollowMatchStatusRequest extends CachingRequest {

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
        // "x" and "42" give /service/sports/status/following/x:42/.
        return DataRepository.apiBaseUrl + "/service/sports/status/following/" + category + ":" + competitionId + "/";
    }

	@Override
	protected Class getEventClass() {
		return FollowMatchStatusEvent.class;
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
			// The data passes through unchanged and is null when the response had none.
			res.data = entity.getData();
		}
		return res;
	}

	@Override
	protected void onResult(Result result) {
		// The flag is true only when the code equals -1.
		EventBus.getDefault().post(
				new FollowMatchStatusEvent(cmdId, result.code == -1, false, (FollowCompetitionStatus)result.data));		
	}
}
