package com.midezo.lieyou.lego.common;

/**
 * A running task that can be cancelled.
 */
public interface ICancelable {
    void cancel();
}
