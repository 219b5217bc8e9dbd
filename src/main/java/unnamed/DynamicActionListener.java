package unnamed;

/**
 * Single callback: a feed item (a Post or a HomeTimeline) was removed from the list by an action
 * on it. The item is an untyped Object, so receivers must cast it.
 */
public interface DynamicActionListener {
    public void onItemRemoved(Object item);
}
