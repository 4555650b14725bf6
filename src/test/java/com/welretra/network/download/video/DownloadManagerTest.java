/*
 * Checks the download manager against a local HTTP server that sends a 96 KB file in timed pieces,
 * so each download runs long enough to be paused, resumed or cancelled mid-way. The server logs
 * each request's Range header in ranges, and observers log tagged callbacks in events. waitFor
 * polls those lists while running main-looper work. The single test binds the download service by
 * hand, then covers a pause that stops the running task for a waiting one, a resume that asks for
 * the missing bytes, a pause held on a free thread, and cancel.
 */
package com.welretra.network.download.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * 96 × 1024 = 98304 bytes, which the server sends as 24 pieces of 4096.
     */
    private final byte[] video = new byte[96 * 1024];
    /**
     * Holds one entry per request, the string "null" when no Range header came; the third entry is
     * the resumed request for a.
     */
    private final List<String> ranges = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists, because server and callback threads add entries while the test thread
     * reads them.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < video.length; i++) {
            // The byte pattern i * 31 differs between nearby offsets, so bytes written at a wrong
            // offset fail the whole-file comparisons.
            video[i] = (byte) (i * 31);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Serves the file slowly, in 4 KB pieces, from the start of a "bytes=N-" range.
        server.createContext("/", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            // Drops every non-digit, so "bytes=40960-" gives 40960; only the open-ended form
            // parses this way, as "bytes=0-99" would give 99.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            if (range != null) {
                exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (video.length - 1) + "/" + video.length);
            }
            // The declared length is the rest of the file from the requested offset, with 206 for
            // a ranged answer and 200 otherwise.
            exchange.sendResponseHeaders(range == null ? 200 : 206, video.length - from);
            try (OutputStream out = exchange.getResponseBody()) {
                // from need not be a multiple of 4096; Math.min shortens the last piece to what is
                // left.
                for (int at = from; at < video.length; at += 4096) {
                    out.write(video, at, Math.min(4096, video.length - at));
                    out.flush();
                    // 15 ms per piece makes a whole file take at least about 360 ms.
                    Thread.sleep(15);
                }
            } catch (Exception ignored) {
                // the client went away
            }
        });
        server.start();
        // One context at "/" answers every path with the same bytes, so "a.mp4" and "b.mp4" both
        // download the file.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Polls up to 400 times, 10 ms apart (about 4 s), idling the main looper each round so
     * callbacks posted there run; on failure the message lists every event so far.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(events.toString(), condition.getAsBoolean());
    }

    /**
     * Tags each event with name, so "a:start" and "all:start" come from the task and global
     * observers; retry, progress and status-change callbacks are not recorded.
     */
    private DownloadObserver recorder(String name) {
        return new DownloadObserver() {
            public void onDownloadStart(DownloadTask task) { events.add(name + ":start"); }
            public void onDownloadPaused(DownloadTask task) { events.add(name + ":paused"); }
            public void onDownloadResumed(DownloadTask task) { events.add(name + ":resumed"); }
            public void onDownloadFromStopStatus(DownloadTask task) { events.add(name + ":fromStop"); }
            public void onDownloadSuccessed(DownloadTask task) { events.add(name + ":done"); }
            public void onDownloadCanceled(DownloadTask task) { events.add(name + ":canceled"); }
            public void onDownloadFailed(DownloadTask task) { events.add(name + ":failed"); }
            public void onDownloadRetry(DownloadTask task) { }
            public void onDownloadUpdated(DownloadTask task, long totalSize, long speed) { }
            public void onDownloadTaskStatusChanged(DownloadTask task) { }
            public void onDownloadAddToDB(DownloadTask task) { events.add(name + ":saved"); }
        };
    }

    @Test
    public void addPauseResumeStopCancel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: binding hands the client the service's binder.
        RemoteDownloadService service = Robolectric.buildService(RemoteDownloadService.class).create().get();
        Intent bind = new Intent(app, RemoteDownloadService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, RemoteDownloadService.class), service.onBind(bind));
        DownloadManager manager = DownloadManager.getInstance(app, "videos");
        manager.init(new DownloadConfig(new File(app.getFilesDir(), "videos").getPath(), 2, 1));
        manager.registerDownloadObserver(recorder("all"));
        // Idles the main looper so the service connection and observer registration take effect
        // before any task is added.
        shadowOf(Looper.getMainLooper()).idle();

        // One download thread, two tasks: pausing the running one stops it to let the other run.
        DownloadTask a = new DownloadTask("a", base + "a.mp4");
        DownloadTask b = new DownloadTask("b", base + "b.mp4");
        assertTrue(manager.addDownloadTask(a, recorder("a")));
        assertTrue(manager.addDownloadTask(b, recorder("b")));
        // Adding the same task again is refused with false.
        assertFalse(manager.addDownloadTask(a, null));
        waitFor(() -> events.contains("a:start"));
        manager.pauseDownload(a, null);
        waitFor(() -> events.contains("b:done"));
        assertEquals(8, manager.findDownloadTaskById("a").getStatus());

        // Resuming a stopped task asks only for the missing bytes.
        manager.resumeDownloadFromStopStatus(a, recorder("a"));
        waitFor(() -> events.contains("a:done"));
        // The third recorded request, the resume of a, has to start at a positive offset, so the
        // bytes already on disk are not fetched again.
        assertTrue(ranges.toString(), ranges.get(2).matches("bytes=[1-9]\\d*-"));
        // Byte equality of the whole file shows the resumed bytes were appended at the right
        // offset.
        assertArrayEquals(video, Files.readAllBytes(new File(a.getDownloadSavePath()).toPath()));
        assertArrayEquals(video, Files.readAllBytes(new File(b.getDownloadSavePath()).toPath()));
        assertEquals(2, manager.getAllFinishedDownloadTask().size());

        // With a free thread, pause holds the download until resume.
        DownloadTask c = new DownloadTask("c", base + "c.mp4");
        manager.addDownloadTask(c, recorder("c"));
        waitFor(() -> events.contains("c:start"));
        manager.pauseDownload(c, null);
        waitFor(() -> events.contains("c:paused"));
        assertEquals(4, c.getStatus());
        manager.resumeDownload(c, null);
        waitFor(() -> events.contains("c:done"));
        assertTrue(events.indexOf("c:resumed") > events.indexOf("c:paused"));

        // Cancel drops the task and its file.
        DownloadTask d = new DownloadTask("d", base + "d.mp4");
        manager.addDownloadTask(d, recorder("d"));
        waitFor(() -> events.contains("d:start"));
        File partial = new File(d.getDownloadSavePath());
        manager.cancelDownload(d);
        waitFor(() -> events.contains("d:canceled"));
        assertFalse(partial.exists());
        assertEquals(null, manager.findDownloadTaskById("d"));
        // Ids are sorted because the manager's list order is not relied on; a, b and c remain, d
        // is gone.
        assertEquals(List.of("a", "b", "c"), manager.getAllDownloadTask().stream().map(DownloadTask::getId).sorted().toList());
    }
}
