package unnamed;

/**
 * Lists the replies to a group post, by its id, as PostCommentListRequest does.
 */
public class ReplyRequest extends PostCommentListRequest {

    public void setId(String id) {
        // The type is set again on every call, so the request always lists group-post replies.
        setType(AppConstants.groupPostKey);
        setPostId(id);
    }
}
