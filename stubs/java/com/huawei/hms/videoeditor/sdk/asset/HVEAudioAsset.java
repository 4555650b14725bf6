// Stand-in for the HMS Video Editor audio asset (renderer not rebuilt).
package com.huawei.hms.videoeditor.sdk.asset;

public class HVEAudioAsset extends HVEAsset {
    public HVEAudioAsset(String path, long originLength) { super(HVEAssetType.AUDIO, path, originLength); }
}
