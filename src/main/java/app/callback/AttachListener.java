/*
 * Callback interface that hands over a Context and a RefreshLayoutConfig on attach.
 */
package app.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import refresh.api.RefreshLayoutConfig;

public interface AttachListener {

    void onAttach(@NonNull Context context, @NonNull RefreshLayoutConfig layout);
}
