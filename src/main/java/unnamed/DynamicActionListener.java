package unnamed;

/**
 * Single callback. The result is an untyped Object, so receivers must cast it.
 */
public interface DynamicActionListener {
    public void onResult(Object result);
}
