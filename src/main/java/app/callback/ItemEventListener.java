/*
 * Combines the prepare and detach callbacks with item swaps, and adds drag, animation, move and
 * drop callbacks for two view kinds. RefreshHeader callbacks carry the secondary prefix and
 * RefreshFooter callbacks the item prefix. Animation calls report progress, offset, height and
 * extendHeight, and move and drop calls report a start and end position.
 */
package app.callback;

import refresh.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

public interface ItemEventListener extends LifecycleListener, ItemSwapListener {

    void onDragStateChanged(RefreshHeader rsc, boolean dragging);

    void onSecondaryAnimated(RefreshHeader rsc, boolean dragging,
                             float progress, int offset, int height, int extendHeight);

    void onSecondaryMoved(RefreshHeader rsc,
                          int startPosition, int endPosition);

    void onSecondaryDropped(RefreshHeader rsc,
                            int fromPosition, int toPosition);

    void onItemSelectedChanged(RefreshFooter rfc, boolean selected);

    void onItemAnimated(RefreshFooter rfc, boolean dragging,
                        float progress, int offset, int height, int extendHeight);

    void onItemMoved(RefreshFooter rfc,
                     int startPosition, int endPosition);

    void onItemDropped(RefreshFooter rfc,
                       int fromPosition, int toPosition);
}
