/*
 * Resolves the poster address of one video and posts it on the default EventBus as a
 * PosterUrlEvent, together with the video id and the video URL given. execute sends the request
 * and posts the event itself, so parseResult and onResult do nothing and buildRequestUrl is empty.
 * The id comes from setVideoId or is derived by setVideoUrl, and whichever setter runs last
 * decides the id used.
 */
package unnamed;

import com.velbetix.ycq.events.video.PosterUrlEvent;

import de.greenrobot.event.EventBus;

import java.net.URL;

public class VideoPosterRequest extends CachingRequest {
    private String videoUrl;

    private String videoId;

    public VideoPosterRequest() {
        super(new RequestBuilder(RequestLimits.MAX_PAGE_SIZE).build());
    }

    @Override
    public void buildRequestUrl() {
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        // Overwrites any id set earlier; call setVideoId afterwards to use a different id with
        // this URL.
        this.videoId = MentionRenderer.parseArgument(videoUrl);
    }

    @Override
    public void execute() throws Throwable {
        // Stays empty in encrypted mode when there is no response or no headers. There is no catch
        // here, so any exception leaves execute before the event is posted.
        String posterUrl = "";
        if (!encrypted) {
            // the final URL after following redirects is the poster address
            HttpRequest request = HttpRequest
                    .get(getUrl());
            request.code();
            URL url = request.getConnection().getURL();
            posterUrl = url.getProtocol() + "://" + url.getHost() + url.getFile();
        } else {
            HttpResponse response = sendEncryptedRequest(getUrl(), 3,
                    null);
            if (response != null && response.getHeaders() != null) {
                posterUrl = response.getHeaders().location;
            }
        }
        // videoUrl is null here unless setVideoUrl was called.
        EventBus.getDefault().post(
                new PosterUrlEvent(cmdId, false, false, videoId, posterUrl, videoUrl));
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
        return DataRepository.apiBaseUrl + "/service/supporting/video/"
                + videoId + "/poster?v=1.2";
    }

    @Override
    protected Class getEventClass() {
        return PosterUrlEvent.class;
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
    protected void onResult(Result result) {
    }

    @Override
    protected Result parseResult(Object result) {
        return null;
    }
}
