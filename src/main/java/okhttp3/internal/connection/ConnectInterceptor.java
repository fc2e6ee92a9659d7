/*
 * intercept casts the chain to RealInterceptorChain, so any other Chain type ends in a
 * ClassCastException. The client given to the constructor is used for every stream this
 * interceptor asks for, and the response from proceed is returned as it is.
 */
package okhttp3.internal.connection;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * Hands the request on with a stream obtained from the chain's allocation;
 * requests other than GET ask for extensive health checks.
 */
public final class ConnectInterceptor implements Interceptor {

    public final OkHttpClient client;

    public ConnectInterceptor(OkHttpClient client) {
        this.client = client;
    }

    /**
     * The stream comes from streamAllocation.newStream and is passed on together with
     * streamAllocation.connection().
     */
    @Override public Response intercept(Interceptor.Chain chain) throws IOException {
        okhttp3.internal.http.RealInterceptorChain realChain = (okhttp3.internal.http.RealInterceptorChain) chain;
        Request request = realChain.request();
        StreamAllocation streamAllocation = realChain.streamAllocation();
        // Any value other than exactly "GET" sets the flag; for example, "POST" or "get" do.
        boolean doExtensiveHealthChecks = !request.method().equals("GET");
        // Java evaluates arguments left to right, so connection() is read only after newStream has
        // returned.
        return realChain.proceed(request, streamAllocation, streamAllocation.newStream(this.client, chain, doExtensiveHealthChecks), streamAllocation.connection());
    }
}
