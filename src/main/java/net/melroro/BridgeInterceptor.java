package net.melroro;

import b5.a0_2;
import b5.d0_2;
import b5.f0_2;
import b5.x_2;

import java.io.IOException;

/**
 * Opens a connection for the request and proceeds with the chain.
 */
public final class BridgeInterceptor implements x_2 {
    public final a0_2 cookieJar;

    public BridgeInterceptor(a0_2 cookieJar) {
        this.cookieJar = cookieJar;
    }

    @Override public f0_2 a(x_2.a_2 chain) throws IOException {
        f5.g_2 realChain = (f5.g_2) chain;
        d0_2 userRequest = realChain.l();
        k_2 streamAllocation = realChain.g();

        // Anything but exactly "GET" from f() marks the request as having an upstream; the
        // comparison is case-sensitive.
        boolean hasUpStream = !userRequest.f().equals("GET");

        // The response from the chain is returned unchanged.
        f0_2 networkResponse = realChain.f(userRequest, streamAllocation, streamAllocation.k(chain,hasUpStream));
        return networkResponse;
    }


}
