/*
 * Adds a local cache to list requests, kept in two tables keyed by the request URL: one list row
 * holding the reply header and timestamp, and gzip-compressed JSON record rows. buildRequestUrl
 * adds paging or timestamp parameters and, on a normal load, passes any stored records to
 * dispatchResult before the network call. execute then fetches, lets the subclass map the reply
 * with parseResult, and clears, rewrites or reads the cache based on the result code. lastId and
 * timestamp carry state between these steps, so buildRequestUrl must run before execute.
 */
package unnamed;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbetix.ycq.dao.DbHelper;
import com.velbetix.ycq.dao.ListEntityDao;
import com.velbetix.ycq.dao.RecordEntityDao;
import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.ListEntity;
import com.velbetix.ycq.entities.RecordEntity;

import de.greenrobot.dao.query.LazyList;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存请求
 * 
 */
public abstract class CachedRequest extends NetworkRequest {
	/**
	 * Paging cursor sent as the l parameter; empty or "0" appends nothing.
	 */
	protected String lastId = "";
	/**
	 * When true, the request pages by lastId instead of timestamp and skips the early cache
	 * dispatch, and a success writes the cache only if refresh is also set.
	 */
	protected boolean cacheOnly = false;
	/**
	 * Sent as the c parameter and caps how many cached records loadCachedResult decodes; 0 sends
	 * nothing and reads every stored record.
	 */
	protected int pageCount = 0;
	protected boolean refresh = false;

	public CachedRequest() {
		super(new RequestBuilder(RequestLimits.PAGE_SIZE).build());
	}

	public CachedRequest(RequestBuilder builder) {
		super(builder);
	}

