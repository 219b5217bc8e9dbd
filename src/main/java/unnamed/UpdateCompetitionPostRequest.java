/*
 * Edits an existing competition post. The caller sets the post id plus language, title, body text
 * and image URIs; getBody serializes them as JSON and getUrl targets the post's edit path. The
 * decoded PostEntity is copied into a Result, and its Post data is posted in an
 * UpdateCompetitionPostEvent on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostEntity;
import com.velbetix.ycq.events.competition.UpdateCompetitionPostEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 更新论坛帖子
 *
 */
public class UpdateCompetitionPostRequest extends CachingRequest {

    private String postId;
    private String language;
    private List<String> imageUris;
    private String title;
    /**
     * Post text; distinct from the getBody method, which returns the whole JSON payload.
     */
    private String body;

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setImageUris(List<String> imageUris) {
        this.imageUris = imageUris;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override protected int getMethodIndex() {
        return 2;
    }

    /**
     * Unlike the discussion request, image_uris is always put, built from the whole list; keys are
     * language, title, body and image_uris, e.g.
     * {"language":"en","title":"T","body":"B","image_uris":["a.jpg"]}.
     */
    @Override protected String getBody() {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("language",language);
            jsonObject.put("title",title);
            jsonObject.put("body",body);
            jsonObject.put("image_uris",new JSONArray(imageUris));
        } catch(Exception e){
        }
        return jsonObject.toString();
    }

    @Override public String getUrl() {
        // This path has no trailing slash; e.g. post id "5" gives .../competition/post/5/edit.
        return DataRepository.apiBaseUrl + "/service/sports/competition/post/"+postId+"/edit";
    }

    @Override protected Class getEventClass() {
        return UpdateCompetitionPostEvent.class;
    }

    @Override protected Class getEntityClass() {
        return PostEntity.class;
    }

    @Override protected Class getDataClass() {
        return Post.class;
    }

    /**
     * Returns null for anything that is not a PostEntity.
     */
    @Override protected Result parseResult(Object obj) {
        Result result = null;
        if( obj instanceof PostEntity ){
            PostEntity entity = (PostEntity) obj;
            result = new Result();
            result.code = entity.getResult();
            result.msg = entity.getMsg();
            result.retCode = entity.getRet();
            result.data = entity.getData();
        }
        return result;
    }

    @Override protected void onResult(Result result) {
        // The data is cast to Post, matching getDataClass, and the failure flag is true only for
        // code -1.
        EventBus.getDefault().post(new UpdateCompetitionPostEvent(cmdId,result.code == -1,false, (Post) result.data));
    }
}
