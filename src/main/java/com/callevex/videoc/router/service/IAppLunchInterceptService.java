package com.callevex.videoc.router.service;

/**
 * App lunch intercept
 *
 */
public interface IAppLunchInterceptService {
    /**
     * The boolean result is the only signal returned to the caller.
     */
    boolean interceptClear();
}
