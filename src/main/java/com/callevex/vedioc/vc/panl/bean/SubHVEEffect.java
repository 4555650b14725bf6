/*
 * Adapts a timeline effect to the sub-material item type. Trim, speed and path keep the base
 * defaults (0, 0, 1, empty), and duration is end minus start.
 */
package com.callevex.vedioc.vc.panl.bean;

import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

/** An effect (or filter) of the timeline seen as a sub-material item; it keeps the effect's uuid. */
public class SubHVEEffect extends CustomSubHVEAsset {
    private final HVEEffect effect;

    public SubHVEEffect(HVEEffect effect) { this.effect = effect; }

    @Override public String getUuid() { return effect.getUuid(); }

    @Override
    public SubHVEAssetType getSubType() {
        // Only the FILTER effect type maps to FILTER, which makes isFilter true. Every other type
        // is EFFECT.
        return effect.getEffectType() == HVEEffect.HVEEffectType.FILTER ? SubHVEAssetType.FILTER : SubHVEAssetType.EFFECT;
    }

    @Override public long getStartTime() { return effect.getStartTime(); }
    @Override public long getEndTime() { return effect.getEndTime(); }
    @Override public int getLaneIndex() { return effect.getLaneIndex(); }
    @Override public int getIndex() { return effect.getIndex(); }
    /**
     * getVisibleAsset keeps the base's null, and isVisibleAsset stays false.
     */
    @Override public HVEEffect getEffectAsset() { return effect; }
}
