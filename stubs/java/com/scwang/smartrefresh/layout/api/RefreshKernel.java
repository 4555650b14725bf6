// Stand-in for SmartRefreshLayout 1.x: handed to a header in onInitialized; it holds the layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {
    RefreshLayout getRefreshLayout();
}
