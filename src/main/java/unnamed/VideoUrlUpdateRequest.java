/*
 * Sends a bodyless update for one video id and then posts an empty UpdateVideoUrlEvent on the
 * default EventBus; VideoConvertTask queues it when a video address cannot be resolved. The
 * response is not read, so parseResult, onResult and the class hooks return null or do nothing.
 */
package unnamed;

import com.velbetix.ycq.events.video.UpdateVideoUrlEvent;

import de.greenrobot.event.EventBus;

public class VideoUrlUpdateRequest extends CachingRequest {

    @Override
    public void buildRequestUrl() {
        super.buildRequestUrl();
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    private String videoId;

    @Override
    public void execute() throws Throwable {
        // Both paths send method index 2 to url, which buildRequestUrl must have set.
        if (!encrypted) {
            HttpRequest request = null;
            // Index 2 is the only case and maps to a PUT; the response code from code() is
            // ignored.
            switch (getMethodIndex()) {
                case 2:
                    request = HttpRequest.put(url);
                    break;
            }
            request.code();
        } else {
            sendEncryptedRequest(url, 2,
                    null);
        }
        // Reached only when the send did not throw.
        EventBus.getDefault().post(new UpdateVideoUrlEvent());
    }

    @Override
    protected int getMethodIndex() {
        return 2;
    }

    @Override
    protected String getBody() {
        return null;
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl
                + "/service/supporting/video/" + videoId;
    }

    @Override
    protected Class getEventClass() {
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
    protected void onResult(Result result) {
    }

    @Override
    protected Result parseResult(Object result) {
        return null;
    }
}
