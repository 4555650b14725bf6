// Stand-in for an HMS Video Editor effect (filter, transition...; renderer not rebuilt): its type, name,
// times and integer values ("from"/"to" for a transition).
package com.huawei.hms.videoeditor.sdk.effect;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class HVEEffect {
    public enum HVEEffectType { NORMAL, FILTER, TRANSITION }

    public static class Options {
        private final String effectName;
        public Options(String effectName) { this.effectName = effectName; }
        public String getEffectName() { return effectName; }
    }

    private final String uuid = UUID.randomUUID().toString();
    private final HVEEffectType effectType;
    private final Options options;
    private final Map<String, Integer> intValues = new HashMap<>();
    private long startTime;
    private long duration;
    private int laneIndex;
    private int index;

    public HVEEffect(HVEEffectType effectType, Options options, long startTime, long duration) {
        this.effectType = effectType;
        this.options = options;
        this.startTime = startTime;
        this.duration = duration;
    }

    public String getUuid() { return uuid; }
    public HVEEffectType getEffectType() { return effectType; }
    public Options getOptions() { return options; }
    public long getStartTime() { return startTime; }
    public long getEndTime() { return startTime + duration; }
    public long getDuration() { return duration; }
    public int getLaneIndex() { return laneIndex; }
    public int getIndex() { return index; }
    public int getIntVal(String key) { Integer v = intValues.get(key); return v == null ? 0 : v; }
    public void setIntVal(String key, int value) { intValues.put(key, value); }
}
