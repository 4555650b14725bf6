/*
 * Adapts a timeline asset of the video editor SDK to the sub-material item type. Every getter
 * reads the wrapped asset at call time, so values follow later edits to it. Unlike the base class,
 * trim, speed, path, duration and origin length come from the asset rather than from defaults.
 */
package com.callevex.vedioc.vc.panl.bean;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;

/** A visible asset of the timeline seen as a sub-material item; it keeps the asset's uuid. */
public class SubHVEAsset extends CustomSubHVEAsset {
    private final HVEAsset asset;

    public SubHVEAsset(HVEAsset asset) { this.asset = asset; }

    @Override public String getUuid() { return asset.getUuid(); }

    @Override
    public SubHVEAssetType getSubType() {
        // AUDIO, STICKER, WORD and VIDEO map by name. Every other asset type is treated as IMAGE.
        switch (asset.getType()) {
            case AUDIO: return SubHVEAssetType.AUDIO;
            case STICKER: return SubHVEAssetType.STICKER;
            case WORD: return SubHVEAssetType.WORD;
            case VIDEO: return SubHVEAssetType.VIDEO;
            default: return SubHVEAssetType.IMAGE;
        }
    }

    @Override public long getStartTime() { return asset.getStartTime(); }
    @Override public long getEndTime() { return asset.getEndTime(); }
    @Override public long getTrimIn() { return asset.getTrimIn(); }
    @Override public long getTrimOut() { return asset.getTrimOut(); }
    @Override public float getSpeed() { return asset.getSpeed(); }
    /**
     * Uses the asset's own duration rather than the base's end minus start.
     */
    @Override public long getDuration() { return asset.getDuration(); }
    @Override public long getOriginLength() { return asset.getOriginLength(); }
    @Override public String getPath() { return asset.getPath(); }
    @Override public int getLaneIndex() { return asset.getLaneIndex(); }
    @Override public int getIndex() { return asset.getIndex(); }
    /**
     * Marks the item as visible, so track code can use getVisibleAsset. getEffectAsset keeps the
     * base's null.
     */
    @Override public boolean isVisibleAsset() { return true; }
    @Override public HVEAsset getVisibleAsset() { return asset; }
}
