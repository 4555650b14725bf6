package com.callevex.videoc.router.login;

import android.content.Context;

public interface ILoginService {
    void startLogin(Context mContext);

    void startLogin(Context mContext, boolean squeezeOut);

    /**
     * Fullest overload: whether the login follows a squeeze-out, and with which request code.
     */
    void startLogin(Context mContext, boolean squeezeOut, int requestCode);
}
