/*
 * Runs an image search one page per prepare and execute pair. setQuery fixes the encoded query,
 * and prepare moves to the next page, builds its URL and replays any cached copy. execute then
 * fetches the page, posts its results and saves them to the cache file. The URL is kept only in
 * the shared url field, so getUrl returns null and prepare must run before execute.
 */
package unnamed;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.entities.other.SearchOnlineImageEntity;
import com.velbetix.ycq.events.other.SearchOnlineImageEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/**
 * Searches images through the Bing Search API (or, when the app is pointed at a local server, that
 * server, which answers in the same form), paging 100 at a time, and caches each page by URL hash.
 */
public class SearchOnlineImageRequest extends NetworkRequest {

	/**
	 * Used as both user name and password in the Basic authorization header.
	 */
	private static final String ACCOUNT_KEY = "BING_ACCOUNT_KEY_PLACEHOLDER";
	private static final int PAGE_SIZE = 100;

	private String query;
	/**
	 * skip is the offset of the current page and top its size; both are reset to 0 by a new query.
	 */
	private int skip;
	private int top;

	public SearchOnlineImageRequest() {
		super(new RequestBuilder(RequestLimits.MAX_PAGE_SIZE).build());
	}

	public void setQuery(String query) {
		try {
			// Queries are compared in encoded form. If encoding fails, the raw text is kept.
			query = URLEncoder.encode(query, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Setting the same query again keeps the paging position, so the next prepare fetches the
		// following page.
		if (query.equals(this.query)) {
		} else {
			this.query = query;
			skip = 0;
			top = 0;
		}
	}

	@Override
	public void prepare() {
		// After a reset, successive calls give offsets 0, 100 and 200.
		skip += top;
		top = PAGE_SIZE;
		// The "local" distribution mode sends the search to apiBaseUrl instead of the public host.
		// The query is wrapped in encoded single quotes (%27).
		url = ("local".equals(MyApplication.getInstance().getDistMode()) ? DataRepository.apiBaseUrl
				: "https://api.datamarket.azure.com") + "/Bing/Search/v1/Image?$format=json"
				+ "&%24skip=" + skip + "&%24top=" + top + "&Query=%27" + query
				+ "%27";

		File cacheFile = new File(
				StorageUtils.getCacheDir2() + File.separator + url.hashCode());
		// The file is found again only when the query, offset and host all give the same URL.
		if (cacheFile.exists()) {
			Object object = SerializationUtil.loadObject(cacheFile
					.getAbsolutePath());
			List cachedImages = (List) object;
			if (cachedImages != null && cachedImages.size() > 0) {
				// A non-empty cached page is posted at once with the flag true, ahead of the
				// network result.
				EventBus.getDefault().post(
						new SearchOnlineImageEvent(cmdId, true, false,
								cachedImages));
			}
		}
	}

	@Override
	public void execute() throws Throwable {
		super.execute();
		HttpRequest request = new HttpRequest(url, "GET");
		// The credentials "key:key" are Base64-encoded after the "Basic " prefix.
		String key = ACCOUNT_KEY + ":" + ACCOUNT_KEY;
		String auth = "Basic "
				+ HttpRequest.Base64.encode(key);
		request.authorization(auth);
		int code = request.code();
		if (code == 200) { // 获取成功
			String result = request.body();
			ObjectMapper mapper = new ObjectMapper();
			// Unknown JSON properties are ignored, so extra fields in the reply don't fail the
			// parse.
			mapper.configure(
					DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			SearchOnlineImageEntity entity = null;
			try {
				entity = mapper.readValue(result,
						SearchOnlineImageEntity.class);
			} catch (Throwable t) {
				t.printStackTrace();
			}

			// A parse failure, a missing d object or a status other than 200 posts nothing and
			// caches nothing.
			if (entity != null && entity.getD() != null) {
				EventBus.getDefault().post(
						new SearchOnlineImageEvent(cmdId, false, false, entity
								.getD().getResults()));
			}

			// cache
			if (entity != null && entity.getD() != null) {
				File cacheFile = new File(StorageUtils.getCacheDir2()
						+ File.separator + url.hashCode());
				if (!cacheFile.exists()) {
					cacheFile.createNewFile();
				}
				// Overwrites any earlier copy of this page.
				SerializationUtil.saveObject(entity.getD().getResults(),
						cacheFile.getAbsolutePath());
			}
		}
	}

	@Override
	protected int getMethodIndex() {
		return 0;
	}

	@Override
	protected String getBody() {
		return null;
	}

	@Override
	public String getUrl() {
		return null;
	}

	@Override
	protected Class getEntityClass() {
		return null;
	}

	@Override
	protected Class getDataClass() {
		return null;
	}

	@Override
	protected Class getEventClass() {
		return null;
	}

}
