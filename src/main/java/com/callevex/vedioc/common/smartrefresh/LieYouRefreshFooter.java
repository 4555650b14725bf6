package com.callevex.vedioc.common.smartrefresh;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

/**
 * Footer that LieYouSmartRefreshLayout hosts beside its header. Load-more is switched off where the
 * layout is used, so the footer has nothing to show.
 */
public class LieYouRefreshFooter extends InternalAbstract implements RefreshFooter {

    public LieYouRefreshFooter(Context context) {
        super(context, null, 0);
    }
}
