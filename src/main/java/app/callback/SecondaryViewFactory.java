/*
 * Builds the RefreshHeader used as the secondary view from a Context and the RefreshLayoutConfig;
 * implementations must never return null.
 */
package app.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import refresh.api.RefreshLayoutConfig;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

public interface SecondaryViewFactory {

    @NonNull
    RefreshHeader createSecondaryView(@NonNull Context context, @NonNull RefreshLayoutConfig layout);
}
