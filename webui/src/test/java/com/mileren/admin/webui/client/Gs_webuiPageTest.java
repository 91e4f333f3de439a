/*
 * Starts headless Chromium on the test server's page and reads the port that Chromium writes into
 * its temporary profile. The page's DevTools WebSocket is then opened, and a JavaScript expression
 * is evaluated twice a second. The socket listener fills the replies queue, and evaluate matches
 * replies by the id that lastId gives out. Cleanup ends Chromium with its child processes and
 * deletes the profile.
 */
package com.mileren.admin.webui.client;

import static org.junit.Assert.assertTrue;

import com.mileren.admin.webui.server.WebConsoleTestBase;

import java.lang.ProcessBuilder.Redirect;
import java.net.InetAddress;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The compiled client in headless Chromium: Gs_webui.html signs in (security off) and shows the main view.
 * The page polls the server without pause, so Chromium's virtual time never runs out; the test reads the
 * page through Chromium's DevTools port instead, until the Hosts tree lists this machine or a minute passed.
 */
public class Gs_webuiPageTest extends WebConsoleTestBase {

    /** The header's navigation buttons, the height of MainNavigation's own tab strip (hidden), the Hosts tree. */
    private static final String TABS_AND_HOSTS = "Array.from(document.querySelectorAll('.gs-main-navigation-btn'))"
            + ".map(function(e){return e.textContent}).join('|')"
            + " + ' strip ' + (document.querySelector('.gs-main-nav-header') || {}).offsetHeight + '\\n'"
            + " + (document.getElementById('hosts_tree_grid') || {innerText: ''}).innerText";

    @Test
    public void mainViewShowsItsTabsAndThisMachineInTheHostsTree() throws Exception {
        // The Hosts tree is expected to show this name.
        String host = InetAddress.getLocalHost().getHostName();
        Path profile = Files.createTempDirectory("chromium");
        // Port 0 lets Chromium choose a free DevTools port, and the temporary profile keeps each
        // run apart. Discarding output means a full pipe cannot block Chromium.
        Process chromium = new ProcessBuilder("/usr/bin/chromium", "--headless", "--no-sandbox", "--disable-gpu",
                "--disable-quic", "--no-first-run", "--disable-background-networking", "--disable-component-update",
                "--disable-sync", "--user-data-dir=" + profile, "--remote-debugging-port=0",
                server.baseUrl() + "/Gs_webui.html").redirectErrorStream(true).redirectOutput(Redirect.DISCARD).start();
        try {
            WebSocket page = openPage(readDevToolsPort(chromium, profile.resolve("DevToolsActivePort")));
            String shown = "";
            long end = System.currentTimeMillis() + 60000;
            // The loop stops as soon as the host shows, or after one minute. The assertions then
            // report whatever the page showed last.
            while (!shown.contains(host) && System.currentTimeMillis() < end) {
                Thread.sleep(500);
                shown = evaluate(page, TABS_AND_HOSTS);
            }
            // The first line must hold exactly the three button labels, with strip height 0, which
            // means MainNavigation's own tab strip is hidden.
            assertTrue(shown, shown.startsWith("Hosts|Processing Units|Data Console strip 0\n"));
            // The host is searched only after the first line, so a button label cannot count as a
            // match.
            assertTrue(shown, shown.substring(shown.indexOf('\n')).contains(host));
        } finally {
            // The child processes are gathered and destroyed along with Chromium. Each is then
            // awaited for up to ten seconds.
            List<ProcessHandle> processes = chromium.descendants().collect(Collectors.toList());
            processes.add(chromium.toHandle());
            for (ProcessHandle process : processes) {
                process.destroy();
            }
            for (ProcessHandle process : processes) {
                process.onExit().get(10, TimeUnit.SECONDS);
            }
            try (Stream<Path> files = Files.walk(profile)) {
                // Reverse order deletes files before their directories, since a directory must be
                // empty to be deleted.
                files.sorted(Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
            }
        }
    }

    private final HttpClient http = HttpClient.newHttpClient();
    /**
     * Holds each complete text message from the page socket, in arrival order.
     */
    private final BlockingQueue<String> replies = new LinkedBlockingQueue<String>();
    private int lastId;

    /** The port Chromium writes in the first line of DevToolsActivePort in its profile once it listens. */
    private static String readDevToolsPort(Process chromium, Path portFile) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (chromium.isAlive() && System.currentTimeMillis() < end) {
            // Waiting for more than one line avoids reading the port line before it is fully
            // written.
            if (Files.exists(portFile) && Files.readAllLines(portFile).size() > 1) {
                return Files.readAllLines(portFile).get(0);
            }
            Thread.sleep(100);
        }
        // Reached when Chromium exits or 30 seconds pass without the file.
        throw new IllegalStateException("Chromium opened no DevTools port");
    }

    private WebSocket openPage(String port) throws Exception {
        String targets = http.send(HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + port + "/json/list")).build(),
                HttpResponse.BodyHandlers.ofString()).body();
        // The first page target's webSocketDebuggerUrl is taken from the /json/list answer.
        Matcher page = Pattern.compile("\"webSocketDebuggerUrl\"\\s*:\\s*\"(ws://[^\"]+/page/[^\"]+)\"").matcher(targets);
        assertTrue(targets, page.find());
        return http.newWebSocketBuilder().buildAsync(URI.create(page.group(1)), new WebSocket.Listener() {
            private StringBuilder message = new StringBuilder();

            @Override
            public CompletionStage<?> onText(WebSocket socket, CharSequence data, boolean last) {
                // A message can arrive in fragments, which are joined until the last one.
                message.append(data);
                if (last) {
                    replies.add(message.toString());
                    message = new StringBuilder();
                }
                // Without this request the listener would receive no further messages.
                socket.request(1);
                return null;
            }
        }).join();
    }

    /** The string value of a JavaScript expression in the page. */
    private String evaluate(WebSocket page, String expression) throws Exception {
        int id = ++lastId;
        page.sendText("{\"id\":" + id + ",\"method\":\"Runtime.evaluate\",\"params\":{\"expression\":\""
                + expression.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}}", true).join();
        // Replies with another id, and events, are skipped. Each poll waits up to 30 seconds, and
        // an empty poll ends the loop with the exception.
        for (String reply = replies.poll(30, TimeUnit.SECONDS); reply != null; reply = replies.poll(30, TimeUnit.SECONDS)) {
            Matcher value = Pattern.compile("\"value\":\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(reply);
            if (reply.startsWith("{\"id\":" + id + ",")) {
                // The pattern matches only string values, so any other result gives "".
                return value.find() ? unescape(value.group(1)) : "";
            }
        }
        throw new IllegalStateException("No answer from Chromium");
    }

    private static String unescape(String json) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c == '\\') {
                c = json.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            sb.append(c);
        }
        return sb.toString();
    }
}
