/*
 * Starts the local API server on the checked-in stubs/server/data directory and publishes its base
 * URL in the network.baseUrl system property before AppHost launches the app. It then drives the
 * app with D-pad key names read line by line from standard input. After startup, and again after
 * every input line, report prints the foreground activity, the focus, the texts on screen, the
 * latest toast and any newly handed-on intents, and saves a numbered screenshot. The host is
 * always closed before the server is stopped, even when input or a key fails.
 */
package host;

import android.content.Intent;

import apistub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

/**
 * The start (README): the API stand-in on 127.0.0.1, the app pointed at it, the launcher activity
 * started; then D-pad key names from standard input (up, down, left, right, center, back). Keys
 * on one line are pressed quickly one after another, as a user double-presses. After the start and
 * after each line it prints the foreground activity, the focused view, the texts on screen, the
 * latest toast and what the app handed to other apps, and writes the screen to target/screens/.
 * End of input ends it. Not a test: run through JUnitCore as the README shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        // The server runs on the data directory itself, not on a temporary copy as AppTest uses.
        ApiServer server = new ApiServer(Paths.get("stubs/server/data"));
        server.start();
        System.setProperty("network.baseUrl", server.baseUrl());
        System.out.println("API stand-in: " + server.baseUrl());
        System.out.println("Confirm a QR login from another shell: curl '" + server.baseUrl() + "/stub/login/confirm'");
        AppHost host = AppHost.launch();
        try {
            host.run(500);
            report(host, 0, "start");
            // Waits up to 5000 ms for the splash screen to give way; the result is ignored, so a
            // splash that never ends is still reported rather than aborting the run.
            host.runUntil(() -> !"SplashActivity".equals(host.top().getClass().getSimpleName()), 5000);
            host.run(2000);
            report(host, 0, "started");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            int n = 0;
            // readLine returns null at end of input, which ends the loop and falls through to the
            // finally block.
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                // Example: the line "down down center" presses three keys with 250 ms between
                // them, runs 1500 ms, then reports as step n with label "down down center".
                String[] keys = line.trim().split("\\s+");
                for (int i = 0; i < keys.length; i++) {
                    // The pause comes only between keys on the same line, never before the first
                    // one.
                    if (i > 0) host.run(250);
                    host.key(keys[i]);
                }
                host.run(1500);
                report(host, ++n, line.trim());
            }
        } finally {
            host.close();
            server.stop();
        }
    }

    /** How many of the intents handed to other apps are already printed. */
    private static int intentsReported;

    /**
     * Both startup reports use n = 0, so their screenshots are 000-start.png and 000-started.png;
     * input lines count up from 1.
     */
    private static void report(AppHost host, int n, String key) throws Exception {
        System.out.println("== " + n + ": " + key);
        System.out.println("activity: " + host.top().getClass().getSimpleName());
        System.out.println("focus: " + host.focusedName());
        for (Map.Entry<String, List<String>> window : host.texts().entrySet()) {
            System.out.println(window.getKey() + ": " + String.join(" | ", window.getValue()));
        }
        System.out.println("toast: " + host.latestToast());
        List<Intent> others = host.otherIntents();
        // The static counter carries over between calls, so each intent in the host's growing list
        // is printed exactly once across all reports.
        for (; intentsReported < others.size(); intentsReported++) {
            Intent intent = others.get(intentsReported);
            System.out.println("to another app: " + intent.getAction() + " " + intent.getType() + " " + intent.getData());
        }
        // %03d pads the step to three digits and only spaces in the label become hyphens, so step
        // 1 for "down center" is written to target/screens/001-down-center.png.
        File png = new File(String.format("target/screens/%03d-%s.png", n, key.replace(' ', '-')));
        host.screenshot(png);
        System.out.println("screen: " + png);
    }
}
