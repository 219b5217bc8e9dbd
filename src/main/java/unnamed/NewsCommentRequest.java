/*
 * Posts a new comment on one news item: the news id goes in the URL path, and the comment text
 * plus any image URIs form a JSON body. The parsed CommentNewsEntity becomes a Result whose data,
 * typed as Comment by getDataClass, is cast back and posted in a CommentNewsEvent on the default
 * EventBus. The news id, text and images must be set before getUrl and getBody are called.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.news.CommentNewsEntity;
import com.velbetix.ycq.events.news.CommentNewsEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsCommentRequest extends CachingRequest {
    private String newsId;
    private String text;
    private List<String> imageUris;

    public void setImageUris(List<String> imageUris) {
        this.imageUris = imageUris;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        JSONObject obj = new JSONObject();
        try {
            // org.json drops a key whose value is null, so an unset text is left out of the body.
            obj.put("text", text);
            // image_uris is added only for a non-empty list. For text "hi" and URIs ["a","b"] the
            // body holds text "hi" and image_uris ["a","b"]. A null or empty list gives just the
            // text.
            if(imageUris != null && !imageUris.isEmpty()) {
                JSONArray array = new JSONArray();
                for(int i = 0; i < imageUris.size(); i++) {
                    array.put(imageUris.get(i));
                }
                obj.put("image_uris", array);
            }
        } catch (Exception e) {
        }
        // Any exception thrown while building is swallowed above, so the string holds whatever was
        // put before the failure.
        return obj.toString();
    }

    @Override
    public String getUrl() {
        return DataRepository.apiBaseUrl + "/service/news/" + newsId + "/comment/new";
    }

    @Override
    protected Class getEventClass() {
        return CommentNewsEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return CommentNewsEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Comment.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        Result result = null;
        if (obj instanceof CommentNewsEntity) {
            CommentNewsEntity entity = (CommentNewsEntity) obj;
            result = new Result();
            result.msg = entity.getMsg();
            result.code = entity.getResult();
            result.retCode = entity.getRet();
            result.data = entity.getData();
        }
        return result;
    }

    @Override
    protected void onResult(Result result) {
        EventBus.getDefault().post(new CommentNewsEvent(cmdId, (result.code == (-1)), false, (Comment) (result.data)));
    }
}
