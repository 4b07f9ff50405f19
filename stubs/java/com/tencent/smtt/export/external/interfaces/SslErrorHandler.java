// Stand-in for Tencent's X5 web SDK (SslErrorHandler), which no registry serves.
package com.tencent.smtt.export.external.interfaces;

/** Decides whether a load with a certificate error goes on. */
public interface SslErrorHandler {
    void proceed();

    void cancel();
}
