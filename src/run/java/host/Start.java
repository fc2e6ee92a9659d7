package host;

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
 * started; then one D-pad key name a line from standard input (up, down, left, right, center,
 * back). After the start and after each key it prints the foreground activity, the focused view,
 * the texts on screen and the latest toast, and writes the screen to target/screens/. End of
 * input ends it. Not a test: run through JUnitCore as the README shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        ApiServer server = new ApiServer(Paths.get("stubs/server/data"));
        server.start();
        System.setProperty("network.baseUrl", server.baseUrl());
        System.out.println("API stand-in: " + server.baseUrl());
        System.out.println("Confirm a QR login from another shell: curl '" + server.baseUrl() + "/stub/login/confirm'");
        AppHost host = AppHost.launch();
        try {
            host.run(500);
            report(host, 0, "start");
            host.runUntil(() -> !"SplashActivity".equals(host.top().getClass().getSimpleName()), 5000);
            host.run(2000);
            report(host, 0, "started");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            String line;
            int n = 0;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) continue;
                host.key(line);
                host.run(1500);
                report(host, ++n, line.trim());
            }
        } finally {
            host.close();
            server.stop();
        }
    }

    private static void report(AppHost host, int n, String key) throws Exception {
        System.out.println("== " + n + ": " + key);
        System.out.println("activity: " + host.top().getClass().getSimpleName());
        System.out.println("focus: " + host.focusedName());
        for (Map.Entry<String, List<String>> window : host.texts().entrySet()) {
            System.out.println(window.getKey() + ": " + String.join(" | ", window.getValue()));
        }
        System.out.println("toast: " + host.latestToast());
        File png = new File(String.format("target/screens/%03d-%s.png", n, key));
        host.screenshot(png);
        System.out.println("screen: " + png);
    }
}
