// Stand-in for the HMS Video Editor image asset (renderer not rebuilt); it keeps no key frames.
package com.huawei.hms.videoeditor.sdk.asset;

import com.huawei.hms.videoeditor.sdk.HVEKeyFrameAbility;
import java.util.ArrayList;
import java.util.List;

public class HVEImageAsset extends HVEAsset implements HVEKeyFrameAbility {
    public HVEImageAsset(String path, long originLength) { super(HVEAssetType.IMAGE, path, originLength); }

    @Override
    public List<Long> getAllKeyFrameTimestamp() { return new ArrayList<>(); }
}
