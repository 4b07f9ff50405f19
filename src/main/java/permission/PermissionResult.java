package permission;

/**
 * The outcome of one permission request: whether it was granted, and whether the system would
 * still show its prompt again (false after "don't ask again").
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
