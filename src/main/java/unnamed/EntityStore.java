package unnamed;

/**
 * Where DataRepository hands its requests: queued in the background, or queued now with a key
 * whose state can be asked later.
 */
public interface EntityStore {
    void submit(NetworkRequest request);

    /**
     * Returns the key that getCacheStatus takes later.
     */
    long save(NetworkRequest request);

    JobState getCacheStatus(long key, boolean persistent);
}
