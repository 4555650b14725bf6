/* Stand-in for WMRouter (com.sankuai.waimai.router), which no registry here serves: only the members this app calls. */
package com.sankuai.waimai.router.core;

/** The router's log sink. */
public interface Logger {
    void d(String msg, Object... args);

    void e(Throwable t);
}
