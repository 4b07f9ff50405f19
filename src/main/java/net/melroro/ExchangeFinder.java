package net.melroro;

import b5.a0_2;
import b5.h0_2;
import b5.s_2;
import b5.x_2;

import java.io.IOException;
import java.net.Socket;
import java.util.List;

/**
 * Attempts to find the connections for a sequence of exchanges. This uses the following strategies:
 * <p>
 * <ol> <li>If the current call already has a connection that can satisfy the request it is
 * used.
 * <p>
 * <li>If there is a connection in the pool that can satisfy the request it is used.
 * <p>
 * <li>If there's no existing connection, make a list of routes and look in the pool one more time.
 * <p>
 * <li>If the pool still doesn't have a connection, establish a new connection.
 * </ol>
 */
final class ExchangeFinder {
    /**
     * One finder serves one streamAllocation and address. connection, noNewStreams and
     * nextRouteConnection are touched only while holding connectionPool.
     */
    private final g_2 connectionPool;
    private final b5.a_2 address;
    private final b5.e_2 call;
    private final s_2 eventListener;
    private final k_2 streamAllocation;
    private final j_2 routeSelector;
    private j_2.a_2 routeSelection;

    // State guarded by connectionPool.
    private e_2 connection;
    /**
     * Set by cancel and cleared at the start of each findConnection.
     */
    private boolean noNewStreams;
    /**
     * Route to try first on the next attempt, saved after losing the pooling race or by
     * hasRouteToTry.
     */
    private    h0_2 nextRouteConnection;

    ExchangeFinder(k_2 streamAllocation, g_2 connectionPool,
                   b5.a_2 address, b5.e_2 call, s_2 eventListener) {
        this.streamAllocation = streamAllocation;
        this.connectionPool = connectionPool;
        this.address = address;
        this.call = call;
        this.eventListener = eventListener;

        this.routeSelector = new j_2(
                address, connectionPool.e, call, eventListener);
    }

    /**
     * Two locked lookups, then an unlocked connect, then a locked pooling step. Sockets are closed
     * and events fired only outside the lock.
     */
    private e_2 findConnection(int connectTimeout, int readTimeout, int writeTimeout,
                                   int pingIntervalMillis, boolean connectionRetryEnabled) throws IOException {
        boolean foundPooledConnection = false;
        e_2 result = null;
        h0_2 selectedRoute = null;
        e_2 releasedConnection;
        Socket toClose;
        synchronized (connectionPool) {
            // Cancellation is checked under the lock before any state changes.
            if (streamAllocation.i()) throw new IOException("Canceled");


            noNewStreams = false; // This is a fresh attempt.

            // Attempt to use an already-allocated connection; one that may not carry new streams
            // is released first.
            releasedConnection = streamAllocation.i;
            // Only a held connection with k set is given to streamAllocation.n(); the returned
            // socket is closed after the lock is released.
            toClose = streamAllocation.i != null && streamAllocation.i.k
                    ? streamAllocation.n()
                    : null;

            // Checked after n(), so a connection that n() detached counts as released and fires
            // eventListener.i below.
            if (streamAllocation.i != null) {
                // We had an already-allocated connection and it's good.
                result = streamAllocation.i;
                releasedConnection = null;
            }

            // Fallback order: the pool, then the saved route, then the held connection's route.
            if (result == null) {
                // Attempt to get a connection from the pool.
                if (connectionPool.h(address, streamAllocation, null, false)) {
                    foundPooledConnection = true;
                    result = streamAllocation.i;
                } else if (nextRouteConnection != null) {
                    selectedRoute = nextRouteConnection;
                    nextRouteConnection = null;
                } else if (isCompatibleCachedConnection()) {
                    selectedRoute = streamAllocation.i.q();
                }
            }
        }
        // Closing and event calls stay outside the synchronized block.
        c5.e_2.h(toClose);

        if (releasedConnection != null) {
            eventListener.i(call, releasedConnection);
        }
        if (foundPooledConnection) {
            eventListener.h(call, result);
        }
        if (result != null) {
            // If we found an already-allocated or pooled connection, we're done.
            return result;
        }

        // If we need a route selection, make one.
        boolean newRouteSelection = false;
        // A new selection is made only when no route was picked and the current selection has none
        // left.
        if (selectedRoute == null && (routeSelection == null || !routeSelection.b())) {
            newRouteSelection = true;
            routeSelection = routeSelector.d();
        }

        List<h0_2> routes = null;
        synchronized (connectionPool) {
            if (streamAllocation.i()) throw new IOException("Canceled");

            // Second pool lookup, now with the full route list.
            if (newRouteSelection) {
                // Now that we have a set of routes, make another attempt at getting a connection from
                // the pool.
                routes = routeSelection.a();
                if (connectionPool.h(address, streamAllocation, routes, false)) {
                    foundPooledConnection = true;
                    result = streamAllocation.i;
                }
            }

            // A route picked in the first phase is kept; otherwise the next one comes from the
            // selection.
            if (!foundPooledConnection) {
                if (selectedRoute == null) {
                    selectedRoute = routeSelection.c();
                }

                // Create a connection and remember it while it connects.
                result = new e_2(connectionPool, selectedRoute);
                connection = result;
            }
        }

        if (foundPooledConnection) {
            eventListener.h(call, result);
            return result;
        }

        // Connect the new connection.
        result.d(
                connectTimeout, readTimeout, writeTimeout,
                pingIntervalMillis,
                connectionRetryEnabled, call, eventListener);
        connectionPool.e.a(result.q());
        Socket socket = null;
        // Pool the connection.
        synchronized (connectionPool) {
            // Connecting is done, so the in-progress reference is cleared before pooling.
            connection = null;
            // Last attempt at reusing a pooled connection for the selected routes.
            if (connectionPool.h(address, streamAllocation, routes, true)) {
                // We lost the race! Close the connection we created and return the pooled connection.
                result.k = true;
                socket = result.s();
                result = streamAllocation.i;
                // The unused route is saved so a later findConnection tries it first.
                nextRouteConnection = selectedRoute;
            } else {
                // The new connection is pooled and handed to streamAllocation in the same locked
                // step.
                connectionPool.g(result);
                streamAllocation.a(result);
            }
        }

        c5.e_2.h(socket);

        // Fires for both the new and the race-winning pooled connection.
        eventListener.h(call, result);
        return result;
    }

