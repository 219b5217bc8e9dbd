/*
 * Fetches the complaint reasons for one report id through the cached-list base class. The reply is
 * parsed into a CacheResult of ComplainReason records, which are posted as a
 * ComplainReasonListEvent. No body is sent; the id is the only input and it goes into the URL
 * path.
 */
package unnamed;

import com.velbetix.ycq.entities.other.ComplainReason;
import com.velbetix.ycq.entities.other.ComplainReasonListEntity;
import com.velbetix.ycq.events.other.ComplainReasonListEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ComplainReasonListRequest extends CachedRequest {

	public static final String TYPE_USER = "user";
	public static final String TYPE_POST = "post";
	public static final String TYPE_COMPETITION_POST = "competition_post";
	public static final String TYPE_NEWS = "news";
	public static final String TYPE_DATA_MSG = "data_msg";

	private String reportId;

	/**
	 * Must be set before the URL is built; if it is left null, the path contains the text "null".
	 */
	public void setReportId(String reportId) {
		this.reportId = reportId;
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
		return DataRepository.apiBaseUrl + "/service/datanurse/report/"
				+ reportId + "/reason";
	}

	@Override
	protected Class getEventClass() {
		return ComplainReasonListEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return ComplainReasonListEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return ComplainReason.class;
	}

	@Override
	protected CacheResult parseResult(Object object) {
		CacheResult result = null;
		if (object instanceof ComplainReasonListEntity) {
			ComplainReasonListEntity entity = (ComplainReasonListEntity) object;
			result = new CacheResult();
			result.ret = entity.getRet();
			result.result = entity.getResult();
			result.message = entity.getMsg();
			// When the reply has no data, lastId falls back to "0" and records to null, so the
			// event still posts, with a null list.
			result.lastId = entity.getData() != null ? entity.getData()
					.getLast_id() : "0";
			result.records = entity.getData() != null ? entity.getData()
					.getList() : null;
		}
		return result;
	}

	@Override
	protected void dispatchResult(CacheResult result) {
		// The flag is true only when result is -1. cacheOnly comes from the base class and is
		// passed through unchanged.
		EventBus.getDefault().post(
				new ComplainReasonListEvent(cmdId,
						result.result == -1, cacheOnly,
						(List) result.records));
	}
}
