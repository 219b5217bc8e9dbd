/*
 * Creates a post in a competition. It sends a JSON body with language, title, body and image URIs
 * to the competition's post/new path and reports the resulting Post through a
 * CreateCompetitionPostEvent. The constructor fixes the cache policy, so every instance starts
 * with that setting before any setter runs.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostEntity;
import com.velbetix.ycq.events.competition.CreateCompetitionPostEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateCompetitionPostRequest extends CachingRequest {
    public CreateCompetitionPostRequest() {
	    // Called with false and no second argument; the other create requests here do not call it.
	    setCachePolicy(false, null);
    }

    private String competitionId;
    private String language;
    private String title;
    /**
     * The post text, separate from getBody, which builds the whole request JSON.
     */
    private String body;
    private List<String> imageUris;

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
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

    @Override
    protected int getMethodIndex() {
        return 0;
    }

    @Override
    protected String getBody() {
        JSONObject object = new JSONObject();
        try {
            // A null language, title or body drops that key, because org.json's put with a null
            // value removes it.
            object.put("language", language);
            object.put("title", title);
            object.put("body", body);
            // Unlike the comment request, the list is wrapped whole with no empty check, so an
            // empty list is sent as an empty array.
            object.put("image_uris", new JSONArray(imageUris));
        } catch (Exception e) {
        }
        return object.toString();
    }

    @Override
    public String getUrl() {
        // Here competitionId is used alone, with no category prefix: "42" gives
        // /service/sports/competition/42/post/new.
        return DataRepository.apiBaseUrl + "/service/sports/competition/" + competitionId + "/post/new";
    }

    @Override
    protected Class getEventClass() {
        return CreateCompetitionPostEvent.class;
    }

    @Override
    protected Class getEntityClass() {
        return PostEntity.class;
    }

    @Override
    protected Class getDataClass() {
        return Post.class;
    }

    @Override
    protected Result parseResult(Object obj) {
        Result res = null;
        if (obj instanceof PostEntity) {
            PostEntity entity = (PostEntity) obj;
            res = new Result();
            res.code = entity.getResult();
            res.msg = entity.getMsg();
            res.retCode = entity.getRet();
            res.data = entity.getData();
        }
        return res;
    }

    @Override
    protected void onResult(Result result) {
        // The third event argument is fixed at false; the cast needs data to be a Post or null.
        EventBus.getDefault().post(new CreateCompetitionPostEvent(cmdId, result.code == -1, false, (Post) result.data));
    }
}
