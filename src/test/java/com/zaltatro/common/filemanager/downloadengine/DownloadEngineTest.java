/*
 * Runs the download engine inside Robolectric against a local HTTP server on a free port, where
 * /tone.mp3 returns a fixed byte pattern and any other path returns 404. setUp fills the pattern,
 * starts the server and registers a callback that queues state changes and collects progress
 * reports. download() builds a target path and key for one URL, starts the job and pumps the main
 * looper until the first state change arrives. Each test then checks that change against the file
 * on disk, and tearDown removes the callback and stops the server.
 */
package com.zaltatro.common.filemanager.downloadengine;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zaltatro.common.filemanager.downloadengine.entity.FileDownloadState;
import com.zaltatro.common.filemanager.downloadengine.entity.KGDownloadKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The engine stand-in behind DownloadEngine downloads into "<temp path>.kge" with progress, leaves
 * "info_<name>.kge.info" for the caller, and reports HTTP errors as 114, on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadEngineTest {
    private HttpServer server;
    /**
     * Holds 204800 bytes; setUp fills them with (byte) i, so the pattern repeats every 256 bytes
     * and a dropped or shifted chunk fails the byte-for-byte comparison.
     */
    private final byte[] audio = new byte[200 * 1024];
    /**
     * A blocking queue lets download() wait on it with a timeout instead of spinning.
     */
    private final BlockingQueue<DownloadStateInfo> states = new LinkedBlockingQueue<>();
    private final List<DownloadStatusInfo> statuses = new CopyOnWriteArrayList<>();
    private final Engine.IDownloadCallback callback = new Engine.IDownloadCallback() {
        @Override
        public void onDownloadStateChanged(String key, DownloadStateInfo info) {
            states.add(info);
        }

        @Override
        public void onDownloadStatus(String key, DownloadStatusInfo info) {
            statuses.add(info);
        }
    };

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < audio.length; i++) {
            audio[i] = (byte) i;
        }
        // Port 0 lets the system pick a free port, which download() reads back through
        // getAddress().getPort() to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                if (exchange.getRequestURI().getPath().equals("/tone.mp3")) {
                    // The exact length is sent as Content-Length, so the engine can report a file
                    // size equal to the byte count.
                    exchange.sendResponseHeaders(200, audio.length);
                    exchange.getResponseBody().write(audio);
                } else {
                    // A length of -1 means the 404 response has no body.
                    exchange.sendResponseHeaders(404, -1);
                }
                exchange.close();
            }
        });
        server.start();
        // The engine is reached through getInstance, so the same callback is removed in tearDown
        // to stop it hearing downloads from later tests.
        DownloadEngine.getInstance(RuntimeEnvironment.getApplication()).addDownloadCallback(callback);
    }

    @After
    public void tearDown() {
        DownloadEngine.getInstance(RuntimeEnvironment.getApplication()).removeDownloadCallback(callback);
        server.stop(0);
    }

    private DownloadStateInfo download(String key, String path) throws InterruptedException {
        // For key "abc" this is cache/dl/abc, so the target set below is cache/dl/abc.kge, the
        // name the success test asserts.
        String tempPath = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl/" + key).getPath();
        DownloadOption option = new DownloadOption(DownloadSpeedPriority.DOWN_SPEED_PRIORITY_FAST, true, true, false, 1024 * 1024 * 1024);
        option.setTargetPath(tempPath + ".kge", false);
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        KGDownloadKey downloadKey = new KGDownloadKey(key, tempPath, 0, new String[]{url}, "", key);
        assertTrue(DownloadEngine.getInstance(RuntimeEnvironment.getApplication()).startDownload(downloadKey, false, option));
        long end = System.currentTimeMillis() + 10000;
        DownloadStateInfo state;
        // Callbacks arrive on the main looper.
        while ((state = states.poll(10, TimeUnit.MILLISECONDS)) == null && System.currentTimeMillis() < end) {
            // Running the queued main-looper messages is what delivers the posted callbacks into
            // states; without it the loop would just run out its ten seconds.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Only the first state change is taken, and its key shows it came from this download.
        assertEquals(key, state.getKey());
        return state;
    }

    @Test
    public void downloadsIntoItsPathWithProgress() throws Exception {
        DownloadStateInfo state = download("abc", "/tone.mp3");

        assertEquals(FileDownloadState.FILE_DOWNLOAD_STATE_SUCCEEDED, state.getFileDownloadState());
        File file = new File(state.getTargetPath());
        assertEquals("abc.kge", file.getName());
        assertArrayEquals(audio, Files.readAllBytes(file.toPath()));
        assertTrue(new File(file.getParentFile(), "info_abc.kge.info").isFile());
        // The last progress report must show the whole 204800 bytes both downloaded and as the
        // file size.
        DownloadStatusInfo last = statuses.get(statuses.size() - 1);
        assertEquals(audio.length, last.getDownloadSize());
        assertEquals(audio.length, last.getFileSize());
    }

    @Test
    public void httpErrorFailsWith114() throws Exception {
        DownloadStateInfo state = download("missing", "/none.mp3");

        assertEquals(FileDownloadState.FILE_DOWNLOAD_STATE_FAILED, state.getFileDownloadState());
        assertEquals(114, state.getError());
        assertEquals("httpErrorCode=404", state.getErrorDetail());
        // A failed download leaves nothing at the target path.
        assertFalse(new File(state.getTargetPath()).exists());
    }
}
