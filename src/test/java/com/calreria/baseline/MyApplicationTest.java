/*
 * Under Robolectric, checks three things: error lines always reach the app's log file while info
 * lines reach it only with BaseDateConfig.IS_LOG_OUT on; the image loader's disk cache trims
 * itself to 50 MB; the installed uncaught-exception handler logs a full stack trace. logs() joins
 * every file under FileUtil.LOG_ROOT, and each test polls it with waitFor. A System.nanoTime mark
 * keeps lines left by earlier runs from matching.
 */
package com.calreria.baseline;

import static com.valnedor.xiangu.TestSupport.waitFor;
import static org.junit.Assert.*;

import com.calreria.baseline.framework.util.FileUtil;
import com.calreria.baseline.framework.util.log.LogUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valnedor.xiangu.TestSupport;
import com.valnedor.xiangu.client.modular.webview.H5WebViewActivityTest;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 58: logging to the log file when is_log_out is on, and the crash handler's stack trace; job 1's image disk cache. */
@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

    private static String logs() {
        StringBuilder all = new StringBuilder();
        // LOG_ROOT has to exist as a directory; otherwise listFiles gives null and the loop
        // throws.
        for (File f : new File(FileUtil.LOG_ROOT).listFiles()) {
            try {
                all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // Rethrown unchecked, so callers need not handle IOException and a failed read
                // fails the test.
                throw new AssertionError(e);
            }
        }
        return all.toString();
    }

    @Test
    public void withLogOutOnAnswersReachTheLogFileErrorsAlways() {
        String mark = "mark" + System.nanoTime();
        LogUtil.i("test", "info-off-" + mark);
        LogUtil.e("test", "error-off-" + mark);
        // The error line is logged after the info line, so waiting for it gives the info line the
        // same chance to be written before the final check.
        waitFor(() -> logs().contains("E/test:  error-off-" + mark));

        // The flag is static, so the finally puts it back and later tests don't log info lines.
        BaseDateConfig.IS_LOG_OUT = true; // is_log_out=true in the config
        try {
            TestSupport.startServer();
            H5WebViewActivityTest.openArticle("3");
            waitFor(() -> logs().contains("I/info:  {\"result\":200") && logs().contains("春笋怎么吃"));
        } finally {
            BaseDateConfig.IS_LOG_OUT = false;
        }
        // Turning logging on afterwards does not bring back the info line logged while it was off.
        assertFalse(logs().contains("info-off-" + mark));
    }

    /** Job 1: the image disk cache keeps at most 50 MB, dropping the least recently used image. */
    @Test
    public void imageDiskCacheKeepsAtMostFiftyMegabytes() throws Exception {
        DiskCache cache = ImageLoader.getInstance().getDiskCache();
        String url = "http://img.example/" + System.nanoTime();
        // Two 26 MB files come to 54,525,952 bytes, more than the 52,428,800 bytes (50 << 20) the
        // cache may keep, so one must be evicted.
        cache.save(url + "/a.jpg", new ByteArrayInputStream(new byte[26 << 20]), null);
        cache.save(url + "/b.jpg", new ByteArrayInputStream(new byte[26 << 20]), null);
        waitFor(() -> Arrays.stream(cache.getDirectory().listFiles()).mapToLong(File::length).sum() <= 50 << 20);
        // Cleared so the remaining file doesn't fill the cache for other tests.
        cache.clear();
    }

    /** The handler the app installs writes the crash's stack trace, causes included, to the log file. */
    @Test
    public void crashHandlerWritesTheStackTrace() throws Exception {
        MyApplication.ExceptionHandler handler = MyApplication.ExceptionHandler.getInstance();
        // The singleton must be the thread default, meaning the application installed it at start.
        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        String mark = "crash" + System.nanoTime();
        // its logging step only: uncaughtException goes on to kill the process
        Method logging = MyApplication.ExceptionHandler.class.getDeclaredMethod("handleException", Throwable.class);
        logging.setAccessible(true);
        // It returns true once it has handled the throwable; the cause chain tests the "Caused by"
        // output.
        assertTrue((Boolean) logging.invoke(handler, new IllegalStateException(mark, new IOException("disk full"))));
        waitFor(() -> logs().contains("E/MyApplication:  java.lang.IllegalStateException: " + mark)
                && logs().contains("Caused by: java.io.IOException: disk full")
                && logs().contains("at " + MyApplicationTest.class.getName() + ".crashHandlerWritesTheStackTrace"));
    }
}
