package unnamed;

/**
 * Builds the job queue parameters of a request; the int is the job's priority.
 */
public class RequestBuilder {
    private final int priority;

    public RequestBuilder(int priority) {
        this.priority = priority;
    }

    /**
     * Returns itself; the builder is also the built parameters.
     */
    public RequestBuilder build() {
        return this;
    }

    int getPriority() {
        return priority;
    }
}
