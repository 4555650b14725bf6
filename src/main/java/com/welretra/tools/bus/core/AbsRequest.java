package com.welretra.tools.bus.core;

/**
 * A request posted on the bus; the command registered for its class executes it.
 */
public abstract class AbsRequest {
    public ICommandResponseListener mResponseListener;
    public ExecuteType mExecuteType = ExecuteType.sameThread;
    public ResponseHandler mResponseHandler;

    /**
     * True to reuse one command instance for every request of this class.
     */
    public boolean isSingleCommand() {
        return false;
    }
}
