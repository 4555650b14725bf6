// Stand-in for an HMS Video Editor effect lane (renderer not rebuilt): an ordered list of effects.
package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;
import java.util.ArrayList;
import java.util.List;

public class HVEEffectLane {
    private final List<HVEEffect> effects = new ArrayList<>();

    public List<HVEEffect> getEffects() { return effects; }

    public boolean removeEffect(int index) {
        if (index < 0 || index >= effects.size()) return false;
        effects.remove(index);
        return true;
    }
}
