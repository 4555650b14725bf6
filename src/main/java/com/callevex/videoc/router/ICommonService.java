/*
 * Contract for showing a loading indicator with a message and hiding it.
 */
package com.callevex.videoc.router;

import android.content.Context;

public interface ICommonService {

    void showLoading(Context ctx,String message);

    void hideLoading();
}
