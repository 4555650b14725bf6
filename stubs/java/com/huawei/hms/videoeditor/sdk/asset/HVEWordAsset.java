// Stand-in for the HMS Video Editor text asset (renderer not rebuilt): it holds its text.
package com.huawei.hms.videoeditor.sdk.asset;

public class HVEWordAsset extends HVEAsset {
    private final String text;

    public HVEWordAsset(String text, long duration) { super(HVEAssetType.WORD, "", duration); this.text = text; }

    public String getText() { return text; }
}
