/*
 * Reads whether a team or competition is followed, through the status/following2 path, and posts
 * the FollowCompetitionStatus as a FollowCompetitionStatusEvent. It has the same fields,
 * constants, parsing and event shape as FollowCompetitionRequest. The two differ only in their URL
 * and event class.
 */
package unnamed;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.entities.match.FollowMatchEntity;
import com.velbetix.ycq.events.competition.FollowCompetitionStatusEvent;

import de.greenrobot.event.EventBus;

public class FollowCompetitionStatusRequest extends CachingRequest {
	public static final String TEAM_SOCCER = "team:soccer";
	public static final String TEAM_BASKETBALL = "team:basketball";
	/**
	 * The competition constants use the competition2 prefix, as the follow2 request does.
	 */
	public static final String COMPETITION2_SOCCER = "competition2:soccer";
	public static final String COMPETITION2_BASKETBALL = "competition2:basketball";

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
        // TEAM_SOCCER and id "6" give /service/sports/status/following2/team:soccer:6/.
        return DataRepository.apiBaseUrl + "/service/sports/status/following2/" + category + ":" + competitionId + "/";
    }

	@Override
	protected Class getEventClass() {
		return FollowCompetitionStatusEvent.class;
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
		// A response of any other type makes the method return null.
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
		// data is cast to FollowCompetitionStatus; the flag is true only for result code -1.
		EventBus.getDefault().post(
				new FollowCompetitionStatusEvent(cmdId, result.code == -1, false, (FollowCompetitionStatus)result.data));
	}
}
