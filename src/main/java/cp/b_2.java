package cp;

import ck.l_2;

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
import javax.net.ssl.SSLProtocolException;
import javax.net.ssl.SSLSocket;

/**
 * Picks, in list order, the next mode that the given {@link SSLSocket} supports and remembers
 * whether a later mode could still be tried as a fallback.
 */
public final class b_2 {
    /**
     * b is the index where the next search starts. d becomes true once any failure is reported. c
     * records whether a later mode still supports the socket.
     */
    private final List<l_2> a;
    private int b = 0;
    private boolean d;
    private boolean c;

    public b_2(List<l_2> connectionSpecs) {
        this.a = connectionSpecs;
    }

    /**
     * Applies the next mode that supports the supplied {@link SSLSocket} to it and returns that mode.
     *
     * @throws IOException if none of the remaining modes supports the socket.
     */
    public l_2 a(SSLSocket sslSocket)
        throws IOException {
        l_2 tlsModeToUse = null;
        // The search resumes at b. For example, with three modes, choosing index 0 moves b to 1,
        // so a retry starts at index 1.
        int i = b;
        for (int size = a.size(); i < size; i++) {
            l_2 tlsMode = a.get(i);
            if (tlsMode.a(sslSocket)) {
                tlsModeToUse = tlsMode;
                b = i + 1;
                break;
            }
        }

        if (tlsModeToUse == null) {
            throw new UnknownServiceException(
                "Unable to find acceptable protocols." +
                    " isFallback=" + d + "," +
                    " modes=" + a + ", supported protocols=" + Arrays
                    .toString(sslSocket.getEnabledProtocols()));
        }
        // This runs after b has advanced, so only modes after the chosen one count.
        c = b(sslSocket);

        cl.a_2.a.a(tlsModeToUse, sslSocket, d);
        return tlsModeToUse;
    }

	/**
	 * Reports a failed connection attempt and marks further attempts as fallbacks. Returns true if
	 * a retry with this selector should be attempted.
	 */
    public boolean a(IOException e) {
        // This is set before any check, so even a failure that is not retried marks later calls as
        // fallbacks.
        d = true;
        // No later mode supports the socket.
        if (!c) {
            return false;
        }
        // If there was a protocol problem, don't recover.
        if (e instanceof ProtocolException) {
            return false;
        }
        // An interruption or timeout is not recovered from.
        if (e instanceof InterruptedIOException) {
            return false;
        }
        if (e instanceof SSLHandshakeException) {
            // A handshake that failed on the certificate is not retried.
            if (e.getCause() instanceof CertificateException) {
                return false;
            }
        }
        if (e instanceof SSLPeerUnverifiedException) {
            return false;
        }
        // The two named types are SSLException subclasses. Any remaining SSLException allows a
        // retry; other IOExceptions do not.
        return (e instanceof SSLHandshakeException || e instanceof SSLProtocolException)
                || e instanceof SSLException;
    }

    /**
     * Only looks from b onward and never moves b.
     */
    private boolean b(SSLSocket sslSocket) {
        for (int i = b; i < a.size(); i++) {
            if (a.get(i).a(sslSocket)) {
                return true;
            }
        }
        return false;
    }
}
