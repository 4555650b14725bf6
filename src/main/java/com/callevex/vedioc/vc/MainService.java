/*
 * Registers with the router as the singleton IMainService; both overloads open HomeActivity, the
 * one-argument form passing an empty fragment id.
 */
package com.callevex.vedioc.vc;

import android.content.Context;

import com.callevex.vedioc.vc.main.HomeActivity;
import com.callevex.videoc.router.service.IMainService;
import com.sankuai.waimai.router.annotation.RouterService;

@RouterService(interfaces = IMainService.class, singleton = true)
public class MainService implements IMainService {
    @Override
    public void startMain(Context context) {
        startMain(context, "");
    }

    @Override
    public void startMain(Context context, String fragmentId) {
        HomeActivity.start(context, fragmentId);
    }
}
