// Stand-in for SmartRefreshLayout 1.x.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
