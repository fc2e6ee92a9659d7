/*
 * Tracks one connection's attempts through an ordered list of ConnectionSpecs. Callers alternate
 * between two calls: configureSecureSocket before each attempt, then connectionFailed on an error
 * to learn whether to try again with the next mode. nextModeIndex only moves forward, so each mode
 * is chosen at most once per selector. isFallback is handed to Internal.instance.apply, so every
 * attempt after a reported failure is marked as a fallback.
 */
package okhttp3.internal.connection;

import okhttp3.ConnectionSpec;
import okhttp3.internal.Internal;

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
public final class ConnectionSpecSelector {
    /**
     * nextModeIndex is the index where the next search starts. isFallback becomes true once any
     * failure is reported. isFallbackPossible records whether a later mode still supports the
     * socket.
     */
    private final List<ConnectionSpec> connectionSpecs;
    private int nextModeIndex = 0;
    private boolean isFallback;
    private boolean isFallbackPossible;

    /**
     * The list is stored, not copied, and it is indexed on every call.
     */
    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Applies the next mode that supports the supplied {@link SSLSocket} to it and returns that mode.
     *
     * @throws IOException if none of the remaining modes supports the socket.
     */
    public ConnectionSpec configureSecureSocket(SSLSocket sslSocket)
        throws IOException {
        ConnectionSpec tlsModeToUse = null;
        // The search resumes at nextModeIndex. For example, with three modes, choosing index 0
        // moves nextModeIndex to 1, so a retry starts at index 1.
        int i = nextModeIndex;
        for (int size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec tlsMode = connectionSpecs.get(i);
            // A mode that does not match leaves nextModeIndex alone; only a match moves it.
            if (tlsMode.isCompatible(sslSocket)) {
                tlsModeToUse = tlsMode;
                nextModeIndex = i + 1;
                break;
            }
        }

        if (tlsModeToUse == null) {
            // The message lists every mode, not only those after nextModeIndex, along with the
            // socket's enabled protocols. isFallback in the message shows whether an earlier
            // attempt had failed.
            throw new UnknownServiceException(
                "Unable to find acceptable protocols." +
                    " isFallback=" + isFallback + "," +
                    " modes=" + connectionSpecs + ", supported protocols=" + Arrays
                    .toString(sslSocket.getEnabledProtocols()));
        }
        // This runs after nextModeIndex has advanced, so only modes after the chosen one count.
        isFallbackPossible = isFallbackPossible(sslSocket);

        // isFallback is false until connectionFailed has run once, and it is passed on here with
        // the chosen mode and the socket.
        Internal.instance.apply(tlsModeToUse, sslSocket, isFallback);
        return tlsModeToUse;
    }

	/**
	 * Reports a failed connection attempt and marks further attempts as fallbacks. Returns true if
	 * a retry with this selector should be attempted.
	 */
    public boolean connectionFailed(IOException e) {
        // This is set before any check, so even a failure that is not retried marks later calls as
        // fallbacks.
        isFallback = true;
        // No later mode supports the socket.
        if (!isFallbackPossible) {
            // This is also the result when configureSecureSocket has never run, because
            // isFallbackPossible starts false.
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
        // For example, an SSLHandshakeException caused by a CertificateException returns false,
        // while one with any other cause falls through and returns true at the end.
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
     * Only looks from nextModeIndex onward and never moves it.
     */
    private boolean isFallbackPossible(SSLSocket sslSocket) {
        // Suppose three modes where only indexes 0 and 2 fit the socket. Choosing 0 sets
        // nextModeIndex to 1, this loop then finds index 2, and isFallbackPossible becomes true.
        for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
            if (connectionSpecs.get(i).isCompatible(sslSocket)) {
                return true;
            }
        }
        // An empty remainder, as after the last mode is chosen, gives false.
        return false;
    }
}
