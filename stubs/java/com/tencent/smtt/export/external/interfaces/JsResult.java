// Stand-in for Tencent's X5 web SDK (JsResult), which no registry serves.
package com.tencent.smtt.export.external.interfaces;

/** The page's wait for a JavaScript dialog's answer. */
public interface JsResult {
    void cancel();

    void confirm();
}
