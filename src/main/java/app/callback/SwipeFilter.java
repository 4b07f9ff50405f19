/*
 * Per-view predicates that answer whether a view may be swiped or dragged.
 */
package app.callback;

import android.view.View;

public interface SwipeFilter {

    boolean isSwipeable(View view);

    boolean isDraggable(View view);
}
