// Stand-in for the HMS Video Editor main (video) lane (renderer not rebuilt): clips follow each other
// with no gap; a video's length is read with the platform's MediaMetadataRetriever, a picture lasts 3 s.
package com.huawei.hms.videoeditor.sdk.lane;

import android.media.MediaMetadataRetriever;
import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEImageAsset;
import com.huawei.hms.videoeditor.sdk.asset.HVEVideoAsset;

public class HVEVideoLane extends HVELane {
    public static final long IMAGE_DURATION = 3000;

    public HVEVideoLane(int index) { super(index); }

    public HVEVideoAsset appendVideoAsset(String path) {
        long length = 0;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (d != null) length = Long.parseLong(d);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try { retriever.release(); } catch (Exception ignored) { }
        }
        if (length <= 0) return null;
        return add(new HVEVideoAsset(path, length), getEndTime());
    }

    public HVEImageAsset appendImageAsset(String path) {
        return add(new HVEImageAsset(path, IMAGE_DURATION), getEndTime());
    }

    @Override
    public boolean removeAsset(int assetIndex) {
        boolean removed = super.removeAsset(assetIndex);
        relayout();
        return removed;
    }

    @Override
    public boolean cutAsset(int assetIndex, long deltaMs, HVETrimType type) {
        boolean cut = super.cutAsset(assetIndex, deltaMs, type);
        relayout();
        return cut;
    }

    private void relayout() {
        long start = 0;
        for (HVEAsset a : assets) {
            a.place(getIndex(), a.getIndex(), start);
            start = a.getEndTime();
        }
    }
}
