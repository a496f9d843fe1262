/*
 * Static logging front over one shared Logger: each level has a String-tag overload that forwards
 * directly, and an Object overload that first derives the tag from the object's class. Messages
 * over 1000 characters sent through w are split into pieces. When IS_LOG_OUT is set,
 * printRequestXml logs an XML string line by line at warning level.
 */
package com.calreria.baseline.framework.util.log;

import com.calreria.baseline.BaseDateConfig;
import com.calreria.baseline.framework.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

public class LogUtil {
    private static final Logger logger = new Logger();

    public static void i(String tag, String msg) {
        logger.i(tag, msg);
    }

    public static void i(Object obj, String msg) {
        String tag = getTag(obj);
        i(tag, msg);
    }

    public static void d(String tag, String msg) {
        logger.d(tag, msg);
    }

    public static void d(Object obj, String msg) {
        String tag = getTag(obj);
        d(tag, msg);
    }

    public static void w(Object obj, String msg) {
        String tag = getTag(obj);
        w(tag, msg);
    }

    public static void e(String tag, String msg) {
        logger.e(tag, msg);
    }

    public static void e(Object obj, String msg) {
        String tag = getTag(obj);
        e(tag, msg);
    }

    /**
     * getSimpleName is empty for anonymous classes, so the fallback takes the last dotted segment
     * of the full class name and cuts it at the first '$', turning a.b.Outer$1 into Outer; obj
     * must not be null.
     */
    private static String getTag(Object obj) {
        String tag;
        tag = obj.getClass().getSimpleName();
        if (StringUtil.isEmpty(tag)) {
            String[] texts = obj.getClass().getName().split("\\.");
            tag = texts[texts.length - 1].split("\\$")[0];
        }
        return tag;
    }

    public static void printRequestXml(String reqXml) {
        if (BaseDateConfig.IS_LOG_OUT) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new StringReader(reqXml));
                String line = null;
                while ((line = br.readLine()) != null) {
                    LogUtil.w("request xml:", "request xml:" + line);
                }
            } catch (IOException e) {
                e("LOG_TAG", e.toString());
            } finally {
                try {
                    if (br != null) {
                        br.close();
                        br = null;
                    }
                } catch (IOException e) {
                }
            }
        }
    }

    public static void w(String tag, String msg) {
        if (msg.length() <= 1000) {
            logger.w(tag, msg);
        } else {
            int maxLogSize = 1000;
            // Pieces run [0,1000), [1000,2000) and so on, with end clamped to the length; a
            // 2500-character message goes out as three warnings of 1000, 1000 and 500 characters.
            for (int i = 0; i * maxLogSize < msg.length(); i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                end = end > msg.length() ? msg.length() : end;
                logger.w(tag, msg.substring(start, end));
            }
        }
    }
}
