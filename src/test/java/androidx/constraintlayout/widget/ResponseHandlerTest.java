/*
 * Tests the launcher screen against a local HTTP server whose status and body each test sets
 * beforehand. startPanel binds the server and publishes its address. startLauncher builds
 * WebViewActivity and polls the logs until the fetch reports an outcome. Each test then reads the
 * AppConfig preferences. The server reads the shared status and body fields on every request.
 */
package androidx.constraintlayout.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.fenvozo.livestore.activities.WebViewActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The launcher fetches the colour settings from a panel that the test serves. */
@RunWith(RobolectricTestRunner.class)
public class ResponseHandlerTest {
    /**
     * Created per test in startPanel and stopped in stopPanel.
     */
    private HttpServer panel;
    /**
     * The handler reads this on each request; JUnit builds a new instance per test, so it starts
     * at 200 unless a test changes it.
     */
    private int status = 200;
    /**
     * Must be set before startLauncher, since the handler calls getBytes on it and a null would
     * fail the request.
     */
    private String body;

    @Before
    public void startPanel() throws Exception {
        // Port 0 lets the OS choose a free port so runs don't clash, and a backlog of 0 takes the
        // system default.
        panel = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        panel.createContext("/app/cores.json", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The exact byte count is sent as the length, so the client gets a fixed-length body
            // rather than chunked data.
            exchange.sendResponseHeaders(status, bytes.length);
            // Closing the body stream completes the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        panel.start();
        // The port actually bound is read back and put into the URL, which is exposed to the code
        // under test as panel.url.
        System.setProperty("panel.url", "http://localhost:" + panel.getAddress().getPort() + "/app/cores.json");
    }

    @After
    public void stopPanel() {
        // Clearing the property keeps a stale port from reaching a later test.
        System.clearProperty("panel.url");
        // A delay of 0 stops the server at once without waiting for open exchanges.
        panel.stop(0);
    }

    /** Starts the launcher and waits, bounded, for the fetch to log its outcome. */
    private SharedPreferences startLauncher() throws InterruptedException {
        // Clearing first means the loop and later assertions see only this launch's logs.
        ShadowLog.clear();
        Robolectric.buildActivity(WebViewActivity.class).setup();
        // The ten-second cap ends the wait if the fetch never logs, instead of hanging the test.
        long end = System.currentTimeMillis() + 10000;
        // Stops on any API_ERROR entry or once API_RESPONSE has seven entries; idling runs
        // callbacks posted to the main looper, and the sleep gives the background fetch time.
        while (ShadowLog.getLogsForTag("API_ERROR").isEmpty()
                && ShadowLog.getLogsForTag("API_RESPONSE").size() < 7 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // AppConfig is read after the wait whatever the outcome, so a timeout shows up as failed
        // assertions.
        return RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    @Test
    public void validSettingsAreStored() throws Exception {
        // An eight-digit colour with alpha is expected to be kept exactly as given.
        body = "{\"START_COLOR_XML\":\"#112233\",\"END_COLOR_XML\":\"#80445566\",\"BORDER_COLOR_NORMAL\":\"#778899\","
                + "\"BORDER_COLOR_FOCUS\":\"#000000\",\"BORDER_WIDTH_DP\":5,\"CORNER_RADIUS_DP\":8}";
        SharedPreferences prefs = startLauncher();
        assertEquals("#112233", prefs.getString("START_COLOR_XML", null));
        assertEquals("#80445566", prefs.getString("END_COLOR_XML", null));
        assertEquals("#778899", prefs.getString("BORDER_COLOR_NORMAL", null));
        assertEquals("#000000", prefs.getString("BORDER_COLOR_FOCUS", null));
        assertEquals(5, prefs.getInt("BORDER_WIDTH_DP", 0));
        assertEquals(8, prefs.getInt("CORNER_RADIUS_DP", 0));
        // The first API_RESPONSE entry is expected to name the key and its value.
        assertEquals("START_COLOR_XML: #112233", ShadowLog.getLogsForTag("API_RESPONSE").get(0).msg);
    }

    @Test
    public void malformedAndMissingValuesTakeTheDefaults() throws Exception {
        // Each value is off in its own way: no leading #, four hex digits, an empty string, zero
        // width and a negative radius, and BORDER_COLOR_FOCUS is absent.
        body = "{\"START_COLOR_XML\":\"1122334\",\"END_COLOR_XML\":\"#1234\",\"BORDER_COLOR_NORMAL\":\"\","
                + "\"BORDER_WIDTH_DP\":0,\"CORNER_RADIUS_DP\":-4}";
        SharedPreferences prefs = startLauncher();
        // Each assertion checks the default that replaces the matching bad or missing value.
        assertEquals("#FF7F00", prefs.getString("START_COLOR_XML", null));
        assertEquals("#FF0000", prefs.getString("END_COLOR_XML", null));
        assertEquals("#808080", prefs.getString("BORDER_COLOR_NORMAL", null));
        assertEquals("#FFFFFF", prefs.getString("BORDER_COLOR_FOCUS", null));
        assertEquals(3, prefs.getInt("BORDER_WIDTH_DP", 0));
        assertEquals(20, prefs.getInt("CORNER_RADIUS_DP", 0));
    }

    @Test
    public void errorStatusAndBodyThatIsNotJsonKeepStoredValues() throws Exception {
        // commit writes synchronously, so the seeded value is in place before the launch.
        RuntimeEnvironment.getApplication().getSharedPreferences("AppConfig", Context.MODE_PRIVATE)
                .edit().putString("START_COLOR_XML", "#010203").commit();
        // An error status paired with a valid JSON body.
        status = 500;
        body = "{}";
        assertEquals("#010203", startLauncher().getString("START_COLOR_XML", null));
        assertFalse(ShadowLog.getLogsForTag("API_ERROR").isEmpty());

        // startLauncher clears the log, so the second assertFalse checks only this run.
        status = 200;
        body = "not json";
        assertEquals("#010203", startLauncher().getString("START_COLOR_XML", null));
        assertFalse(ShadowLog.getLogsForTag("API_ERROR").isEmpty());
    }
}
