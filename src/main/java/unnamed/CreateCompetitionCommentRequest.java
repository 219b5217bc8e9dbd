/*
 * Sends a new comment on a competition post. getBody serialises language, text and optional image
 * URIs as JSON, getUrl targets the post's comment/new path, and the parsed CommentEntity data is
 * reported as a CreateCompetitionCommentEvent. Set postId and the content fields before the body
 * and URL are built.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Comment;
import com.velbetix.ycq.entities.group.CommentEntity;
import com.velbetix.ycq.events.competition.CreateCompetitionCommentEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreateCompetitionCommentRequest extends CachingRequest {
	private String postId;
	private String text;
	private String language;
	/**
	 * May be null or empty; in either case no image_uris key is written.
	 */
	private List<String> imageUris;

	public void setImageUris(List<String> imageUris) {
		this.imageUris = imageUris;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public void setText(String text) {
		this.text = text;
	}

	@Override
	protected int getMethodIndex() {
		// Method slot 0 is the value each create request in this set returns.
		return 0;
	}

	@Override
	protected String getBody() {
		JSONObject object = new JSONObject();
		try {
			// With org.json, putting a null value removes the key, so an unset language or text is
			// simply absent from the body.
			object.put("language", language);
			object.put("text", text);
			// The array is filled element by element in list order, so ["a.jpg","b.jpg"] becomes
			// "image_uris":["a.jpg","b.jpg"].
			if (imageUris != null && !imageUris.isEmpty()) {
				JSONArray array = new JSONArray();
				for (int i = 0; i < imageUris.size(); ++i) {
					array.put(imageUris.get(i));
				}

				object.put("image_uris", array);
			}
		} catch (Exception ex) {

		}
		// If a put throws, the keys added before it are still returned and sent.
		return object.toString();
	}

	@Override
	public String getUrl() {
		return DataRepository.apiBaseUrl + "/service/sports/competition/post/"+postId+"/comment/new";
	}

	@Override
	protected Class getEventClass() {
		return CreateCompetitionCommentEvent.class;
	}

	@Override
	protected Class getEntityClass() {
		return CommentEntity.class;
	}

	@Override
	protected Class getDataClass() {
		return Comment.class;
	}

	@Override
	protected Result parseResult(Object obj) {
		Result res = null;
		if (obj instanceof CommentEntity) {
			CommentEntity entity = (CommentEntity) obj;
			res = new Result();
			res.retCode = entity.getRet();
			res.code = entity.getResult();
			res.msg = entity.getMsg();
			res.data = entity.getData();
		}
		return res;
	}

	@Override
	protected void onResult(Result result) {
		// data is cast to Comment; the event flag is true only for result code -1, and the third
		// argument is fixed at false.
		EventBus.getDefault().post(
				new CreateCompetitionCommentEvent(cmdId, result.code == -1, false, (Comment) result.data));
	}

}
