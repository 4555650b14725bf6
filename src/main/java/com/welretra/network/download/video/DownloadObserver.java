package com.welretra.network.download.video;

/**
 * Every task's events, called on the UI thread.
 */
public interface DownloadObserver extends DownloadListener {
    void onDownloadTaskStatusChanged(DownloadTask task);

    void onDownloadAddToDB(DownloadTask task);
}
