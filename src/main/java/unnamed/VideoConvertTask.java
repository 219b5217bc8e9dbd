/*
 * Turns a video id into a playable video address and a locally cached poster, then posts both as a
 * ConvertVideoEvent along with the caller's convert id, name and tag. execute does all the work
 * itself, so the URL, body, entity and event hooks return null or do nothing. It resolves the
 * poster address first, then the video address, then loads the poster through the ImageLoader from
 * setFileCache, which must be set before execute. Each address is either the final URL after a
 * plain GET or the Location header of an encrypted request, chosen by the inherited encrypted
 * flag.
 */
package unnamed;

import android.text.TextUtils;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.events.video.ConvertVideoEvent;

import de.greenrobot.event.EventBus;

import java.net.URL;

public class VideoConvertTask extends NetworkRequest {
    private String videoId;

    public void setConvertName(String convertName) {
        this.convertName = convertName;
    }

    private String convertName;

    public void setConvertId(String convertId) {
        this.convertId = convertId;
    }

    private String convertId;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setFileCache(ImageLoader fileCache) {
        this.fileCache = fileCache;
    }

    private ImageLoader fileCache;

    public void setConvertTag(String convertTag) {
        this.convertTag = convertTag;
    }

    private String convertTag;

    public VideoConvertTask() {
        super(new RequestBuilder(RequestLimits.MAX_PAGE_SIZE).build());
    }

    @Override
    public void execute() throws Throwable {
        String videoPosterUrl = DataRepository.apiBaseUrl
                + "/service/supporting/video/"
                + videoId
                + "/poster?v=1.2";
        String videoUrl = DataRepository.apiBaseUrl
                + "/service/supporting/video/"
                + videoId
                + "?v=1.2";
        String posterUrl = null;

        try {
            // Starting from an empty string means a failed lookup passes "" to the loader rather
            // than null; any exception in this block is dropped silently.
            posterUrl = "";
            if (!encrypted) {
                // the final URL after following redirects is the poster address
                HttpRequest request = HttpRequest.get(videoPosterUrl);
                request.code();
                URL url = request.getConnection().getURL();
                // getFile supplies both the path and the query string of the final address.
                posterUrl = url.getProtocol() + "://" + url.getHost() + url.getFile();
            } else {
                HttpResponse response = sendEncryptedRequest(videoPosterUrl, 3, null);
                if (response != null) {
                    posterUrl = response.getHeaders().location;
                }
            }
        } catch (Exception e) {
        }

        String url = "";
        try {
            if (!encrypted) {
                HttpRequest request = HttpRequest.get(videoUrl);
                // Only status 200 counts; any other code leaves url empty and queues a
                // VideoUrlUpdateRequest for this id in the background.
                if (request.code() == 200) {
                    URL url2 = request.getConnection().getURL();
                    url = url2.getProtocol() + "://" + url2.getHost() + url2.getFile();
                } else {
                    // the video address could not be resolved, ask the server to refresh it
                    VideoUrlUpdateRequest request2 = new VideoUrlUpdateRequest();
                    request2.setVideoId(videoId);
                    MyApplication.getInstance().getJobManager()
                            .addJobInBackground(request2);
                }
            } else {
                HttpResponse response = sendEncryptedRequest(videoUrl, 3, null);
                if (response != null && !TextUtils.isEmpty(response.getHeaders().location)) {
                    url = response.getHeaders().location;
                }
            }
        } catch (Exception e) {
            // Unlike the poster lookup, a failure here is printed, and url keeps whatever it held,
            // normally "".
            e.printStackTrace();
        }

        // The event is posted only when the poster loads, and it is posted even if the video
        // address stayed empty.
        if (fileCache.load(posterUrl, true) != null) {
            String path = fileCache.getCachedPath(posterUrl);
            EventBus.getDefault().post(new ConvertVideoEvent(convertId,
                    this.convertName,
                    url, "file://"
                    + path,
                    this.convertTag));
        }
    }

    @Override
    protected void onComplete() {
    }

    /**
     * Left empty because execute builds its own URLs from videoId.
     */
    @Override
    public void buildRequestUrl() {
    }

    @Override
    protected boolean handleError(Throwable error) {
        return false;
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
