package app.gid;

/**
 * How many gid refreshes were retried in a row; GidHelper.retry waits longer for each.
 */
public class RetryState {
    private static final RetryState INSTANCE = new RetryState();

    public int retryCount = 0;

    public static RetryState getInstance() {
        return INSTANCE;
    }

    /** Whether every retry waits the same 2 seconds rather than longer each time. */
    public boolean isFixedInterval() {
        return false;
    }
}
