/*
 * Keeps a process-wide registry of downloads, keyed by a generated file id, and starts or cancels
 * them through DownLoadService. enqueue() checks the URL scheme, derives the file name and save
 * path, stores the FileDownInfo and returns the id. executeDownload() then sends a start intent
 * using the context saved by enqueue() and marks the entry unfinished. query() and the other
 * getters read this map, while delete() marks an entry finished, drops its observer and sends a
 * cancel intent. Observers live in a static map kept apart from the download entries.
 */
package com.calreria.baseline.framework.downloader;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.calreria.baseline.framework.util.FileUtil;
import com.calreria.baseline.framework.util.StringUtil;
import com.calreria.baseline.framework.util.ToastUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FileDownLoad {

    //文件下载信息 <文件id，文件对象>
    private Map<String, FileDownInfo> filesMap = new HashMap<>();

    //文件下载监听器 <文件id，文件下载监听器>
    private static Map<String, DownLoadObserver> downLoadObservers = new HashMap<>();

    //上下文
    private Context context;

    /**
     * The instance is created on the first call to getInstance(), and class initialisation makes
     * that happen only once.
     */
    private static class FileDownLoadHolder {
        final static FileDownLoad INSTANCE = new FileDownLoad();
    }

    public static FileDownLoad getInstance() {
        return FileDownLoadHolder.INSTANCE;
    }

    public void init() {
        filesMap.clear();
        downLoadObservers.clear();
    }

    /**
     * 根据文件id获取文件下载的路径
     *
     * @param fileid 文件id
     * @return 文件路径
     */
    public String getFilepath(String fileid) {
        return filesMap.get(fileid) == null ? "" : filesMap.get(fileid).filepath;
    }

    /**
     * 根据文件id获取文件名
     *
     * @param fileid 文件id
     * @return 文件名
     */
    public String getFilename(String fileid) {
        return filesMap.get(fileid) == null ? "" : filesMap.get(fileid).filename;
    }

    /**
     * 根据文件id获取文件下载信息
     *
     * @param fileid 文件id
     * @return 文件下载信息
     */
    public FileDownInfo getFileDownInfo(String fileid) {
        return null == filesMap ? null : filesMap.get(fileid);
    }

    /**
     * 根据文件id查询文件是否下载
     *
     * @param fileid 文件id
     * @return true 下载中(下载中不允许调用下载服务,否则会被多次触发下载) false 文件已下载完成可以执行下载服务
     */
    public boolean query(String fileid) {
        // An entry counts as downloading only while finished is false. Because FileDownInfo starts
        // with finished set to true, an enqueued file reads false until executeDownload() runs.
        return (null == filesMap.get(fileid) || filesMap.get(fileid).finished) ? false : true;
    }

    /**
     * 根据文件ID获取文件url
     *
     * @param fileid 文件id
     * @return 文件url
     */
    public String getUrl(String fileid) {
        return filesMap.get(fileid) == null ? "" : filesMap.get(fileid).url;
    }

    /**
     * 更新文件下载完成状态
     *
     * @param fileid 文件id
     * @param finished 是否完成
     */
    public void updateStatus(String fileid, boolean finished) {
        if (null != filesMap.get(fileid)) {
            filesMap.get(fileid).finished = finished;
        }
    }

    /**
     * 删除指定下载
     */
    public void delete(String fileid) {
        if (!StringUtil.isEmpty(fileid)) {
            // Marking the entry finished first makes query() report false at once, before the
            // service handles the cancel.
            updateStatus(fileid, true);
            unregisterObserver(fileid);
            if (context != null) {
                Intent it = new Intent(context, DownLoadService.class);
                it.putExtra("fileid", fileid);
                it.setAction("cancel");
                context.startService(it);
            }
        }
    }

    /**
     * 删除所有下载
     */
    public void deleteAll() {
        Iterator<Map.Entry<String, FileDownInfo>> it = filesMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, FileDownInfo> item = it.next();
            delete(item.getKey());
            // delete() never touches filesMap, so removal goes through the iterator to avoid a
            // concurrent modification error.
            it.remove();
        }

    }

    public void registerObserver(String fileid, DownLoadObserver downLoadObserver) {
        downLoadObservers.put(fileid, downLoadObserver);
    }

    public void unregisterObserver(String fileid) {
        downLoadObservers.remove(fileid);
    }

    public DownLoadObserver getObserver(String fileid) {
        return downLoadObservers.get(fileid);
    }

    /**
     * 加入下载队列，等待下载
     *
     * @param context 上下文
     * @param downInfo 文件下载信息
     * @return 文件id
     */
    public String enqueue(Context context, FileDownInfo downInfo) {
        this.context = context;
        String urlString = downInfo.url;
        if (null == urlString) throw new NullPointerException("urlString is null");
        Uri uri = Uri.parse(urlString);
        String scheme = uri.getScheme();
        if (scheme == null || (!scheme.equals("http") && !scheme.equals("https"))) {
            ToastUtil.shortShow("Can only download HTTP/HTTPS URIs: " + urlString);
            throw new IllegalArgumentException("Can only download HTTP/HTTPS URIs: " + urlString);
        }
        String fileid = StringUtil.getRandomNumbers(5);
        //从url中解析文件名
        if (urlString.indexOf("=") > 0) {
            downInfo.filename = urlString.split("=")[urlString.split("=").length - 1];
        } else {
            downInfo.filename = urlString.split("/")[urlString.split("/").length - 1];
        }
        // Cuts the name down to its final path component and throws on . or .., so the save path
        // is always a direct child of FileUtil.CLIENT_ROOT.
        downInfo.filename = lastPathSegment(downInfo.filename);
        //生成文件保存路径
        File f = new File(FileUtil.CLIENT_ROOT);
        if (!f.exists()) {
            f.mkdirs();
        }
        downInfo.filepath = FileUtil.CLIENT_ROOT + "/" + downInfo.filename;
        filesMap.put(fileid, downInfo);
        return fileid;
    }

    private static String lastPathSegment(String name) {
        String segment = new File(name).getName();
        if (segment.equals(".") || segment.equals("..")) {
            throw new IllegalArgumentException("Invalid file name: " + name);
        }
        return segment;
    }

    public void executeDownload(String fileid) {
        // 启动服务
        Intent it = new Intent(context, DownLoadService.class);
        it.putExtra("fileid", fileid);
        it.setAction("start");
        context.startService(it);
        // startService() only queues the intent, so the status is set right after it. From here
        // on, query() reports the download as active.
        updateStatus(fileid, false);
    }

    //文件下载信息
    public static class FileDownInfo {
        public String url;
        public String filepath;
        public String filename;
        public boolean finished = true;
        public boolean notificationVisibility = false;
        public int notifyIcon = 0;
        /**
         * When notifyIcon is 0 and notifyText is empty, DownloadNotifier falls back to the
         * launcher icon and a bare status text.
         */
        public String notifyText = "";
    }
}
