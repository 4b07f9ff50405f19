/*
 * Receives expanded or collapsed state changes and whether each change was animated.
 */
package app.callback;

public interface ToggleListener {

    void onStateChanged(boolean expanded, boolean animated);
}
