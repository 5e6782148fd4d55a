/*
 * Drives MainActivity end to end under Robolectric. phrasesGiveCommands starts GeminiStandIn at
 * GOOGLE_GEMINI_BASE_URL and checks the command shown for each typed phrase.
 * errorShowsWithNoService starts no server, so the request must fail and some error text must
 * appear. send clears the result first, so empty text means no reply has arrived yet.
 */
package com.obraro.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Types the phrase, clicks Send and lets the main looper run until the result shows. */
    private static String send(MainActivity activity, String phrase) throws InterruptedException {
        // Without this, the previous answer would end the wait at once and be returned again.
        activity.result.setText("");
        activity.phrase.setText(phrase);
        activity.send.performClick();
        // Polls every 50 ms for up to 60 seconds, idling the main looper so that posts from
        // runOnUiThread run. At the deadline it returns whatever shows, possibly empty.
        long deadline = System.currentTimeMillis() + 60_000;
        while (activity.result.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity.result.getText().toString();
    }

    @Test
    public void phrasesGiveCommands() throws Exception {
        HttpServer server = GeminiStandIn.start();
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertEquals("H", send(activity, "please go home"));
            assertEquals("2", send(activity, "second action please"));
            assertEquals("S", send(activity, "stop now"));
            // An empty phrase matches no rule, so UNKNOWN is expected.
            assertEquals("UNKNOWN", send(activity, ""));
        } finally {
            // In finally, so the port is freed even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void errorShowsWithNoService() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Only checks that some text appears, not which error.
        assertFalse(send(activity, "stop now").isEmpty());
    }
}
