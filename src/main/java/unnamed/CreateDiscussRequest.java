/*
 * Sends a new discussion message to one competition's room. The caller sets the text, optional
 * image URIs and the competition id, and the class supplies the URL, JSON body and entity, data
 * and event classes as CachingRequest overrides. parseResult turns a decoded DiscussEntity into a
 * Result, and onResult posts a CreateDiscussEvent carrying the message data on the default
 * EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.discuss.DiscussEntity;
import com.velbetix.ycq.entities.discuss.DiscussListEntity;
import com.velbetix.ycq.events.discuss.CreateDiscussEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateDiscussRequest extends CachingRequest {
    private String text;
    private List<String> imageUris;
    private String competitionId; //competitionId

    public void setImageUris(List<String> imageUris) {
        this.imageUris = imageUris;
    }

    public void setCompetitionId(String competitionId) {
        this.competitionId = competitionId;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override protected int getMethodIndex() {
        return 0;
    }

    /**
     * Builds a JSON object with the text and, only when the list is non-null and non-empty, an
     * image_uris array in list order; e.g. text "hi" with one URI "a.jpg" gives text "hi" plus
     * image_uris ["a.jpg"].
     */
    @Override protected String getBody() {
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("text",text);

            if( imageUris!=null&&!imageUris.isEmpty()) {
                JSONArray arr = new JSONArray();
                for (int i = 0; i < imageUris.size(); i++)
                    arr.put(imageUris.get(i));
                jsonObject.put("image_uris", arr);
            }
        } catch(Exception e){
        }
        return jsonObject.toString();
    }

    @Override public String getUrl() {
        // competitionId is placed in the path, so setCompetitionId must run before the URL is
        // built or the path holds "null"; e.g. "12" gives .../competition/12/room/send/.
        return DataRepository.apiBaseUrl + "/service/sports/competition/"+competitionId+"/room/send/";
    }

    @Override protected Class getEventClass() {
        return CreateDiscussEvent.class;
    }

    @Override protected Class getEntityClass() {
        return DiscussEntity.class;
    }

    @Override protected Class getDataClass() {
        return DiscussListEntity.Discuss.class;
    }

    /**
     * Copies ret, result, msg and data from a DiscussEntity into a fresh Result; any other object
     * yields null.
     */
    @Override protected Result parseResult(Object obj) {
        Result result = null;
        if( obj instanceof DiscussEntity ){
            DiscussEntity entity = (DiscussEntity) obj;
            result = new Result();
            result.retCode = entity.getRet();
            result.code = entity.getResult();
            result.msg  = entity.getMsg();
            result.data = entity.getData();
        }
        return result;
    }

    @Override protected void onResult(Result result) {
        // The event's second argument is true exactly when the result code is -1, and the data is
        // cast to DiscussListEntity.Discuss, the type getDataClass names.
        EventBus.getDefault().post(new CreateDiscussEvent(cmdId,result.code == -1,false, (DiscussListEntity.Discuss) result.data));
    }
}
