/*
 * Single callback that receives the RefreshLayoutConfig when detaching.
 */
package app.callback;

import androidx.annotation.NonNull;

import refresh.api.RefreshLayoutConfig;

public interface DetachListener {

    void onDetach(@NonNull RefreshLayoutConfig layout);
}
