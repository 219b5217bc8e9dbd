/*
 * Builds the request that creates a new post in a group. The setters fill the fields, getUrl puts
 * the group id into the path, and getBody turns the language, title, body and image URIs into a
 * JSON object. parseResult copies the PostEntity status fields and its Post into a Result, and
 * onResult wraps that Result in a CreatePostEvent posted on the default EventBus.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Post;
import com.velbetix.ycq.entities.group.PostEntity;
import com.velbetix.ycq.events.group.CreatePostEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatePostRequest2 extends CachingRequest {

	private String groupId;
	private String language;
	private List<String> imageUris;
	private String title;
	private String body;
	
	public CreatePostRequest2() {
		// The content language travels in the JSON body through setContentLanguage, separately
		// from this inherited setting.
		setLanguage(false, null);
	}
	
	public void setGroupId(String value) {
		groupId = value;
	}

	public void setContentLanguage(String value) {
		language = value;
	}
	
	public void setImageUris(List<String> uris) {
		this.imageUris = uris;
	}
	
	public void setTitle(String value) {
		title = value;
	}
	
	public void setBody(String value) {
		body = value;
	}

	@Override
	protected int getMethodIndex() {
		return 0;
	}

	@Override
	protected String getBody() {
		JSONObject jsonObject = new JSONObject();
		try {
			// org.json drops a key whose value is null, so a language, title or body that was
			// never set is left out of the body rather than sent as null.
			jsonObject.put("language", language);
			jsonObject.put("title", title);
			jsonObject.put("body", body);
			JSONArray jsonArray = new JSONArray(imageUris);
			jsonObject.put("image_uris", jsonArray);
		} catch (Exception e) {
		}
		// If a put throws, the keys added before it stay in the returned text.
		return jsonObject.toString();
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/group/" + groupId + "/post/new/";
	}

	@Override
	protected Class getEventClass() {
		return CreatePostEvent.class;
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
		Result result = null;
        if (obj instanceof PostEntity) {
		    PostEntity entity = (PostEntity) obj;
		    result = new Result();
		    result.code = entity.getResult();
		    result.msg = entity.getMsg();
		    result.retCode = entity.getRet();
		    result.data = entity.getData();
        }
		return result;
	}

	@Override
	protected void onResult(Result result) {
		// The second argument is true only when the result code is -1. A null Result would throw
		// here, and parseResult returns null for anything that is not a PostEntity.
		CreatePostEvent event = new CreatePostEvent(cmdId, result.code == -1, false, (Post) result.data);
		EventBus.getDefault().post(event);
	}

}
