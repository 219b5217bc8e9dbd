/*
 * Searches joined groups by keyword and posts the matching records as a SearchEvent2 on the
 * default EventBus. buildRequestUrl extends the url the base class builds with keyword and
 * match-type parameters, so setKeyword and setMatchTypes must be called first. parseResult unpacks
 * a JoinedGroupEntity2 into a CacheResult holding the records and last id.
 */
package unnamed;

import com.velbetix.ycq.entities.group.JoinedGroupEntity2;
import com.velbetix.ycq.entities.group.JoinedGroupModel;
import com.velbetix.ycq.events.search.SearchEvent2;

import de.greenrobot.event.EventBus;

import java.util.List;

public class JoinedGroupSearchTask extends CachedRequest {

    private String keyword;
	private String[] matchTypes;

    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // Keyword "ab" with match types {"x", "y"} appends "&q=ab&mt=x&mt=y"; values are not
        // encoded, and an empty array adds no mt parameters.
        this.url += "&q=" + keyword;
		// A null matchTypes array throws NullPointerException in this loop.
		for (String matchType : matchTypes) {
			this.url += "&mt=" + matchType;
		}
    }

	public void setMatchTypes(String[] matchTypes) {
		this.matchTypes = matchTypes;
	}

	public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

	@Override
	protected int getMethodIndex() {
		return 3;
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl  + "/service/search/";
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return SearchEvent2.class;
	}

	@Override
	protected Class getEntityClass() {
		return JoinedGroupEntity2.class;
	}

	@Override
	protected Class getDataClass() {
		return JoinedGroupModel.Model.class;
	}

	@Override
	protected CacheResult parseResult(Object data) {
		CacheResult result = null;
		if (data instanceof JoinedGroupEntity2) {
            JoinedGroupEntity2 entity = (JoinedGroupEntity2)data;
			result = new CacheResult();
			result.ret  = entity.getRet();
			result.result = entity.getResult();
            result.message = entity.getMsg();
			// Missing data gives last id "0" and null records.
			result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
			result.records = entity.getData() != null ? entity.getData().getList() : null;
		}
		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		EventBus.getDefault().post(new SearchEvent2(
                cmdId,
                result.result == -1,
                cacheOnly, (List) result.records));
	}
}
