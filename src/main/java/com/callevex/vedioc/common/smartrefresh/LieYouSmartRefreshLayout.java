/*
 * Refresh layout that installs this package's header and footer in its constructor; each
 * constructor chains to the three-argument one, so layouts built from XML or from code get both.
 */
package com.callevex.vedioc.common.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 封装 SmartRefreshLayout 添加头部和底部
 */
public class LieYouSmartRefreshLayout extends SmartRefreshLayout {

    public LieYouSmartRefreshLayout(Context context) {
        this(context, null);
    }

    public LieYouSmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LieYouSmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /**添加header*/
        setRefreshHeader(new LieYouRefreshHeader(context));
        /**添加footer*/
        setRefreshFooter(new LieYouRefreshFooter(context));
    }

}
