// Stand-in for SmartRefreshLayout 1.x.
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate, FixedBehind
}
