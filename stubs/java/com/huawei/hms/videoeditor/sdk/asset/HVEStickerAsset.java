// Stand-in for the HMS Video Editor sticker asset (renderer not rebuilt): its thumbnail is the picture
// file decoded with BitmapFactory.
package com.huawei.hms.videoeditor.sdk.asset;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class HVEStickerAsset extends HVEAsset {
    public HVEStickerAsset(String path, long duration) { super(HVEAssetType.STICKER, path, duration); }

    public Bitmap getThumbNail() { return BitmapFactory.decodeFile(getPath()); }
}
