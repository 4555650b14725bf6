// Stand-in for the HMS Video Editor timeline (renderer not rebuilt): it holds the lanes of assets and
// effects, their times in ms, and the play clock's position.
package com.huawei.hms.videoeditor.sdk;

import com.huawei.hms.videoeditor.sdk.lane.HVEAudioLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEEffectLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEStickerLane;
import com.huawei.hms.videoeditor.sdk.lane.HVEVideoLane;
import java.util.ArrayList;
import java.util.List;

public class HVETimeLine {
    private final List<HVEVideoLane> videoLanes = new ArrayList<>();
    private final List<HVEAudioLane> audioLanes = new ArrayList<>();
    private final List<HVEStickerLane> stickerLanes = new ArrayList<>();
    private final List<HVEEffectLane> effectLanes = new ArrayList<>();
    private long currentTime;

    public HVETimeLine() { videoLanes.add(new HVEVideoLane(0)); }

    public List<HVEVideoLane> getAllVideoLane() { return videoLanes; }

    public List<HVEAudioLane> getAllAudioLane() { return audioLanes; }

    public HVEAudioLane appendAudioLane() {
        HVEAudioLane lane = new HVEAudioLane(audioLanes.size());
        audioLanes.add(lane);
        return lane;
    }

    public HVEStickerLane getStickerLane(int index) { return stickerLanes.get(index); }

    public HVEEffectLane getEffectLane(int index) { return effectLanes.get(index); }

    /** End of the last asset on any lane, in ms. */
    public long getDuration() {
        long end = 0;
        List<com.huawei.hms.videoeditor.sdk.lane.HVELane> all = new ArrayList<>(videoLanes);
        all.addAll(audioLanes);
        all.addAll(stickerLanes);
        for (com.huawei.hms.videoeditor.sdk.lane.HVELane lane : all) end = Math.max(end, lane.getEndTime());
        return end;
    }

    public long getCurrentTime() { return currentTime; }

    void setCurrentTime(long time) { currentTime = time; }
}
