/*
 * Single callback handing over the RefreshLayoutConfig in its prepare step.
 */
package app.callback;

import androidx.annotation.NonNull;

import refresh.api.RefreshLayoutConfig;

public interface PrepareListener {

    void onPrepare(@NonNull RefreshLayoutConfig layout);
}
