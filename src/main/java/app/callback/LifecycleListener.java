/*
 * Joins the prepare and detach callbacks into one listener type without adding members.
 */
package app.callback;

public interface LifecycleListener extends PrepareListener, DetachListener {

}