    /**
     * Finds a connection and returns it if it is healthy. If it is unhealthy the process is repeated
     * until a healthy connection is found.
     */
    private e_2 findHealthyConnection(int connectTimeout, int readTimeout,
                                          int writeTimeout, int pingIntervalMillis, boolean connectionRetryEnabled,
                                          boolean doExtensiveHealthChecks) throws IOException {
        // No attempt limit: the loop ends only with a healthy connection or an exception from
        // findConnection.
        while (true) {
            e_2 candidate = findConnection(connectTimeout, readTimeout, writeTimeout,
                    pingIntervalMillis, connectionRetryEnabled);

            // If this is a brand new connection, we can skip the extensive health checks.
            synchronized (connectionPool) {
                if (candidate.m == 0 && !candidate.n()) {
                    return candidate;
                }
            }

            // Check that the pooled connection is still good. If it
            // isn't, take it out of the pool and start again.
            if (!candidate.m(doExtensiveHealthChecks)) {
                // The unhealthy candidate is handed to p() before looping for another.
                candidate.p();
                continue;
            }

            return candidate;
        }
    }

    /**
     * True only for a held connection with l == 0 whose route address matches this finder's
     * address under c5.e_2.E.
     */
    private boolean isCompatibleCachedConnection() {
        e_2 con = streamAllocation.i;
        return con != null && con.l == 0 &&
                c5.e_2.E(con.q().a().l(), address.l());
    }

    e_2 getConnection() {
        return connection;
    }

    /**
     * Timeouts come from the chain; ping interval and retry flag come from the client.
     */
    public f5.c_2 newStream(a0_2 client,
                                                 x_2.a_2 chain, boolean doExtensiveHealthChecks) {
        int connectTimeout = chain.c();
        int readTimeout = chain.a();
        int writeTimeout = chain.b();
        int pingIntervalMillis = client.w();
        boolean connectionRetryEnabled = client.F();

        try {
            e_2 resultConnection = findHealthyConnection(connectTimeout, readTimeout,
                    writeTimeout, pingIntervalMillis, connectionRetryEnabled, doExtensiveHealthChecks);

            return resultConnection.o(client, chain);
        } catch (i_2 e) {
            // Any failure sets noNewStreams before rethrowing; an i_2 is rethrown as is, not
            // wrapped again.
            cancel();
            throw e;
        } catch (IOException e) {
            cancel();
            throw new i_2(e);
        }
    }

    /**
     * May set nextRouteConnection as a side effect, which the next findConnection then uses first.
     */
    boolean hasRouteToTry() {
        synchronized (connectionPool) {

            if (nextRouteConnection != null) return true;

            // Reuse the route of the current connection if it is compatible.
            if (isCompatibleCachedConnection()) {
                nextRouteConnection = streamAllocation.i.q();
                return true;
            }

            // If we have a routes left, use 'em.
            if ((routeSelection != null && routeSelection.b() || routeSelector.b())) return true;

            // No saved route, no compatible held connection and no routes left in the selection or
            // the selector.
            return false;
        }
    }

    /**
     * True only between a cancel and the start of the next findConnection.
     */
    boolean isCanceled() {
        synchronized (connectionPool) {
            return noNewStreams;
        }
    }

    void cancel() {
        synchronized (connectionPool) {
            noNewStreams = true;
        }
    }
}
