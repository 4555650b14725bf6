package com.welretra.tools.bus.core;

/**
 * Executes one kind of request; needs a public no-arg constructor.
 */
public abstract class AbsCommand {
    public Response mResponse = new Response();
    protected AbsRequest mRequest;

    public void setRequest(AbsRequest request) {
        mRequest = request;
        mResponse = new Response();
        mResponse.mRequest = request;
    }

    public void preExecute() {
    }

    public abstract void execute();

    /**
     * Finishes the response with data and hands it to the request's listener, through the
     * request's handler when it has one.
     */
    protected void sendResponse(Object data) {
        mResponse.mTaskStatus = TaskStatus.FINISHED;
        mResponse.mData = data;
        ICommandResponseListener listener = mRequest.mResponseListener;
        ResponseHandler handler = mRequest.mResponseHandler;
        if (listener == null) {
            return;
        }
        if (handler == null) {
            listener.dispatchResponse(mResponse);
            return;
        }
        handler.setOnDispatchResponse(listener);
        handler.sendMessage(handler.obtainMessage(mResponse));
    }
}
