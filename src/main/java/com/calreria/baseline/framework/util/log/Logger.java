/*
 * Sends each log line to Android's Log and appends it to a text file under FileUtil.LOG_ROOT. The
 * constructor creates that folder, starts one background HandlerThread and names the file from the
 * construction time, so one Logger writes one file for its lifetime. writeLog formats a
 * timestamped line on the caller's thread and posts it; LogHandler appends it on the background
 * thread in posting order. The i, d and w levels are gated on IS_LOG_OUT.
 */
package com.calreria.baseline.framework.util.log;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.framework.util.DateUtil;
import com.calreria.baseline.framework.util.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

public class Logger {
    private Handler handler;
    private static final String LOG_TAG="Logger";
    public Logger() {
        File logRoot = new File(FileUtil.LOG_ROOT);
        if (logRoot.exists() == false) {
            logRoot.mkdirs();
        }

        HandlerThread thread = new HandlerThread("Logger");
        thread.start();

        // getLooper waits until the started thread has prepared its looper, which is why start
        // must come first.
        Looper looper = thread.getLooper();
        File logFile = new File(logRoot, DateUtil.formatTime(new Date()) + ".txt");
        handler = new LogHandler(looper, logFile);
    }

    private void writeLog(String tag, String label, String msg) {
        Message message = new Message();
        // Line format: time, two spaces, level letter, a slash, the tag, two spaces, then the
        // message.
        message.obj = DateUtil.formatTime(new Date()) + ":  " + label + "/" + tag + ":  " + msg;
        handler.sendMessage(message);
    }

    public void i(String tag, String msg) {
        if (BaseDateConfig.IS_LOG_OUT) {
            Log.i(tag, msg + "");
            writeLog(tag, "I", msg);
        }
    }

    public void d(String tag, String msg) {
        if (BaseDateConfig.IS_LOG_OUT) {
            Log.d(tag, msg);
            writeLog(tag, "D", msg + "");
        }
    }

    public void w(String tag, String msg) {
        if (BaseDateConfig.IS_LOG_OUT) {
            Log.w(tag, msg + "");
            writeLog(tag, "W", msg);
        }
    }

    // errors are always logged, regardless of IS_LOG_OUT
    public void e(String tag, String msg) {
        Log.e(tag, msg + "");
        writeLog(tag, "E", msg);
    }

    static class LogHandler extends Handler {
        private File file;

        public LogHandler(Looper looper, File file) {
            super(looper);
            this.file = file;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (file != null) {
                String message = msg.obj.toString();

                BufferedWriter writer = null;
                try {
                    // Opening in append mode for each message keeps earlier lines, and closing in
                    // finally flushes the buffer to the file.
                    writer = new BufferedWriter(new FileWriter(file, true), 1024);
                    writer.write(message);
                    writer.newLine();
                } catch (IOException e) {
                    Log.e(LOG_TAG, e.toString());
                } finally {
                    FileUtil.closeQuietly(writer);
                }
            }
        }
    }
}
