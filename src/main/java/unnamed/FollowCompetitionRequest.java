/*
 * Follows a team or competition through the follow2 path and reports the returned
 * FollowCompetitionStatus in a FollowCompetitionEvent. The category constants are the prefixes it
 * declares; the id is appended after a colon, and no body is sent. It shares its entity and data
 * classes with the status and match follow requests.
 */
package unnamed;

import com.velbetix.ycq.entities.match.FollowCompetitionStatus;
import com.velbetix.ycq.entities.match.FollowMatchEntity;
import com.velbetix.ycq.events.competition.FollowCompetitionEvent;

import de.greenrobot.event.EventBus;

public class FollowCompetitionRequest extends CachingRequest {
	/**
	 * Only team and competition2 categories are declared here, each with its sport after the
	 * colon.
	 */
	public static final String TEAM_SOCCER = "team:soccer";
	public static final String TEAM_BASKETBALL = "team:basketball";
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
        // COMPETITION2_SOCCER and id "42" give /service/sports/follow2/competition2:soccer:42/.
        return DataRepository.apiBaseUrl + "/service/sports/follow2/" + category + ":" + competitionId + "/";
    }

	@Override
	protected Class getEventClass() {
		return FollowCompetitionEvent.class;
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
			// The follow status is stored uncast; onResult casts it.
			res.data = entity.getData();
		}
		return res;
	}

	@Override
	protected void onResult(Result result) {
		// The third event argument is fixed at false; the second is true only for result code -1.
		EventBus.getDefault().post(
				new FollowCompetitionEvent(cmdId, result.code == -1, false, (FollowCompetitionStatus)result.data));		
	}    
}
