package com.callevex.vedioc.common;

import android.content.Context;

import com.callevex.vedioc.common.util.LoadingStatusUtil;
import com.callevex.videoc.router.ICommonService;
import com.sankuai.waimai.router.annotation.RouterService;

@RouterService(interfaces = ICommonService.class, singleton = true)
public class CommonService implements ICommonService {
    @Override
    public void showLoading(Context context, String msg) {
        // The msg argument is not passed on, so the indicator always shows an empty message.
        LoadingStatusUtil.Companion.showLoading(context, "");
    }

    @Override
    public void hideLoading() {
        LoadingStatusUtil.Companion.cancelLoading();
    }
}
