/*
 * Downloads one task's URL into a file on a pool thread and reports each phase to an
 * IRemoteDownloadListener, resuming from any bytes already on disk. Other threads steer it only
 * through the volatile flags. Pause makes the read loop wait on this object's monitor, and resume,
 * stop and cancel wake it with notify; stop and cancel also end the loop, so run reports a stop or
 * a cancel. run calls initConnection before buildDownloadFile opens the output for appending, so a
 * file deleted while connecting is recreated empty. An IOException restarts the whole attempt
 * until tryTimes passes retryTime.
 */
package com.welretra.network.download.video;

import android.text.TextUtils;

import com.privetix.util.encode.MD5Utils;
import com.privetix.util.file.FileUtils;
import com.welretra.tools.log.CLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class RemoteDownloadOperator implements Runnable {
    /**
     * Minimum milliseconds between two progress reports and speed samples in run.
     */
    public static final int REFRESH_TIME = 600;// ms
    public static final int BUFFER_SIZE = 8192;//1024*8

    public DownloadTask task;
    public String downloadSavePath;
    /**
     * Compared with tryTimes in run's IOException handler: failure is reported only once tryTimes
     * exceeds it, so with 3 the fifth failing attempt ends the task.
     */
    public int retryTime = 3;//尝试次数
    public int tryTimes;//己尝试次数
    public IRemoteDownloadListener manager;
    /**
     * Absolute path of the output file, set by buildDownloadFile and copied into the task on each
     * attempt.
     */
    public String filePath;

    /**
     * stopFlag ends the read loop and cancelFlag then decides whether run reports a cancel or a
     * stop; exitFlag makes run return without any callback.
     */
    public volatile boolean stopFlag;
    public volatile boolean cancelFlag;
    public volatile boolean pauseFlag;
    public volatile boolean exitFlag;

    /**
     * @param manager          Download Manager
     * @param downloadSavePath 下载保存地址
     */
    public RemoteDownloadOperator(int retryTime,IRemoteDownloadListener manager, String downloadSavePath, DownloadTask task) {

        CLog.trace();
        this.task = task;
        this.downloadSavePath = downloadSavePath;
        this.manager = manager;
        this.retryTime=retryTime;
        this.tryTimes=0;

    }

    /**
     * 由界面线程调用，暂停下载
     */
    public void pauseDownload() {
        CLog.trace();
        // Repeated pause requests change nothing; the flag alone makes the read loop block after
        // its current chunk.
        if (pauseFlag) {
            return;
        }
        pauseFlag = true;
    }

    /**
     * 由界面线程调用,恢复下载
     */
    public void resumeDownload() {
        CLog.trace();
        if (!pauseFlag) {
            return;
        }
        pauseFlag = false;
        // notify must hold this object's monitor, the one the read loop waits on; status 2 is the
        // value the service assigns to a running task.
        synchronized (this) {
            task.setStatus(2);
            pauseFlag = false;
            notify();
        }
    }

    public void stopDownload() {
        CLog.trace();
        // cancelFlag is cleared so that run takes the stop branch, which keeps the partial file
        // and calls onDownloadStop.
        cancelFlag = false;// 是否是从界面取消下载的标识
        stopFlag = true;

        // Only a paused loop is waiting, so notify is needed only then; a running loop sees
        // stopFlag before its next read.
        if (pauseFlag) {
            synchronized (this) {//同步线程对象锁,notify()必须在synchronized(...)同步块中执行
                pauseFlag = false;
                //解锁对象的wait状态
                notify();
            }
        }
    }

    /**
     * 恢复线程的暂停状态,使控制状态变为不暂停
     * */
    public void stopDownLoadFromPauseStatus(){
        // Unlike stopDownload, this clears pause and notifies whatever the pause flag was.
        CLog.trace();
        cancelFlag = false;// 是否是从界面取消下载的标识
        stopFlag = true;
        pauseFlag = false;
        synchronized (this) {//同步线程对象锁,notify()必须在synchronized(...)同步块中执行
            //转成非暂停状态
            pauseFlag = false;
            //解锁对象的wait状态
            notify();
        }
    }

    public void cancelDownload() {
        CLog.trace();
        // Setting both flags makes run call onDownloadCanceled instead of onDownloadStop; if run
        // has not started yet, it reports the cancel at once.
        cancelFlag = true;// 是否是从界面取消下载的标识
        stopFlag = true;
        if (pauseFlag) {
            synchronized (this) {
                pauseFlag = false;
                notify();
            }
        }
    }

    public void exit() {
        // Only sets the flag; run checks it before each attempt and around every read, then
        // returns without reporting anything.
        exitFlag = true;
    }

    @Override
    public void run() {
        CLog.trace();
        // Flags set before the pool starts this task end the run early: exit silently, cancel with
        // a callback.
        if (exitFlag) return;
        // 是否是从界面取消下载的标识
        // 取消下载
        if (cancelFlag) {
            manager.onDownloadCanceled(task);
            return;
        }
        // Each pass is one attempt; only an IOException leads to another pass, and every other
        // path returns.
        while (true) {
            if (exitFlag) return;
            FileOutputStream fos = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            try {

                // Connecting first lets initConnection delete an outdated partial file before
                // buildDownloadFile reopens the path for appending.
                conn = initConnection();
                fos = buildDownloadFile();
                task.setDownloadSavePath(filePath);
                task.setStatus(2);

                if (TextUtils.isEmpty(task.getMimeType())) {
                    task.setMimeType(conn.getContentType());
                }

                // Filled only when unknown, so a size saved by an earlier attempt is kept.
                if (task.getDownloadTotalSize() <= 0) {
                    task.setDownloadTotalSize(conn.getContentLength());
                }

                manager.onDownloadStarted(task);//下载开始

                is = conn.getInputStream();

                byte buf[] = new byte[BUFFER_SIZE];
                int len;
                // Counting starts at the bytes already on disk, so reported progress includes
                // earlier attempts.
                long totalSize = new File(filePath).length();//完成总字节数
                long lastTotalSize = totalSize;

                long timeSpent = 0L;
                long lastTimeMillis = System.currentTimeMillis();

                // The flags are checked before each read, so a stop or exit takes effect after at
                // most one more chunk.
                while (!exitFlag && !stopFlag && (len = is.read(buf)) != -1) {
                    if (exitFlag) return;
                    fos.write(buf, 0, len);
                    totalSize += len;
                    long byteSpent = totalSize - lastTotalSize;

                    timeSpent = System.currentTimeMillis() - lastTimeMillis;
                    // Speed is the bytes since the last report scaled to per second, e.g. 480000
                    // bytes over 640 ms gives 480000 * 1000 / 640 = 750000 B/s.
                    if (timeSpent > REFRESH_TIME) {
                        long traffic = byteSpent * 1000L / timeSpent;
                        CLog.trace("速度：" + readableFileSize(traffic) + "/s");
                        lastTotalSize = totalSize;
                        task.setDownloadFinishedSize(totalSize);
                        manager.updateDownloadTask(task, totalSize, traffic);
                        lastTimeMillis = System.currentTimeMillis();
                    }
                    //pauseFlag是否点击了暂停状态
                    while (!exitFlag && pauseFlag) {//只要在暂停状态就进入循环
                        if (exitFlag) return;
                        manager.onDownloadPaused(task);
                        synchronized (this) {
                            try {
                                // 暂停在此等待,暂停时不行进CPU资源调度
                                if (pauseFlag) {
                                    wait();
                                }
                            } catch (InterruptedException e) {
                                // Keeps the interrupt status and ends the task without a callback,
                                // for example when the pool is shut down with shutdownNow.
                                Thread.currentThread().interrupt();
                                return;
                            }
                        }
                        manager.onDownloadResumed(task);
                    }
                }

                // 停止或取消
                if (stopFlag) {
                    // 取消下载
                    if (cancelFlag) {
                        manager.onDownloadCanceled(task);
                        return;
                    }
                    //未完成文件正常保存
                    manager.updateDownloadTask(task, totalSize, 0);
                    manager.onDownloadStop(task);
                    return;
                }
                // The stream reached its end without a stop, which counts as success.
                manager.updateDownloadTask(task, totalSize, 0);
                manager.onDownloadSuccess(task);

                return;
            } catch (IOException e) {
                // After the increment the loop starts a fresh attempt; the finally block has
                // already closed this attempt's file, stream and connection.
                if (tryTimes > retryTime) {
                    manager.onDownloadFailed(task);
                    return;
                } else {
                    tryTimes++;
                }
            } finally {
                // Runs on every exit path, including the returns above.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    public final FileOutputStream buildDownloadFile() throws IOException {
        CLog.trace();
        File dir;
        String buildFileName;
        String md5Name;
        // The name is the MD5 of the URL plus the URL's extension, so the same URL always maps to
        // the same file under downloadSavePath and a later attempt appends to it.
        md5Name = MD5Utils.getMD5(task.getUrl());
        String mUrlExtendName = FileUtils.getFileExtendName(
                FileUtils.getFileNameByUrl(task.getUrl()));
        buildFileName = md5Name+"."+mUrlExtendName;
        dir = new File(downloadSavePath, buildFileName);

        // Missing parent directories are created; a failure becomes an IOException, which run
        // counts as a failed attempt.
        if (!dir.getParentFile().isDirectory()) {//如果文件的父目录不存在，则创建
            if (!dir.getParentFile().mkdirs()) {//需要创建目录
                throw new IOException("cannot create download folder");//判断创建好没有
            }
        }
        if (!dir.exists()) {
            dir.createNewFile();
        }

        filePath = dir.getAbsolutePath();
        // Append mode keeps bytes from earlier attempts, matching run's count that starts at the
        // file's current length.
        return new FileOutputStream(dir, true);
    }

    public final HttpURLConnection initConnection() throws IOException {

        String urlStr = getConnectUrl(task);
        CLog.trace(urlStr);
        URL url = new URL(urlStr);
        HttpURLConnection conn;
        conn = (HttpURLConnection) url.openConnection();
        // 设置超时
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        // 设置是否使用缓存
        conn.setUseCaches(true);
        //识别没有压缩的原文件连接服务器
        conn.setRequestProperty("Accept-Encoding", "identity");

        // 设置 Range 不然存在重复下载
        if (!TextUtils.isEmpty(task.getDownloadSavePath())
                && new File(task.getDownloadSavePath()).length() > 0) {
            // A Range header is sent only when the task already has a non-empty file, asking for
            // the bytes after those already stored.
            File tempFile = new File(task.getDownloadSavePath());
            //返回此抽象路径名所表示的文件的长度。如果此路径名所表示的文件不存在，或者发生 I/O 错误，则返回 0L
            try {
                conn.setRequestProperty(
                        "Range", "bytes=" + tempFile.length() + "-");
                conn.connect();
                // A 200 instead of a partial response means the server sends the whole file, so
                // the partial file is dropped and progress reset.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // 服务器返回完整内容,从头开始写入
                    tempFile.delete();
                    task.setDownloadFinishedSize(0L);
                }
                long totalSize = getTotalContentLength(conn.getHeaderFields());//获取文件总大小
                CLog.trace("file.length() = " + tempFile.length()
                        + " ， totalSize = " + totalSize);
                // If the stored file is longer than the total in Content-Range, it is deleted and
                // the task marked for retry, then the method calls itself; the file is now empty,
                // so no Range is sent and getConnectUrl adds isRetry=1.
                if (totalSize > 0) {
                    //已下载文件的大小大于总文件大小时重新下载
                    if (tempFile.length() > totalSize) {
                        //处理范围错误任务
                        handleErrorRangeTask(tempFile, task);

                        conn.disconnect();// 放弃已连接
                        return initConnection();// 重新建立连接
                    }
                }

            } catch (Exception e) {
                // Errors in the range handling are only logged; the connection is still returned
                // for run to use.
                e.printStackTrace();
            }
        }
        return conn;
    }

    //Content-Range=bytes 0-2599741/2599742
    public final long getTotalContentLength(Map<String, List<String>> headerFields) {
        long totalSize = 0L;
        if (headerFields != null) {
            List<String> ranges = headerFields.get("Content-Range");
            if (ranges != null && ranges.size() > 0) {
                String endStr = ranges.get(0);
                CLog.trace(endStr);
                if (!TextUtils.isEmpty(endStr)) {
                    // Takes everything after the slash, e.g. "bytes 100-2599741/2599742" gives
                    // 2599742; without a Content-Range header the result is 0, which
                    // initConnection treats as unknown.
                    int totalIndex = endStr.indexOf("/") + 1;
                    totalSize = Long.parseLong(
                            endStr.substring(totalIndex, endStr.length()));
                }
            }
        }
        return totalSize;    }


    /**
     * 拼接访问链接参数
     * <p/>
     * eg. http://......?xxxxxxxxxxxxxxxxxxx&isRetry=1
     */
    public final String getConnectUrl(DownloadTask task) {
        if (task.getIsRetryState() == 0) {
            return task.getUrl();
        } else {
            String url = task.getUrl();
            if (!url.contains("isRetry=1")) {
                if (url.endsWith("?") || url.endsWith("&")) {
                    url = url + "isRetry=1";
                } else if (!url.contains("?")) {
                    url = url + "?isRetry=1";
                } else {
                    url = url + "&isRetry=1";
                }
            }
            return url;
        }
    }

    /**
     * 处理范围错误任务
     */
    public final void handleErrorRangeTask(File file, DownloadTask task) {
        // Resets the task so that the next connection starts from zero and getConnectUrl tags it
        // as a retry.
        try {
            CLog.trace("delete error file");
            file.delete();
            task.setDownloadFinishedSize(0L);
            task.setIsRetryState(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 把long型数据转成可读性好的字符串形式
     */
    public final String readableFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // The unit index is the floor of log base 1024 of size, e.g. 1536 gives 1.06, so index 1
        // and "1.5KB"; sizes of 0 or less return "0" before the logarithm.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024,
                digitGroups)) + units[digitGroups];
    }
}
