package com.callevex.videoc.login;

import android.content.Context;

import com.callevex.videoc.login.activity.LoginActivity;
import com.callevex.videoc.router.login.ILoginService;
import com.sankuai.waimai.router.annotation.RouterService;

@RouterService(interfaces = {ILoginService.class}, singleton = true)
public class LoginRouterService implements ILoginService {
    @Override
    public void startLogin(Context mContext) {
        // Defaults to a plain start, not started for a result.
        startLogin(mContext, false);
    }

    @Override
    public void startLogin(Context mContext, boolean isStartActivityForResult) {
        // -1 stands in as the request code when none is given.
        startLogin(mContext, isStartActivityForResult, -1);
    }

    @Override
    public void startLogin(Context mContext, boolean isStartActivityForResult, int requestCode) {
        // All overloads end here.
        LoginActivity.Companion.startActivity(mContext, isStartActivityForResult, requestCode);
    }
}
