package unnamed;

/**
 * Gets the chat room shared with a user, as GetRoomIdRequest does; the count changes nothing, a
 * user has one room.
 */
public class ChatRoomRequest extends GetRoomIdRequest {

    /**
     * Does nothing: the count has no effect on this request.
     */
    public void setCount(int count) {
    }
}
