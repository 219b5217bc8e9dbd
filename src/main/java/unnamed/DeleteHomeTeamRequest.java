/*
 * Removes one team from a user's home teams. The user, sport and team are encoded in the URL, with
 * no body. parseResult keeps only the status fields and the ts value. onResult posts a
 * DeleteHomeTeamEvent that carries no payload.
 */
package unnamed;

import com.velbetix.ycq.entities.match.DeleteHomeTeamEntity;
import com.velbetix.ycq.events.match.DeleteHomeTeamEvent;

import de.greenrobot.event.EventBus;

public class DeleteHomeTeamRequest extends CachingRequest
{
	private String userId;
	/**
	 * No default, unlike the fetch requests; it must be set or the path segment reads "null".
	 */
	private String sport;
	private String teamId;

	public void setSport(String sport)
	{
		this.sport = sport;
	}

	public void setTeamId(String teamId)
	{
		this.teamId = teamId;
	}

	public void setUserId(String userId)
	{
		this.userId = userId;
	}

	@Override
	protected int getMethodIndex()
	{
		// Differs from the 3 the fetch requests return.
		return 1;
	}

	@Override
	protected String getBody()
	{
		return null;
	}

	@Override
	public String getUrl()
	{
		// With userId "u1", sport "soccer" and teamId "42" the path ends in
		// "/service/sports/user/u1/home_team/team:soccer:42/".
		return DataRepository.apiBaseUrl + "/service/sports/user/" + userId + "/home_team/team:" + sport + ":" + teamId + "/";
	}

	@Override
	protected Class getEventClass()
	{
		return DeleteHomeTeamEvent.class;
	}

	@Override
	protected Class getEntityClass()
	{
		return DeleteHomeTeamEntity.class;
	}

	@Override
	protected Class getDataClass()
	{
		// There is no payload class; parseResult copies no data.
		return null;
	}

	@Override
	protected Result parseResult(Object root)
	{
		if (root instanceof DeleteHomeTeamEntity)
		{
			DeleteHomeTeamEntity entity = (DeleteHomeTeamEntity) root;
			Result result = new Result();
			result.code = entity.getResult();
			result.msg = entity.getMsg();
			result.retCode = entity.getRet();
			result.ts = entity.getTs();
			return result;
		}

		return null;
	}

	@Override
	protected void onResult(Result result)
	{
		// The event gets only cmdId, true when the code is -1, and false.
		EventBus.getDefault().post(new DeleteHomeTeamEvent(cmdId, result.code == -1, false));
	}
}
