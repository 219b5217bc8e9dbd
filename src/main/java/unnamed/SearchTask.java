/*
 * Runs a keyword search and posts the resulting timeline records as a SearchEvent on the default
 * EventBus. The setters fill keyword, type and matchType, which getUrl turns into path and query;
 * parseResult unpacks a SearchEntity into a CacheResult with code, message, timestamp, last id and
 * records, and dispatchResult passes the records on together with cacheOnly.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.velbetix.ycq.entities.search.SearchEntity;
import com.velbetix.ycq.entities.timeline.HomeTimeline;
import com.velbetix.ycq.events.search.SearchEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SearchTask extends CachedRequest {

	/**
	 * Type values for setType, the same four strings SearchTypes defines.
	 */
	public static final String USER = "user";
	public static final String DATA = "data";
	public static final String GROUP = "group";
	public static final String ALL = "all";

	private String keyword;
	private String type;
	private String matchType;

	/**
	 * Null or empty drops the mt parameter; otherwise it is appended unencoded, so "x" adds
	 * "&mt=x".
	 */
	public void setMatchType(String matchType) {
		this.matchType = matchType;
	}

	public void setType(String type) {
		this.type = type;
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
		// keyword goes into the path encoded and type into the query unencoded. With keyword "ab", type
		// "user" and no matchType, the tail becomes "/service/search/keyword/ab/?tt=user".
		return DataRepository.apiBaseUrl  + "/service/search/keyword/" + Uri.encode(keyword) + "/?tt=" + type +
				(TextUtils.isEmpty(matchType) ? "" : ("&mt=" + matchType)) ;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return SearchEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return SearchEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return HomeTimeline.class;
	}

	@Override
	protected CacheResult parseResult(Object data) {
		CacheResult result = null;
		if (data instanceof SearchEntity) {
            SearchEntity entity = (SearchEntity)data;
			result = new CacheResult();

			result.ret  = entity.getRet();
			result.result = entity.getResult();
            result.message = entity.getMsg();
			result.timestamp = entity.getTs();
			// With no data the last id falls back to "0" and the records to null.
			result.lastId = entity.getData() != null ? entity.getData().getLast_id() : "0";
			result.records = entity.getData() != null ? entity.getData().getList() : null;
		}

		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		// The second argument is true only when the result code is -1.
		EventBus.getDefault().post(new SearchEvent(
                cmdId,
                result.result == -1,
                cacheOnly, (List<HomeTimeline>)result.records));
	}
}
