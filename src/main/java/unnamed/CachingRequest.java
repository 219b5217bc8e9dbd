/*
 * Fetches one object over HTTP and keeps its last good response in a local table, keyed by request
 * URL. buildRequestUrl first appends the stored ts to the URL for method index 3, then hands any
 * cached copy to onResult with code -1. execute then sends the real request, either plain or
 * encrypted, maps the JSON into getEntityClass, and lets the subclass build a Result through
 * parseResult. On code 0 it rewrites the cached row when the server ts is newer or forceUpdate is
 * set; codes 1–3 clear the row, and codes 1–4 post an event. The timestamp field carries the last
 * seen ts from one call to the next.
 */
package unnamed;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbetix.ycq.dao.DbHelper;
import com.velbetix.ycq.dao.DetailEntityDao;
import com.velbetix.ycq.entities.BaseEntity;
import com.velbetix.ycq.entities.DetailEntity;


public abstract class CachingRequest extends NetworkRequest {

    public CachingRequest() {
        super(new RequestBuilder(RequestLimits.MAX_PAGE_SIZE).build());
    }

    public CachingRequest(RequestBuilder builder) {
        super(builder);
    }

    /**
     * A single object has no next page: these list-paging flags change nothing here.
     */
    public void setEnabled(boolean enabled) {
    }

