package com.callevex.vedioc.vc.panl.bean;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect;

/**
 * One item of a sub-material track: either a visible asset (audio, sticker, text, pip) or an effect,
 * with the times the track views read (ms).
 */
public abstract class CustomSubHVEAsset {
    public enum SubHVEAssetType { AUDIO, STICKER, WORD, VIDEO, IMAGE, EFFECT, FILTER }

    public abstract String getUuid();

    public abstract SubHVEAssetType getSubType();

    public abstract long getStartTime();

    public abstract long getEndTime();

    public long getTrimIn() { return 0; }

    public long getTrimOut() { return 0; }

    public float getSpeed() { return 1f; }

    public long getDuration() { return getEndTime() - getStartTime(); }

    public long getOriginLength() { return getDuration(); }

    public String getPath() { return ""; }

    public abstract int getLaneIndex();

    public abstract int getIndex();

    public boolean isVisibleAsset() { return false; }

    public HVEAsset getVisibleAsset() { return null; }

    public HVEEffect getEffectAsset() { return null; }

    public boolean isFilter() { return getSubType() == SubHVEAssetType.FILTER; }
}
