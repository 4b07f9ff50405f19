// Stand-in for Tencent's X5 web SDK (WebResourceRequest), which no registry serves.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

/** A request the page makes. */
public interface WebResourceRequest {
    Uri getUrl();
}
