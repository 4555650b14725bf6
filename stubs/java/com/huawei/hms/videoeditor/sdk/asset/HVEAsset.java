// Stand-in for an HMS Video Editor asset (renderer not rebuilt): a piece of media on a lane with its
// times in ms (start/end on the timeline, trim in/out of the source, source length, speed).
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class HVEAsset {
    public enum HVEAssetType { VIDEO, IMAGE, AUDIO, STICKER, WORD }

    private final String uuid = UUID.randomUUID().toString();
    private final String path;
    private final HVEAssetType type;
    private final long originLength;
    private final List<HVEEffect> effects = new ArrayList<>();
    private int laneIndex;
    private int index;
    private long startTime;
    private long trimIn;
    private long trimOut;
    private float speed = 1f;

    protected HVEAsset(HVEAssetType type, String path, long originLength) {
        this.type = type;
        this.path = path;
        this.originLength = originLength;
    }

    public String getUuid() { return uuid; }
    public String getPath() { return path; }
    public HVEAssetType getType() { return type; }
    public int getLaneIndex() { return laneIndex; }
    public int getIndex() { return index; }
    public float getSpeed() { return speed; }
    public long getTrimIn() { return trimIn; }
    public long getTrimOut() { return trimOut; }
    public long getOriginLength() { return originLength; }
    public long getStartTime() { return startTime; }
    public long getDuration() { return (long) ((originLength - trimIn - trimOut) / speed); }
    public long getEndTime() { return startTime + getDuration(); }
    public List<HVEEffect> getEffects() { return effects; }

    /** Called by the lanes. */
    public void place(int laneIndex, int index, long startTime) {
        this.laneIndex = laneIndex;
        this.index = index;
        this.startTime = startTime;
    }

    /** Called by the lanes. */
    public void trim(long trimIn, long trimOut) {
        this.trimIn = trimIn;
        this.trimOut = trimOut;
    }
}
