/*
 * Contract for opening the main screen, with or without a URL.
 */
package com.callevex.videoc.router.service;

import android.content.Context;

public interface IMainService {
    void startMain(Context mContext);

    void startMain(Context mContext, String url);

}
