// Stand-in for an HMS Video Editor sticker lane (renderer not rebuilt).
package com.huawei.hms.videoeditor.sdk.lane;

public class HVEStickerLane extends HVELane {
    public HVEStickerLane(int index) { super(index); }
}
