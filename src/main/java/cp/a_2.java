package cp;

import ck.ac_2;
import ck.ae_2;
import ck.w_2;
import ck.z_2;

import java.io.IOException;

/**
 * Hands the request on with a stream obtained from the chain's allocation;
 * requests other than GET ask for extensive health checks.
 */
public final class a_2 implements w_2 {

    public final z_2 a;

    public a_2(z_2 cookieJar) {
        this.a = cookieJar;
    }

    /**
     * The stream comes from streamAllocation.a and is passed on together with
     * streamAllocation.c().
     */
    @Override public ae_2 intercept(w_2.a_2 chain) throws IOException {
        cq.g_2 realChain = (cq.g_2) chain;
        ac_2 request = realChain.a();
        g_2 streamAllocation = realChain.g();
        // Any value other than exactly "GET" sets the flag; for example, "POST" or "get" do.
        boolean doExtensiveHealthChecks = !request.b().equals("GET");
        return realChain.a(request, streamAllocation, streamAllocation.a(this.a, chain, doExtensiveHealthChecks), streamAllocation.c());
    }
}
