package push;

import java.util.HashSet;
import java.util.Set;

/**
 * Process-wide holder of the last tag set built by PushManager.refreshTags.
 */
public class PushTagCache {
    private static PushTagCache instance;
    private Set<String> tags;

    private PushTagCache() {
        tags = new HashSet<>();
    }

    public static synchronized PushTagCache getInstance() {
        if (instance == null) {
            instance = new PushTagCache();
        }
        return instance;
    }

    public Set<String> getTags() {
        // Recreates an empty set if setTags was given null, so callers never get null.
        if (tags == null) {
            tags = new HashSet<>();
        }
        return tags;
    }

    /**
     * Keeps the caller's set itself, not a copy, so later changes to it show here.
     */
    public void setTags(Set<String> tags) {
        this.tags = tags;
    }
}
