// Stand-in for an HMS Video Editor lane (renderer not rebuilt): an ordered list of assets with their times.
package com.huawei.hms.videoeditor.sdk.lane;

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset;
import java.util.ArrayList;
import java.util.List;

public class HVELane {
    public enum HVETrimType { TRIM_IN, TRIM_OUT }

    protected final List<HVEAsset> assets = new ArrayList<>();
    private final int index;

    HVELane(int index) { this.index = index; }

    public int getIndex() { return index; }

    public List<HVEAsset> getAssets() { return assets; }

    public long getEndTime() {
        long end = 0;
        for (HVEAsset a : assets) end = Math.max(end, a.getEndTime());
        return end;
    }

    protected <T extends HVEAsset> T add(T asset, long startTime) {
        asset.place(index, assets.size(), startTime);
        assets.add(asset);
        return asset;
    }

    /** Puts a removed asset back at its start time (undo of a removal). */
    public HVEAsset restoreAsset(HVEAsset asset) {
        return add(asset, asset.getStartTime());
    }

    /** Moves an asset to a new start time (ms), keeping its length. */
    public boolean moveAsset(int assetIndex, long startTime) {
        if (assetIndex < 0 || assetIndex >= assets.size() || startTime < 0) return false;
        HVEAsset a = assets.get(assetIndex);
        a.place(index, assetIndex, startTime);
        return true;
    }

    public boolean removeAsset(int assetIndex) {
        if (assetIndex < 0 || assetIndex >= assets.size()) return false;
        assets.remove(assetIndex);
        for (int i = 0; i < assets.size(); i++) assets.get(i).place(index, i, assets.get(i).getStartTime());
        return true;
    }

    /**
     * Cuts {@code deltaMs} off the start (TRIM_IN) or end (TRIM_OUT) of an asset; a negative delta gives
     * back trimmed media. Refused (false) when the result would leave the source media or be shorter
     * than 100 ms.
     */
    public boolean cutAsset(int assetIndex, long deltaMs, HVETrimType type) {
        HVEAsset a = assets.get(assetIndex);
        long trimIn = a.getTrimIn() + (type == HVETrimType.TRIM_IN ? deltaMs : 0);
        long trimOut = a.getTrimOut() + (type == HVETrimType.TRIM_OUT ? deltaMs : 0);
        long length = a.getOriginLength() - trimIn - trimOut;
        if (trimIn < 0 || trimOut < 0 || length < 100) return false;
        a.trim(trimIn, trimOut);
        return true;
    }
}
