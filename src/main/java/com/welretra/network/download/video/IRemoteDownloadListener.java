/*
 * Callback set through which a download worker reports each lifecycle change of a DownloadTask.
 * updateDownloadTask carries the task's finished size and current speed.
 */
package com.welretra.network.download.video;

/**
 * What a download worker reports to the service.
 */
public interface IRemoteDownloadListener {
    void onDownloadCanceled(DownloadTask task);

    void onDownloadFailed(DownloadTask task);

    void onDownloadSuccess(DownloadTask task);

    void onDownloadStop(DownloadTask task);

    void onDownloadResumed(DownloadTask task);

    void onDownloadPaused(DownloadTask task);

    void onDownloadStarted(DownloadTask task);

    void updateDownloadTask(DownloadTask task, long finishedSize, long speed);
}
