/*
 * Holds one download's identity and progress, and travels between components as a Parcelable. Only
 * id and url are fixed. Status, save path, sizes, mime type and retry flag can be set, and are set
 * when a row is read back. Equality and hashing use the id alone, so two copies of one task match
 * in sets and maps whatever their progress.
 */
package com.welretra.network.download.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One download: its URL and its progress. Equal tasks have the same id.
 * Status: 1 queued, 2 running, 4 paused, 8 stopped, 16 done, 32 failed, 64 canceled.
 */
public class DownloadTask implements Parcelable {
    private final String id;
    private final String url;
    /**
     * One of the codes in the class comment, which are powers of two; DownloadProvider tests for
     * 16 as done.
     */
    private int status;
    private String downloadSavePath;
    private long downloadTotalSize;
    private long downloadFinishedSize;
    private String mimeType;
    private int isRetryState;

    public DownloadTask(String id, String url) {
        this.id = id;
        this.url = url;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side without the
     * other mixes up every field after it.
     */
    protected DownloadTask(Parcel in) {
        id = in.readString();
        url = in.readString();
        status = in.readInt();
        downloadSavePath = in.readString();
        downloadTotalSize = in.readLong();
        downloadFinishedSize = in.readLong();
        mimeType = in.readString();
        isRetryState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeInt(status);
        dest.writeString(downloadSavePath);
        dest.writeLong(downloadTotalSize);
        dest.writeLong(downloadFinishedSize);
        dest.writeString(mimeType);
        dest.writeInt(isRetryState);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so this returns 0.
        return 0;
    }

    /**
     * CREATOR must be public, static and named this way for Android to rebuild tasks from a
     * Parcel.
     */
    public static final Creator<DownloadTask> CREATOR = new Creator<DownloadTask>() {
        @Override
        public DownloadTask createFromParcel(Parcel in) {
            return new DownloadTask(in);
        }

        @Override
        public DownloadTask[] newArray(int size) {
            return new DownloadTask[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof DownloadTask && id.equals(((DownloadTask) o).id);
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals by hashing the same id.
        return id.hashCode();
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDownloadSavePath() {
        return downloadSavePath;
    }

    public void setDownloadSavePath(String downloadSavePath) {
        this.downloadSavePath = downloadSavePath;
    }

    public long getDownloadTotalSize() {
        return downloadTotalSize;
    }

    public void setDownloadTotalSize(long downloadTotalSize) {
        this.downloadTotalSize = downloadTotalSize;
    }

    public long getDownloadFinishedSize() {
        return downloadFinishedSize;
    }

    public void setDownloadFinishedSize(long downloadFinishedSize) {
        this.downloadFinishedSize = downloadFinishedSize;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getIsRetryState() {
        return isRetryState;
    }

    public void setIsRetryState(int isRetryState) {
        this.isRetryState = isRetryState;
    }
}
