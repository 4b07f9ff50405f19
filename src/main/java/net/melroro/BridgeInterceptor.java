package net.melroro;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

/**
 * Opens a connection for the request and proceeds with the chain.
 */
public final class BridgeInterceptor implements Interceptor {
    public final OkHttpClient cookieJar;

    public BridgeInterceptor(OkHttpClient cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        okhttp3.internal.http.RealInterceptorChain realChain = (okhttp3.internal.http.RealInterceptorChain) chain;
        Request userRequest = realChain.request();
        okhttp3.internal.connection.Transmitter streamAllocation = realChain.transmitter();

        // Anything but exactly "GET" from method() marks the request as having an upstream; the
        // comparison is case-sensitive.
        boolean hasUpStream = !userRequest.method().equals("GET");

        // The response from the chain is returned unchanged.
        Response networkResponse = realChain.proceed(userRequest, streamAllocation, streamAllocation.newExchange(chain,hasUpStream));
        return networkResponse;
    }


}
