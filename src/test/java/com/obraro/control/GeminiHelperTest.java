/*
 * Checks how GeminiHelper turns a model reply into a command, using a local server in place of the
 * real service. Before each test an HttpServer listens on the host and port named by
 * GOOGLE_GEMINI_BASE_URL and answers every request, whatever its path or method, with the JSON
 * held in replyBody. commandFor sets that body, runs processVoiceCommand and waits on a future
 * that the callback completes. replyRules then checks four replies in turn against one server.
 */
package com.obraro.control;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GeminiHelperTest {
    private HttpServer server;
    /**
     * Volatile because the test thread writes it and the server's handler thread reads it.
     */
    private volatile String replyBody;

    @Before
    public void serveReply() throws Exception {
        // The variable must be set; if it is unset, getenv gives null and URI.create throws before
        // any test runs.
        URI base = URI.create(System.getenv("GOOGLE_GEMINI_BASE_URL"));
        server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        server.createContext("/", exchange -> {
            // The body is read when each request arrives, so the reply set by the latest
            // commandFor is the one served.
            byte[] body = replyBody.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        // A delay of 0 closes at once, freeing the port for the next test's server.
        server.stop(0);
    }

    /** Serves a reply whose one candidate holds the given parts, and returns the command it gives. */
    private String commandFor(String parts) throws Exception {
        // parts is spliced in raw, so commandFor("") gives "parts":[], a candidate with no text at
        // all.
        replyBody = "{\"candidates\":[{\"content\":{\"role\":\"model\",\"parts\":[" + parts + "]}}]}";
        CompletableFuture<String> command = new CompletableFuture<>();
        new GeminiHelper().processVoiceCommand("anything", new GeminiHelper.GeminiResponseCallback() {
            @Override
            public void onResponse(String c) {
                command.complete(c);
            }

            @Override
            public void onError(Throwable t) {
                command.completeExceptionally(t);
            }
        });
        // A callback that never fires ends in a TimeoutException after 30 seconds; onError's
        // throwable comes out wrapped in an ExecutionException.
        return command.get(30, TimeUnit.SECONDS);
    }

    @Test
    public void replyRules() throws Exception {
        // Expected: of "1S" only the leading "1" is kept, "s" comes back as "S", and both a
        // literal UNKNOWN and a reply with no parts give UNKNOWN.
        assertEquals("1", commandFor("{\"text\":\"1S\"}"));
        assertEquals("S", commandFor("{\"text\":\"s\"}"));
        assertEquals("UNKNOWN", commandFor("{\"text\":\"UNKNOWN\"}"));
        assertEquals("UNKNOWN", commandFor(""));
    }
}
