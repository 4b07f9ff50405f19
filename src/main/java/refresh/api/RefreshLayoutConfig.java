/*
 * Fluent settings of the refresh layout: every method except getLayout returns a
 * RefreshLayoutConfig, so the refresh, load-more, nested-scrolling, overscroll, clip and
 * footer-follow toggles, finishRefresh and resetState can be chained.
 */
package refresh.api;

import android.view.ViewGroup;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

public interface RefreshLayoutConfig {

    @NonNull
    ViewGroup getLayout();

    RefreshLayoutConfig setPrimaryColors(@ColorRes int... args);

    RefreshLayoutConfig setEnableRefresh(boolean refreshEnabled);

    RefreshLayoutConfig setEnableNestedScrolling(boolean enabled);

    RefreshLayoutConfig setEnableAutoLoadMore(boolean enabled);

    RefreshLayoutConfig setEnableClipHeader(boolean enabled);

    RefreshLayoutConfig setEnableFooterFollow(boolean enabled);

    RefreshLayoutConfig setEnableOverScroll(boolean enabled);

    RefreshLayoutConfig setEnableLoadMore(boolean enabled);

    RefreshLayoutConfig finishRefresh();

    RefreshLayoutConfig resetState();
}
