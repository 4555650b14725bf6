/*
 * Declares the callbacks one download task reports: start, pause, resume, a start from the stopped
 * state, success, cancel, failure, retry, and progress updates carrying a size and a speed.
 */
package com.welretra.network.download.video;

/**
 * One task's events, called on the UI thread.
 */
public interface DownloadListener {
    void onDownloadStart(DownloadTask task);

    void onDownloadPaused(DownloadTask task);

    void onDownloadResumed(DownloadTask task);

    void onDownloadFromStopStatus(DownloadTask task);

    void onDownloadSuccessed(DownloadTask task);

    void onDownloadCanceled(DownloadTask task);

    void onDownloadFailed(DownloadTask task);

    void onDownloadRetry(DownloadTask task);

    void onDownloadUpdated(DownloadTask task, long totalSize, long speed);
}
