package com.callevex.videoc.router.login;

import android.content.Context;

public interface ILoginService {
    void startLogin(Context mContext);

    void startLogin(Context mContext, boolean isStartActivityForResult);

    /**
     * Fullest overload: whether to start for a result, and with which request code.
     */
    void startLogin(Context mContext, boolean isStartActivityForResult, int requestCode);
}
