/*
 * Opens the login screen for callers that reach it through the router as one shared service, with
 * each shorter overload filling in a default and passing on to the fullest one.
 */
package com.callevex.videoc.login;

import android.content.Context;

import com.callevex.videoc.login.activity.LoginActivity;
import com.callevex.videoc.router.login.ILoginService;
import com.sankuai.waimai.router.annotation.RouterService;

@RouterService(interfaces = {ILoginService.class}, singleton = true)
public class LoginRouterService implements ILoginService {
    @Override
    public void startLogin(Context mContext) {
        // Defaults to a plain login, not one after a squeeze-out.
        startLogin(mContext, false);
    }

    @Override
    public void startLogin(Context mContext, boolean squeezeOut) {
        // -1 is the request code used when the caller gives none.
        startLogin(mContext, squeezeOut, -1);
    }

    @Override
    public void startLogin(Context mContext, boolean squeezeOut, int requestCode) {
        LoginActivity.Companion.startActivity(mContext, squeezeOut, requestCode);
    }
}
