/*
 * Carries a single Comment on top of BaseEntity2, with a plain getter and setter.
 */
package unnamed;

import com.velbetix.ycq.entities.base.Comment;

public class CommentWrapper extends BaseEntity2 {
    private Comment comment;

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
