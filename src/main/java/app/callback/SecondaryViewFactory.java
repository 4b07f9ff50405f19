package app.callback;

import android.content.Context;

import androidx.annotation.NonNull;

import refresh.api.RefreshLayoutConfig;
import refresh.api.RefreshSecondary;

public interface SecondaryViewFactory {

    /**
     * Must return a non-null secondary view for the given layout.
     */
    @NonNull
    RefreshSecondary createSecondaryView(@NonNull Context context, @NonNull RefreshLayoutConfig layout);
}
