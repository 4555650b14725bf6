/*
 * Supplies list cells that show a Google native template ad in place of template entries that have
 * no id, at view index 1. Each bind either reuses a NativeAd cached by adapter position in map, or
 * starts an AdLoader request whose callback caches and shows the ad, or hides the view if loading
 * fails. The owner should call setDestroy before clearNa, so that ads arriving later are released
 * instead of cached after the cache has been destroyed.
 */
package com.callevex.vedioc.vc.ui.template.delegate;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.huawei.hms.videoeditor.template.HVETemplateInfo;
import com.callevex.vedioc.common.GoogleAdConstant;
import com.callevex.vedioc.main.R;
import com.callevex.vedioc.vc.ui.common.utils.SizeUtils;
import com.callevex.vedioc.vc.ui.template.adapter.ItemViewDelegate;
import com.callevex.vedioc.vc.ui.template.adapter.RViewHolder;

import java.util.HashMap;
import java.util.Map;

public class AdItemView implements ItemViewDelegate<HVETemplateInfo> {
    public static final String TAG = "AdItemView";
    public final Context mContext;
    public int mImageViewMaxWidth;
    /**
     * Ads keyed by adapter position. A cached entry lets a later bind of the same position reuse
     * its ad without a new request.
     */
    public HashMap<Integer, NativeAd> map;
    /**
     * Set by setDestroy. Once true, any ad that finishes loading is destroyed in the callback
     * instead of being cached or shown.
     */
    public boolean destroy = false;

    public AdItemView(Context context) {
        mContext = context;
        map = new HashMap<>();
        // Half of the screen width minus 40dp. On a 1080px screen where dp2Px gives 120px, this is
        // (1080 - 120) / 2 = 480.
        mImageViewMaxWidth = (SizeUtils.screenWidth(context) - SizeUtils.dp2Px(context, 40f)) / 2;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_ad_native_container;
    }

    @Override
    public void refreshWidthAndHeight() {
        mImageViewMaxWidth = (SizeUtils.screenWidth(mContext) - SizeUtils.dp2Px(mContext, 40f)) / 2;
    }

    @Override
    public boolean isForViewType(HVETemplateInfo hveTemplateInfo, int position, int viewIndex) {
        // Only entries whose id is null or empty match, and only when viewIndex is 1. An entry
        // with id "abc", or any viewIndex other than 1, is not handled here.
        return (hveTemplateInfo.getId() == null || "".equals(hveTemplateInfo.getId())) && viewIndex == 1;
    }

    @Override
    public void convert(RViewHolder holder, HVETemplateInfo templateInfo, int position, int viewIndex) {
        bindTemplateAd((TemplateView) holder.getView(R.id.my_ad_template), position);
    }


    private void showAd(TemplateView templateView, NativeAd ad) {
        // The zero alpha in 0x00FFFFFF makes the template background transparent, so the cell
        // behind it shows through.
        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(new ColorDrawable(0x00FFFFFF)).build();
        templateView.setStyles(styles);
        templateView.setNativeAd(ad);
        templateView.setVisibility(View.VISIBLE);
    }

    public final void bindTemplateAd(TemplateView templateView, int position) {

        // A position that has already loaded shows its cached ad and skips the network request.
        if (map.get(position) != null) {
            showAd(templateView, map.get(position));
            return;
        }

        // Each uncached bind starts its own request. Several binds of one position can be in
        // flight at once before any of them returns.
        new AdLoader.Builder(mContext, GoogleAdConstant.INSTANCE.getTEMPLATE_LIST_UNIT_ID())
                .forNativeAd(nativeAd -> {
                    if (destroy) {
                        // The ad arrived after teardown; release it instead of showing it.
                        Log.d("lxx", "nativeAd.destroy()");
                        nativeAd.destroy();
                        return;
                    }
                    if (map.get(position) != null) {
                        // Another request for this position finished first; keep that ad.
                        nativeAd.destroy();
                    } else {
                        map.put(position, nativeAd);
                    }
                    // The ad stored for the position is shown in the view captured when this bind
                    // ran.
                    showAd(templateView, map.get(position));
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        Log.e("lxx", position + ": 模板广告加载失败：" + adError.getMessage());
                        map.remove(position);
                        // Hiding the view collapses the cell, so a failed position leaves no empty
                        // ad space.
                        templateView.setVisibility(View.GONE);
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    public void clearNa() {
        // Destroys every cached ad but leaves the entries in map.
        for (Map.Entry<Integer, NativeAd> na : map.entrySet()) {
            Log.e("lxx", "销毁ad: " + na.getKey());
            na.getValue().destroy();
        }
    }

    public void setDestroy() {
        // Affects only ads still loading. Ads already cached are released by clearNa.
        destroy = true;
    }
}
