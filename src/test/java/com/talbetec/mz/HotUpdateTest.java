/*
 * Tests the hot update that JS starts with JS_startUpdate, against a local HttpServer that serves
 * a version JSON and a game zip. Depending on the versions, the app unpacks the zip into the
 * preload folder, asks for an app update, or reports that nothing is new. Each test sets the
 * server's answers through versionJson and failZips before launching. Progress is read from the
 * JAVA_ messages the runtime sent to JS; awaitUpdateEvents polls for them while running the main
 * looper, because the update does not finish within a single js call.
 */
package com.talbetec.mz;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: the hot update against a small server on 127.0.0.1. */
public class HotUpdateTest extends AppTestBase {
    private HttpServer server;
    /**
     * The default answer gives app version 1, the same as the installed app, and game version
     * "2.0". With this answer only the game is updated.
     */
    private String versionJson = "{\"appVersion\":1,\"gameVersion\":\"2.0\"}";
    /**
     * Counts every request for the zip, failed ones included, so tests can check how often the
     * game was downloaded.
     */
    private final AtomicInteger zipRequests = new AtomicInteger();
    /**
     * The first failZips requests for the zip get a 500; later requests get the zip.
     */
    private int failZips;
    private String base;

    @Before
    public void startServer() throws Exception {
        // The zip is built in memory once per test with a single entry, js/main.js, holding "game
        // 2.0". The success test reads that text back from the preload folder.
        ByteArrayOutputStream zipBytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(zipBytes)) {
            zip.putNextEntry(new ZipEntry("js/main.js"));
            zip.write("game 2.0".getBytes(StandardCharsets.UTF_8));
        }
        // Port 0 lets the system pick a free port. base is built from the port actually bound,
        // which is known only after the server is created.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/version.json", ex -> {
            byte[] body = versionJson.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/game.zip", ex -> {
            // Example: with failZips 1, the first request counts 1 <= 1 and fails, and the second
            // counts 2 and is served.
            boolean fail = zipRequests.incrementAndGet() <= failZips;
            // For sendResponseHeaders, a length of -1 means no body, so a failure is an empty 500.
            ex.sendResponseHeaders(fail ? 500 : 200, fail ? -1 : zipBytes.size());
            try (OutputStream out = ex.getResponseBody()) {
                if (!fail) {
                    zipBytes.writeTo(out);
                }
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Runs the main looper until JS has heard one of the update events {@code count} times. */
    private List<String> awaitUpdateEvents(int count) throws InterruptedException {
        // Runs up to 1000 rounds of idle plus a 10 ms sleep, roughly ten seconds. It then fails
        // and lists the events seen so far.
        for (int i = 0; i < 1000; i++) {
            idle();
            List<String> events = updateEvents();
            if (events.size() >= count) {
                return events;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("JS heard no update event: " + updateEvents());
    }

    private static List<String> updateEvents() {
        List<String> found = new java.util.ArrayList<>();
        for (String name : names()) {
            // JAVA_InquiryPaymentResult also starts with JAVA_, but it belongs to payment, so it
            // is left out of the update events.
            if (name.startsWith("JAVA_") && !name.equals("JAVA_InquiryPaymentResult")) {
                found.add(name);
            }
        }
        return found;
    }

    private void startUpdate() {
        // The message is the version URL and the zip URL joined by '|'.
        js("JS_startUpdate", base + "/version.json|" + base + "/game.zip");
    }

    @Test
    public void newerGameIsUnpackedOnceThenRestarted() throws Exception {
        launch();
        startUpdate();
        assertEquals(Collections.singletonList("JAVA_updateSuccess"), awaitUpdateEvents(1));
        File main = new File(MainActivity.nativeAndroid.config.preloadPath, "js/main.js");
        assertEquals("game 2.0", new String(Files.readAllBytes(main.toPath()), StandardCharsets.UTF_8));
        startUpdate();
        // A second update with the same game version reports JAVA_noUpdate, and the zip is not
        // fetched again.
        assertEquals("JAVA_noUpdate", awaitUpdateEvents(2).get(1));
        assertEquals("the same version downloads nothing", 1, zipRequests.get());

        EgretNativeAndroid old = MainActivity.nativeAndroid;
        // JS_restart exits the old runtime and builds a new one. The new runtime loads the game
        // URL again under a visible launch image, until JS_removeLoginIMG hides it.
        js("JS_restart", "");
        assertTrue(old.exited);
        assertNotSame(old, MainActivity.nativeAndroid);
        assertEquals("http://tool.egret-labs.org/Weiduan/game/index.html", MainActivity.nativeAndroid.gameUrl);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View top = content.getChildAt(content.getChildCount() - 1);
        assertTrue(top instanceof ImageView);
        assertEquals(View.VISIBLE, top.getVisibility());
        js("JS_removeLoginIMG", "");
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // After removal, any ImageView left in the content view must be hidden.
            assertTrue("no launch image over the runtime", !(child instanceof ImageView) || child.getVisibility() != View.VISIBLE);
        }
    }

    @Test
    public void requiredNewerAppSetsTheForceUpdateAddress() throws Exception {
        versionJson = "{\"appVersion\":2,\"appUrl\":\"https://example.com/app.apk\",\"gameVersion\":\"2.0\"}";
        launch();
        startUpdate();
        assertEquals(Collections.singletonList("JAVA_forceUpdate"), awaitUpdateEvents(1));
        // A newer required app version stops the update before any zip is fetched. JS_openWebView
        // then opens the version JSON's appUrl with an ACTION_VIEW intent.
        assertEquals(0, zipRequests.get());
        js("JS_openWebView", "");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/app.apk", view.getDataString());
    }

    @Test
    public void failedDownloadIsToldAndReUpdateSucceeds() throws Exception {
        failZips = 1;
        launch();
        startUpdate();
        assertEquals(Collections.singletonList("JAVA_updateFail"), awaitUpdateEvents(1));
        // JS_reUpdate gets an empty message yet succeeds, so it reuses the URLs of the failed
        // update. Its zip request is the second one, which is served because failZips is 1.
        js("JS_reUpdate", "");
        assertEquals("JAVA_updateSuccess", awaitUpdateEvents(2).get(1));
    }
}
