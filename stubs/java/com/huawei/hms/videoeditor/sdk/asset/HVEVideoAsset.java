// Stand-in for the HMS Video Editor video asset (renderer not rebuilt); it keeps no key frames.
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.HVEKeyFrameAbility;
import java.util.ArrayList;
import java.util.List;

public class HVEVideoAsset extends HVEAsset implements HVEKeyFrameAbility {
    public HVEVideoAsset(String path, long originLength) { super(HVEAssetType.VIDEO, path, originLength); }

    @Override
    public List<Long> getAllKeyFrameTimestamp() { return new ArrayList<>(); }
}
