package unnamed;

import com.velbetix.ycq.events.other.ImagePath4UrlEvent;

import de.greenrobot.event.EventBus;

public class ImagePath4UrlTask extends BackgroundTask {

	private String requestTag;
	private String url;
	private ImageLoader imageCache;

	public ImagePath4UrlTask() {
		super(new RequestBuilder(RequestLimits.MAX_PAGE_SIZE).build());
	}

	public void setRequestTag(String requestTag) {
		this.requestTag = requestTag;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setImageCache(ImageLoader imageCache) {
		this.imageCache = imageCache;
	}

	@Override
	public void prepare() {

	}

	@Override
	public void execute() throws Throwable {
		// The image cache and URL must be set before execute runs, or this lookup throws.
		if (imageCache.getPath(url,true) != null) {
			String file = imageCache.getPath(url);
			EventBus.getDefault().post(
					new ImagePath4UrlEvent(requestTag, url, "file://" + file));
		}
	}

	@Override
	protected void onFinish() {

	}

	@Override
	protected boolean handleError(Throwable e) {
		// Returns false for every error.
		return false;
	}

}
