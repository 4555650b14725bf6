package com.welretra.tools.bus.request;

import com.welretra.tools.bus.core.AbsRequest;

/**
 * Runs a Runnable on the request's thread.
 */
public class RunnerRequest extends AbsRequest {
    public final Runnable runner;

    public RunnerRequest(Runnable runner) {
        this.runner = runner;
    }
}
