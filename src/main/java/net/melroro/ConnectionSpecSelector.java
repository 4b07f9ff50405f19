package net.melroro;

import okhttp3.ConnectionSpec;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.UnknownServiceException;
import java.security.cert.CertificateException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;

/**
 * State carries across calls: nextModeIndex only moves forward, so each spec is chosen at most
 * once per instance.
 */
final class ConnectionSpecSelector {
    /**
     * The specs to attempt to use.
     */
    private final List<ConnectionSpec> connectionSpecs;

    /**
     * The index of the next spec to use in {@link #connectionSpecs}.
     */
    private int nextModeIndex = 0;

    /**
     * Whether a previous connection attempt failed.
     */
    private boolean isFallback;

    /**
     * Whether a later spec could be used to retry after a failure.
     */
    private boolean isFallbackPossible;

    ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Configures the supplied {@code sslSocket} with the next compatible spec. Returns
     * the connection spec used to configure the socket.
     */
    ConnectionSpec configureSecureSocket(SSLSocket sslSocket) throws IOException {
        // An empty spec list, or one with no remaining compatible spec, ends in
        // UnknownServiceException below.
        ConnectionSpec tlsConfiguration = null;
        int i = nextModeIndex;
        int n = connectionSpecs.size();
        // Scans from nextModeIndex, passing over incompatible specs. Example: with specs [A, B,
        // C], A incompatible and B compatible, B is chosen and nextModeIndex becomes 2.
        for (int j = i; j < n; j++) {
            ConnectionSpec connectionSpec = connectionSpecs.get(j);
            if (connectionSpec.isCompatible(sslSocket)) {
                tlsConfiguration = connectionSpec;
                nextModeIndex = j + 1;
                break;
            }
        }

        if (tlsConfiguration == null) {
            // None of the remaining specs is compatible with the socket.
            throw new UnknownServiceException(
                    "Unable to find acceptable protocols. isFallback=" + isFallback
                            + ", modes=" + connectionSpecs
                            + ", supported protocols=" + Arrays.toString(sslSocket.getEnabledProtocols()));
        }

        // Runs after nextModeIndex has advanced, so only specs after the chosen one count.
        isFallbackPossible = hasCompatibleSpecAfter(sslSocket);


        // Applies the chosen spec, passing whether an earlier attempt failed.
        okhttp3.internal.Internal.instance.apply(tlsConfiguration, sslSocket, isFallback);

        return tlsConfiguration;
    }

    /**
     * Returns true if a spec after the current one is compatible with the socket.
     */
    private boolean hasCompatibleSpecAfter(SSLSocket sslSocket) {
        for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
            ConnectionSpec spec = connectionSpecs.get(i);
            if (spec.isCompatible(sslSocket)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Report a failed attempted to connect.
     *
     * @return true if the failed attempt can be retried with a modified secure socket.
     */
    boolean retryOn(IOException e) {
        // Set before any early return, so the next configureSecureSocket reports a fallback even
        // when this retry is refused.
        isFallback = true;

        // No other spec can be tried with this socket.
        if (!isFallbackPossible) {
            return false;
        }

        // If there was a protocol problem, don't recover.
        if (e instanceof ProtocolException) {
            return false;
        }

        // If there was an interruption or timeout, don't recover.
        if (e instanceof InterruptedIOException) {
            return false;
        }

        // If the handshake failed because of a certificate error, don't recover.
        if (e instanceof javax.net.ssl.SSLHandshakeException
                && e.getCause() instanceof CertificateException) {
            return false;
        } else if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }

        // Beyond the refusals above, only SSLException and its subtypes are retried; other
        // IOExceptions are not.
        return e instanceof SSLException;
    }
}
