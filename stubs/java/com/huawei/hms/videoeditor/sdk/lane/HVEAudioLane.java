// Stand-in for an HMS Video Editor audio lane (renderer not rebuilt): audio assets at given start times.
package com.huawei.hms.videoeditor.sdk.lane;

import android.media.MediaMetadataRetriever;
import com.huawei.hms.videoeditor.sdk.asset.HVEAudioAsset;

public class HVEAudioLane extends HVELane {
    public HVEAudioLane(int index) { super(index); }

    /** Adds the audio file at startTime (ms); its length comes from the platform's MediaMetadataRetriever. */
    public HVEAudioAsset appendAudioAsset(String path, long startTime) {
        long length = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (d != null && Long.parseLong(d) > 0) length = Long.parseLong(d);
        } catch (RuntimeException ignored) {
        } finally {
            try { retriever.release(); } catch (Exception ignored) { }
        }
        if (length <= 0) return null;
        return add(new HVEAudioAsset(path, length), startTime);
    }
}
