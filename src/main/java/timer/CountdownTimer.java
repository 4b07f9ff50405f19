package timer;

/**
 * A countdown that can be cancelled once. LaunchActivity only stops it when the splash ends.
 */
public class CountdownTimer {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void cancel() {
        cancelled = true;
    }
}
