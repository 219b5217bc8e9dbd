/*
 * Uploads one image file under a key built from the current user's id and a timestamp, then posts
 * an UploadPostPicEvent on the default EventBus with the returned path, the timestamp, the image's
 * pixel size and the index. setImageFile and setIndex must be called before execute. On any
 * exception, a failed event with a null path and the same index is posted instead.
 */
package unnamed;

import android.graphics.BitmapFactory;

import com.velbetix.ycq.app.MyApplication;
import com.velbetix.ycq.events.upload.UploadPostPicEvent;

import de.greenrobot.event.EventBus;

import java.io.File;

public class UploadPostPicRequest extends CachingRequest {

    private File imageFile;
    private int index;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void execute() throws Throwable {
        try {
            long ts = System.currentTimeMillis();
            String userId = MyApplication.getInstance().getUserModel().getUser_id();
            // User id and millis are joined with no separator, e.g. id "42" at ts 5000 gives
            // "425000".
            String path = userId + ts;

            UploadManager manager = UploadManager.getInstance();
            String realPath = manager.uploadPostPicture(path, imageFile);

            // Only the image size is read, the bitmap itself is not decoded
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

            // w holds the height and y the width, so the fragment lists width first, e.g.
            // "#1080.0,1920.0" for a 1080-wide, 1920-high image.
            float w = options.outHeight;
            float y = options.outWidth;

            EventBus.getDefault().post(new UploadPostPicEvent(cmdId, false, false, realPath + "?ts=" + ts + "#" + y + "," + w, index));
            // The local file is removed only after the success event is posted, and only when
            // FileUtils.shouldKeep returns false.
            if (!FileUtils.shouldKeep(imageFile.getAbsolutePath())) {
                imageFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UploadPostPicEvent failed = new UploadPostPicEvent(cmdId, false, false, null, index);
            failed.result = RESULT_FAILED;
            EventBus.getDefault().post(failed);
        }
    }

    @Override
    protected int getMethodIndex() {
        return 3;
    }

    @Override
    public String getUrl() {
        // execute does the upload itself, so these request hooks return null.
        return null;
    }

    @Override
    protected String getBody() {
        return null;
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
    protected Result parseResult(Object o) {
        return null;
    }

    @Override
    protected void onResult(Result data) {
    }
}
