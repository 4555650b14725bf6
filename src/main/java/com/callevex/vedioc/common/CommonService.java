/*
 * Exposes loading-indicator control through the router as one shared ICommonService instance,
 * passing each show and hide call straight to LoadingStatusUtil's companion so callers never
 * depend on that utility directly.
 */
package com.callevex.vedioc.common;

import android.content.Context;

import com.callevex.vedioc.common.util.LoadingStatusUtil;
import com.callevex.videoc.router.ICommonService;
import com.sankuai.waimai.router.annotation.RouterService;

@RouterService(interfaces = ICommonService.class, singleton = true)
public class CommonService implements ICommonService {
    @Override
    public void showLoading(Context context, String msg) {
        LoadingStatusUtil.Companion.showLoading(context, msg);
    }

    @Override
    public void hideLoading() {
        LoadingStatusUtil.Companion.cancelLoading();
    }
}
