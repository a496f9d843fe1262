/*
 * Base Application that subclasses complete by supplying the instance, token class, navigation
 * data and fonts. onCreate runs the set-up steps in a fixed order: store the application context,
 * initFile, initInstance, start BussinessService and load the raw "config" resource into
 * BaseDateConfig, configure the image loader, then the subclass hooks, and finally the crash
 * handler. The static context, tokenClass, baseNavBean and typeface are shared with the rest of
 * the app. For example, BaseDateConfig reads preferences through getContext, and BaseActivity
 * opens tokenClass. The nested handler logs uncaught exceptions on a separate thread and then ends
 * the process.
 */
package com.calreria.baseline;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;

import com.calreria.baseline.framework.comm.service.BussinessService;
import com.calreria.baseline.framework.exception.MyException;
import com.calreria.baseline.framework.meta.BaseNavBean;
import com.calreria.baseline.framework.util.FileUtil;
import com.calreria.baseline.framework.util.ImageLoaderUtils;
import com.calreria.baseline.framework.util.log.LogUtil;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class MyApplication extends Application {

    static final String TAG = MyApplication.class.getSimpleName();

    @SuppressLint("StaticFieldLeak")
    public static MyApplication instance;
    @SuppressLint("StaticFieldLeak")
    public static Context context;
    /**
     * token Class
     */
    public static Class<?> tokenClass;

    public static BaseNavBean baseNavBean;

    public static Typeface typeface;

    public abstract MyApplication initInstance();

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: initImageLoader builds its configuration from this static context, and
        // the preference accessors in BaseDateConfig read it through getContext.
        MyApplication.context = getApplicationContext();
        initFile();
        // The returned object is not stored here; getInstance returns the static instance field
        // instead.
        initInstance();
        // Loads configuration before the later steps, so subclass hooks can already read
        // BaseDateConfig values.
        initData();
        initImageLoader();
        // 设置Token Class
        setTokenClass();
        initNav();
        // 初始化typeface
        initFonts();
        // init exception handler
        initExceptionHandler();
    }

    public void initFile() {
    }

    private void initExceptionHandler() {
        ExceptionHandler.getInstance().init(this);
    }

    public abstract void setTokenClass();

    public abstract void initNav();

    public abstract void initFonts();

    /**
     * Relies on initFonts assigning the static typeface; if it leaves it null, every call runs
     * initFonts again.
     */
    public Typeface getTypeface() {
        if (typeface == null) {
            initFonts();
        }
        return typeface;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // sevice
        Intent service = new Intent(this, BussinessService.class);
        this.startService(service);
        // config
        int configid = getResources().getIdentifier("config", "raw", getPackageName());
        InputStream config = getResources().openRawResource(configid);
        BaseDateConfig.init(config);
    }

    private static File sExternCacheDir; // app的外部图片缓存根目录
    /**
     * 1024 * 1024 * 50 = 52,428,800 bytes.
     */
    private static final int MAX_CACHE_SIZE = 1024 * 1024 * 50;
    static private DiskCache sCacheImageLoaderDiscCache;

    private void initImageLoader() {
        File cacheFile;
        // Images go under FileUtil.IMAGE_IMAGELOADER_ROOT when external storage is ready;
        // otherwise they go to the app's internal cache directory.
        if (FileUtil.isSDCardReady()) {
            sExternCacheDir = new File(FileUtil.IMAGE_IMAGELOADER_ROOT);
            cacheFile = sExternCacheDir;
        } else {
            cacheFile = getCacheDir();
        }
        // MAX_CACHE_SIZE is the most bytes the disk cache keeps; the least recently used files go first.
        try {
            sCacheImageLoaderDiscCache = new LruDiscCache(cacheFile, new Md5FileNameGenerator(), MAX_CACHE_SIZE);
        } catch (IOException e) {
            // A folder the size-limited cache can't open is used without a limit, as UIL does.
            sCacheImageLoaderDiscCache = new UnlimitedDiscCache(cacheFile);
        }
        // Keeps one decoded size per image in memory, a 2 MB frequency-limited memory cache, and
        // four loader threads taking tasks first-in first-out. The disk cache chosen above is used
        // with MD5 file names.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .discCache(sCacheImageLoaderDiscCache)
                .defaultDisplayImageOptions(ImageLoaderUtils.DEFAULT_DISPLAY_OPTIONS)
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .threadPoolSize(4)
                .threadPriority(Thread.MAX_PRIORITY)
                .build();
        // Sets up the singleton that BaseActivity later fetches with ImageLoader.getInstance().
        ImageLoader.getInstance().init(config);
    }

    /**
     * Returns null until onCreate has run initImageLoader.
     */
    public static DiskCache getDiscCacheForCacheImageLoader() {
        return sCacheImageLoaderDiscCache;
    }

    public static synchronized MyApplication getInstance() {
        return MyApplication.instance;
    }

    /**
     * Crash handler that delegates to the previous default handler when it declines an exception,
     * and otherwise waits and kills the process.
     */
    static final class ExceptionHandler implements Thread.UncaughtExceptionHandler {
        /**
         * Debug Log Switch.
         */
        public static final boolean DEBUG = true;
        /**
         * System Default Uncaught Exception Handler.
         */
        private Thread.UncaughtExceptionHandler mDefaultHandler;
        /**
         * ExceptionHandler Instance.
         */
        private static final ExceptionHandler INSTANCE = new ExceptionHandler();
        /**
         * Context.
         */
        private MyApplication mContext;

        /**
         * private constructor.
         */
        private ExceptionHandler() {
        }

        /**
         * get Instance.
         */
        public static ExceptionHandler getInstance() {
            return INSTANCE;
        }

        /**
         * Saves the current default handler before replacing it, so uncaughtException can still
         * delegate to it.
         */
        public void init(MyApplication ctx) {
            // set current context
            mContext = ctx;
            // set current default Uncaught Handler.
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            // set current Uncaught Handler to CrashHandler.
            Thread.setDefaultUncaughtExceptionHandler(this);
        }

        /**
         * handleException returns false only for a null Throwable, so delegation happens only in
         * that case when a previous handler exists. Any non-null exception, or a null one with no
         * previous handler, ends in the sleep and kill path.
         */
        @Override
        public void uncaughtException(Thread thread, Throwable ex) {
            // Handle current Uncaught Exception by yourself.
            if (!handleException(ex) && mDefaultHandler != null) {
                // Handle current Uncaught Exception by system itself.
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                try {
                    // The four-second pause gives the logging thread started in handleException
                    // time to run before the process is killed; an interrupt shortens it silently.
                    Thread.sleep(4000);
                } catch (InterruptedException e) {
                }
                // exit current process while uncaughtException
                android.os.Process.killProcess(android.os.Process.myPid());
                // Reached only if killProcess has not ended the process already; it exits with
                // status 10.
                System.exit(10);
            }
        }

        /**
         * Always starts the logging thread and reports the exception as handled when it is
         * non-null.
         */
        private boolean handleException(final Throwable ex) {
            if (ex == null) {
                return false;
            }
            // Run a thread to log the Uncaught Exception.
            new Thread() {
                @Override
                public void run() {
                    // prepare gives this thread a Looper, and loop then blocks, so the thread
                    // keeps running until the process is killed.
                    Looper.prepare();

                    LogUtil.e(TAG, MyException.getExceptionMsg(ex));

                    Looper.loop();
                }
            }.start();
            return true;
        }
    }
}
