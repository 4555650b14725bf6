package com.welretra.network.download.video;

import java.io.File;

/**
 * Where files go, how often a download is retried, and how many run at once.
 */
public class DownloadConfig {
    private final String downloadSavePath;
    private final int retryTime;
    private final int maxDownloadThread;

    public DownloadConfig(String downloadSavePath, int retryTime, int maxDownloadThread) {
        this.downloadSavePath = downloadSavePath;
        this.retryTime = retryTime;
        this.maxDownloadThread = maxDownloadThread;
    }

    /**
     * saveFolder under the app's files folder, 3 retries, 3 downloads at once.
     */
    public static DownloadConfig getDefaultDownloadConfig(DownloadManager manager, String saveFolder) {
        return new DownloadConfig(new File(manager.context.getFilesDir(), saveFolder).getAbsolutePath(), 3, 3);
    }

    public DownloadProvider getProvider(DownloadManager manager) {
        return new DownloadProvider(manager.context);
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public int getRetryTime() {
        return retryTime;
    }

    public int getMaxDownloadThread() {
        return maxDownloadThread;
    }
}
