/*
 * Command that runs the RunnerRequest's Runnable on the executing thread and then finishes with a
 * null response payload.
 */
package com.welretra.tools.bus.command;

import com.welretra.tools.bus.core.AbsCommand;
import com.welretra.tools.bus.request.RunnerRequest;

/**
 * Runs a {@link RunnerRequest}'s Runnable.
 */
public class RunnerCommand extends AbsCommand {
    @Override
    public void execute() {
        ((RunnerRequest) mRequest).runner.run();
        sendResponse(null);
    }
}
