/*
 * Copies download state from one DownloadTask onto another through their getters and setters.
 */
package com.welretra.network.download.video.util;

import com.welretra.network.download.video.DownloadTask;

/**
 * Copies a task's state between two instances of the same task.
 */
public final class DownloadTaskHelper {
    private DownloadTaskHelper() {
    }

    /**
     * Overwrites status, save path, total and finished size, mime type and retry flag on to.
     * Neither argument may be null.
     */
    public static void cloneDownloadTask(DownloadTask from, DownloadTask to) {
        to.setStatus(from.getStatus());
        to.setDownloadSavePath(from.getDownloadSavePath());
        to.setDownloadTotalSize(from.getDownloadTotalSize());
        to.setDownloadFinishedSize(from.getDownloadFinishedSize());
        to.setMimeType(from.getMimeType());
        to.setIsRetryState(from.getIsRetryState());
    }
}
