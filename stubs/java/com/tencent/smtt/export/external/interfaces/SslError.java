// Stand-in for Tencent's X5 web SDK (SslError), which no registry serves.
package com.tencent.smtt.export.external.interfaces;

/** A certificate error. */
public interface SslError {
}
