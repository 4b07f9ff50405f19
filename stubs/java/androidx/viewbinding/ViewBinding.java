// Stand-in for androidx.viewbinding:viewbinding (ViewBinding), which no registry here serves.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one layout; its root is the layout's outermost view. */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