	/**
	 * Filled either from the server reply by parseResult or from the stored rows by
	 * loadCachedResult, which sets result to RESULT_CACHED.
	 */
	public static class CacheResult {
		public String ret;
		public int result;
		public String message;
		public double timestamp;
		public String lastId;
		public List<?> records;
		public String ext1;
		public String ext2;
		public String ext3;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public void setCacheOnly(boolean cacheOnly) {
		this.cacheOnly = cacheOnly;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	/**
	 * true fetches the page after lastId; the same as setCacheOnly.
	 */
	public void setEnabled(boolean enabled) {
		setCacheOnly(enabled);
	}

	public void setCount(int count) {
		setPageCount(count);
	}

	/**
	 * Nothing in the list requests reads these flags.
	 */
	public void setIncludeAll(boolean includeAll) {
	}

	public void setLatest(boolean latest) {
	}

	@Override
	public void buildRequestUrl() {
		// The base builds url from getUrl plus token, version and language and runs the network
		// check, so these parameters come after those.
		super.buildRequestUrl();

		appendCount();
		if (cacheOnly) {
			appendLastId();
		} else if (getMethodIndex() == HttpMethods.METHOD_GET) {
			appendTimestamp();
		}

		// Stored records reach the caller before the network reply; an empty or missing cache
		// sends nothing here.
		if (!cacheOnly) {
			CacheResult cr = loadCachedResult();
			if (cr != null && cr.records != null && cr.records.size() > 0) {
				dispatchResult(cr);
			}
		}
	}

	@Override
	public void execute() throws Throwable {
		super.execute();

		if (checkNetwork && networkUnavailable) {
			return;
		}

		HttpResponse httpResp = null;
		String json = "";

		if (!encrypted) {
			WebRequest httpRequest = null;
			if (getMethodIndex() == HttpMethods.METHOD_GET) {
				httpRequest = WebRequest.get((CharSequence) url);
			} else if (getMethodIndex() == HttpMethods.METHOD_POST) {
				if (getBody() != null) {
					httpRequest = WebRequest.post((CharSequence) url).send((CharSequence) getBody());
				} else {
					httpRequest = WebRequest.post((CharSequence) url);
				}
			}
			// Methods other than GET and POST leave httpRequest null, which gives code 0 and a
			// RESULT_FAILED event.
			int retCode = httpRequest != null ? httpRequest.code() : 0;
			if (retCode != 200) {
				postEvent(RESULT_FAILED, null);
				return;
			}

			json = httpRequest.body();
		} else {
			httpResp = sendEncryptedRequest(url, getMethodIndex(), getBody());
			if (httpResp != null) {
				json = httpResp.getBody();
			}

			if (TextUtils.isEmpty(json)) {
				postEvent(RESULT_FAILED, null);
				return;
			}
		}

		Object entity = null;
		// Unknown fields are ignored; a parse failure leaves entity null and parseResult decides
		// what that means.
		ObjectMapper cm = new ObjectMapper();
		cm.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		try {
			entity = cm.readValue(json, getEntityClass());
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		CacheResult cacheResult = parseResult(entity);
		if (cacheResult != null) {
			ListEntityDao listEntityDao = DbHelper.getInstance().getDaoSession().getListEntityDao();
			RecordEntityDao recordEntityDao = DbHelper.getInstance().getDaoSession().getRecordEntityDao();

			switch (cacheResult.result) {
				// The server's lastId is replaced by the stored list row's last_id when such a row
				// exists; no event is posted here.
				case RESULT_CACHED: {
					lastId = cacheResult.lastId;
					CacheResult cr = loadCachedResult();
					if (cr != null) {
						lastId = cr.lastId;
					}
					break;
				}
				// Drops the cursor, the timestamp and every list and record row for this URL
				// before posting the event.
				case RESULT_RESET: {
					lastId = "";
					timestamp = 0;

					listEntityDao.queryBuilder().where(ListEntityDao.Properties.Url.eq(getUrl())).buildDelete()
							.executeDeleteWithoutDetachingEntities();
					recordEntityDao.queryBuilder().where(RecordEntityDao.Properties.Url.eq(getUrl())).buildDelete()
							.executeDeleteWithoutDetachingEntities();

					postEvent(cacheResult.result, (BaseEntity) entity);
					break;
				}
				case RESULT_INVALID:
				case RESULT_EXPIRED: {
					lastId = "";
					timestamp = 0;

					listEntityDao.queryBuilder().where(ListEntityDao.Properties.Url.eq(getUrl())).buildDelete()
							.executeDeleteWithoutDetachingEntities();
					recordEntityDao.queryBuilder().where(RecordEntityDao.Properties.Url.eq(getUrl())).buildDelete()
							.executeDeleteWithoutDetachingEntities();

					postEvent(cacheResult.result, (BaseEntity) entity);
					break;
				}
				case RESULT_SUCCESS: {
					ListEntity listEntity = new ListEntity();
					listEntity.setUrl(getUrl());
					listEntity.setMsg(cacheResult.message);
					listEntity.setResult(cacheResult.result);
					listEntity.setRet(cacheResult.ret);
					listEntity.setLast_id(cacheResult.lastId);
					listEntity.setExt1(cacheResult.ext1);
					listEntity.setExt2(cacheResult.ext2);
					listEntity.setExt3(cacheResult.ext3);
					// The list row is replaced only when caching is not skipped, the request is
					// not a plain cacheOnly page, and the server timestamp beats timestamp by more
					// than 0.0001 or forceUpdate is set. Example: appendTimestamp reset timestamp
					// to 0, so a reply timestamp of 120.5 gives 120.5 > 0.0001 and the row is
					// written.
					if (!cacheOnly || refresh) {
						if (!skipDb && ((cacheResult.timestamp - timestamp) > 0.0001 || forceUpdate)) {
							listEntity.setTs(cacheResult.timestamp);

							listEntityDao.queryBuilder().where(ListEntityDao.Properties.Url.eq(getUrl())).buildDelete()
									.executeDeleteWithoutDetachingEntities();
							listEntityDao.insertOrReplace(listEntity);
						}
					}

					if ((cacheResult.timestamp - timestamp) < -0.0001) {
						listEntityDao.queryBuilder().where(ListEntityDao.Properties.Url.eq(getUrl())).buildDelete()
								.executeDeleteWithoutDetachingEntities();
						recordEntityDao.queryBuilder().where(RecordEntityDao.Properties.Url.eq(getUrl())).buildDelete()
								.executeDeleteWithoutDetachingEntities();
					}

					// Records follow the same conditions; old record rows are deleted first, and
					// each record is re-serialized with the same mapper and gzip-compressed.
					List db = cacheResult.records;
					if (db != null) {
						if (!cacheOnly || refresh) {
							if (!skipDb && ((cacheResult.timestamp - timestamp) > 0.0001 || forceUpdate)) {
								recordEntityDao.queryBuilder().where(RecordEntityDao.Properties.Url.eq(getUrl()))
										.buildDelete().executeDeleteWithoutDetachingEntities();
								for (int i = 0; i < db.size(); i++) {
									RecordEntity dbEntity = new RecordEntity();
									dbEntity.setUrl(getUrl());
									dbEntity.setRecord(CompressUtils.gzipCompress(cm.writeValueAsString(db.get(i))));

									recordEntityDao.insertOrReplace(dbEntity);
								}
							}
						}
					}

					// Keeps the previous cursor when the reply gives none or "0".
					if (!TextUtils.isEmpty(cacheResult.lastId)) {
						if (!cacheResult.lastId.equals("0")) {
							lastId = cacheResult.lastId;
						}
					}
					dispatchResult(cacheResult);

					break;
				}
				case RESULT_NONE: {
					postEvent(cacheResult.result, (BaseEntity) entity);
					break;
				}
			}
		}
	}

	/**
	 * With no timestamp held, ts is read from the stored list row; no row, more than one row, or a
	 * null ts throws and leaves 0. A nonzero value is appended and then reset to 0, so execute
	 * compares the reply against 0. Example: ts 120.5 on a url holding "?t=k" adds "&ts=120.5".
	 */
	protected void appendTimestamp() {
		if (timestamp == 0) {
			try {
				ListEntityDao listEntityDao = DbHelper.getInstance().getDaoSession().getListEntityDao();
				ListEntity listEntity = listEntityDao.queryBuilder().where(ListEntityDao.Properties.Url.eq(getUrl()))
						.uniqueOrThrow();

				if (listEntity != null) {
					timestamp = listEntity.getTs();
				}
			} catch (Exception e) {
				timestamp = 0;
			}
		}

		if (timestamp != 0) {
			if (url.contains("?")) {
				url += "&ts=" + timestamp;
			} else {
				url += "?ts=" + timestamp;
			}
			timestamp = 0;
		}
	}

	/**
	 * Falls back to the stored last_id only when lastId is empty, and lookup failures keep the
	 * current value. Example: stored "57" on a url without a query adds "?l=57".
	 */
	protected void appendLastId() {
		if (TextUtils.isEmpty(lastId)) {
			try {
				ListEntityDao listEntityDao = DbHelper.getInstance().getDaoSession().getListEntityDao();
				ListEntity listEntity = listEntityDao.queryBuilder().where(ListEntityDao.Properties.Url.eq(getUrl()))
						.uniqueOrThrow();

				if (listEntity != null) {
					lastId = listEntity.getLast_id();
				}
			} catch (Exception e) {
				// ignore this
			}
		}

		if (!TextUtils.isEmpty(lastId)) {
			if (!lastId.equals("0")) {
				if (url.contains("?")) {
					url += "&l=" + lastId;
				} else {
					url += "?l=" + lastId;
				}
			}
		}
	}

	protected void appendCount() {
		if (pageCount != 0) {
			if (url.contains("?")) {
				url += "&c=" + pageCount;
			} else {
				url += "?c=" + pageCount;
			}
		}
	}

	/**
	 * Returns null, after closing the lazy record list, when no single list row exists for this
	 * URL. Otherwise records are gunzipped and parsed as getDataClass in query order; entries that
	 * fail still count toward pageCount, so with pageCount 20 and two bad rows among the first 20,
	 * 18 come back. records stays null when no record rows exist.
	 */
	protected CacheResult loadCachedResult() {
		ListEntity listEntity;

		ListEntityDao listEntityDao = DbHelper.getInstance().getDaoSession().getListEntityDao();
		LazyList<RecordEntity> listLazy = DbHelper.getInstance().getDaoSession().getRecordEntityDao().queryBuilder()
				.where(RecordEntityDao.Properties.Url.eq(getUrl())).listLazy();

		try {
			listEntity = listEntityDao.queryBuilder().where(ListEntityDao.Properties.Url.eq(getUrl())).uniqueOrThrow();
		} catch (Exception e) {
			listLazy.close();
			return null;
		}

		CacheResult cacheResult = new CacheResult();
		if (listEntity != null) {
			cacheResult.ret = listEntity.getRet();
			cacheResult.result = RESULT_CACHED;
			cacheResult.message = listEntity.getMsg();
			cacheResult.timestamp = listEntity.getTs() != null ? listEntity.getTs() : 0;
			cacheResult.lastId = listEntity.getLast_id();
			cacheResult.ext1 = listEntity.getExt1();
			cacheResult.ext2 = listEntity.getExt2();
			cacheResult.ext3 = listEntity.getExt3();
		}

		if (listLazy != null && listLazy.size() > 0) {

			List arr = new ArrayList<>();

			ObjectMapper cm = new ObjectMapper();
			cm.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			int count = pageCount != 0 ? pageCount : Integer.MAX_VALUE;
			for (int i = 0; i < count; i++) {
				Object obj = null;
				if (i >= listLazy.size()) {
					break;
				}
				try {
					obj = cm.readValue(CompressUtils.gzipDecompress(listLazy.get(i).getRecord()), getDataClass());
				} catch (Throwable ex) {
					ex.printStackTrace();
				}
				if (obj != null) {
					arr.add(obj);
				}
			}

			cacheResult.records = arr;
		}

		listLazy.close();
		return cacheResult;
	}

	/**
	 * Receives null when the reply could not be parsed; returning null makes execute post nothing.
	 */
	protected abstract CacheResult parseResult(Object obj);

	/**
	 * Called with cached results from buildRequestUrl and with fresh results from execute, so it
	 * can run twice for one request.
	 */
	protected abstract void dispatchResult(CacheResult result);
}