    public void setCacheOnly(boolean cacheOnly) {
    }

    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
        // Method index 3 is the one execute sends as a GET, so only GET requests carry the ts
        // query parameter.
        if (getMethodIndex() == 3) {
            appendTimestamp();
        }
        // The cached copy reaches onResult before the network call. readCache returns null when
        // the lookup throws, and a row whose data can't be decoded has null data, so in both cases
        // nothing is delivered.
        Result cachedResult = readCache();
        if (null != cachedResult && null != cachedResult.data) {
            onResult(cachedResult);
        }
    }

    @Override
    public void execute() throws Throwable {
        super.execute();
        // When network checking is on and the network is flagged unavailable, execute returns
        // without posting any event.
        if (!checkNetwork || !networkUnavailable) {
            // If no method index matches, request stays null, the empty body reaches Jackson,
            // readValue throws and parseResult receives null.
            String bodyString = "";
            if (!encrypted) {
                SimpleHttpRequest request = null;
                if (getMethodIndex() == 3) {
                    request = SimpleHttpRequest.get(url);
                } else if (getMethodIndex() == 0) {
                    if (null != getBody()) {
                        request = SimpleHttpRequest.post(url).setBody(getBody());
                    } else {
                        request = SimpleHttpRequest.post(url);
                    }
                } else if (getMethodIndex() == 1) {
                    if (null != getBody()) {
                        // a body on this method is sent with the DELETE itself
                        request = SimpleHttpRequest.delete(url).setBody(getBody());
                    } else {
                        request = SimpleHttpRequest.delete(url);
                    }
                } else if (getMethodIndex() == 2) {
                    if (null != getBody()) {
                        request = SimpleHttpRequest.put(url).setBody(getBody());
                    } else {
                        request = SimpleHttpRequest.put(url);
                    }
                }
                if (null != request) {
                    // Any status other than 200 posts event 6 and stops before the body is read.
                    if (request.getStatusCode() != 200) {
                        postEvent(6, null);
                        return;
                    }
                    bodyString = request.getBody();
                }
            } else {
                NetworkRequest.HttpResponse response = sendEncryptedRequest(this.url, getMethodIndex(), getBody());
                if (null != response) {
                    bodyString = response.getBody();
                }
                // The encrypted path treats a null response and an empty body alike: event 6.
                if (TextUtils.isEmpty(bodyString)) {
                    postEvent(6, null);
                    return;
                }
            }
            if (null != getEntityClass()) {
                final ObjectMapper objectMapper = new ObjectMapper();
                // Unknown JSON properties are ignored, so extra server fields don't fail the
                // mapping.
                objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
                Object responseData = null;
                try {
                    // A parse failure is only printed; parseResult then receives null and must
                    // handle it.
                    responseData = objectMapper.readValue(bodyString, getEntityClass());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Result result = parseResult(responseData);
                if (null != result) {
                    DetailEntityDao entityDao = DbHelper.getInstance()
                            .getDaoSession().getDetailEntityDao();
                    switch (result.code) {
                        case 0:
                            // Stores only when the server ts beats the sent one by more than
                            // 0.0001 (for example 12.5 against 12.0 stores, 12.0 against 12.0 does
                            // not), or when forceUpdate is set; skipDb turns storing off.
                            if (null != result.data && !skipDb && ((result.ts - timestamp) > 0.0001 || forceUpdate)) {
                                DetailEntity entity = new DetailEntity();
                                entity.setUrl(getUrl());
                                entity.setResult(result.code);
                                entity.setMsg(result.msg);
                                entity.setRet(result.retCode);
                                entity.setTs(result.ts);
                                entity.setExt1(result.ext1);
                                entity.setExt2(result.ext2);
                                entity.setExt3(result.ext3);
                                // Only result.data is saved, as gzip-compressed JSON; readCache
                                // reverses this with getDataClass.
                                String responseString = objectMapper.writeValueAsString(result.data);
                                byte[] compressData = CompressUtils.gzipCompress(responseString);
                                entity.setData(compressData);
                                // Rows for this URL are deleted first, so the uniqueOrThrow
                                // lookups in readCache and appendTimestamp find at most one row.
                                entityDao.queryBuilder().where(DetailEntityDao.Properties.Url.eq(getUrl())).buildDelete()
                                        .executeDeleteWithoutDetachingEntities();
                                entityDao.insertOrReplace(entity);
                            }
                            // timestamp moves forward even when nothing was stored, so the next
                            // request sends this ts.
                            timestamp = result.ts;
                            onResult(result);
                            break;
                        case 1:
                        case 2:
                        case 3:
                            // No break follows, so after the row is cleared and timestamp reset
                            // these codes fall through to postEvent.
                            timestamp = 0;
                            entityDao.queryBuilder().where(DetailEntityDao.Properties.Url.eq(getUrl())).buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                        case 4:
                            // This cast requires the getEntityClass type to extend BaseEntity for
                            // these codes.
                            postEvent(result.code, (BaseEntity) responseData);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * When timestamp is 0 it is loaded from the stored row. A failed lookup is swallowed and
     * leaves timestamp at 0, in which case nothing is appended.
     */
    protected void appendTimestamp() {
        if (timestamp == 0) {
            try {
                DetailEntity entity = DbHelper.getInstance()
                        .getDaoSession().getDetailEntityDao().queryBuilder()
                        .where(DetailEntityDao.Properties.Url.eq(getUrl()))
                        .uniqueOrThrow();
                if (null != entity) {
                    timestamp = entity.getTs();
                }
            } catch (Exception e) {
                //ignore
            }
        }
        if (timestamp != 0) {
            // For example, "…/item?id=7" with ts 12.5 becomes "…/item?id=7&ts=12.5".
            if (url.contains("?")) {
                url = url + "&" + "ts" + "=" + timestamp;
            } else {
                url = url + "?" + "ts" + "=" + timestamp;
            }
        }
    }

    /**
     * Rebuilds a Result from the stored row. Code -1 marks it as a cached copy rather than a
     * server code.
     */
    protected Result readCache() {
        Result result = null;
        DetailEntityDao entityDao = DbHelper.getInstance().getDaoSession().getDetailEntityDao();
        DetailEntity entity = null;
        try {
            entity = entityDao.queryBuilder().where(DetailEntityDao.Properties.Url.eq(getUrl())).uniqueOrThrow();
        } catch (Exception e) {
            return null;
        }
        result = new Result();
        if (null != entity) {
            result.retCode = entity.getRet();
            result.code = -1;
            result.msg = entity.getMsg();
            // A null stored ts becomes 0, which appendTimestamp treats as "no timestamp".
            result.ts = entity.getTs() != null ? entity.getTs() : 0;
            result.ext1 = entity.getExt1();
            result.ext2 = entity.getExt2();
            result.ext3 = entity.getExt3();
            final ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            Object data = null;
            try {
                // Decoded into getDataClass, not getEntityClass, because only the data part was
                // stored.
                data = objectMapper.readValue(CompressUtils.gzipDecompress(entity.getData()), getDataClass());
            } catch (Throwable e) {
                e.printStackTrace();
            }
            result.data = data;
        }
        return result;
    }


    /**
     * Receives the deserialized entity, or null if parsing failed; returning null skips caching
     * and all callbacks.
     */
    protected abstract Result parseResult(Object data);

    /**
     * Can run twice per request: once from buildRequestUrl with the cached copy (code -1), and
     * again from execute with the fresh result (code 0).
     */
    protected abstract void onResult(Result result);

    /**
     * code is 0 for success, 1–4 for the cases execute handles, and -1 for a copy built by
     * readCache.
     */
    public static class Result {
        public int code;
        public String retCode;
        public String msg;
        /**
         * Server version stamp: compared in execute and sent back as the ts query parameter.
         */
        public double ts;

        public String ext1;
        public String ext2;
        public String ext3;

        public Object data;
    }
}
