/*
 * Owns the EventBus and forwards each call to it. The bus is built so that exceptions thrown by
 * subscribers are not rethrown to the poster. postCommandEvent stamps the listener, execute type
 * and response handler onto the request, makes sure CommandExecutor is subscribed, and then posts
 * the request as an ordinary event. The executor receives it in all four of its subscriber
 * methods, and only the method whose thread mode matches the request runs it.
 */
package com.welretra.tools.bus.core;

import android.os.Looper;

import com.welretra.tools.bus.request.RunnerRequest;

import org.greenrobot.eventbus.EventBus;

public class Bus_impl {

    /**
     * setEventBus replaces this field, so every later call uses the newest bus.
     */
    public EventBus bus;

    public Bus_impl() {
        super();
        bus = makeEventBus();
    }

    public final EventBus makeEventBus() {
        EventBus build =
                EventBus.builder()
                        .throwSubscriberException(false)
                        .build();


        return build;
    }


    /**
     * Subscribers registered on the previous bus stay there; only the command executor moves to
     * the new one, so commands and runners posted later still run.
     */
    public void setEventBus(EventBus bus) {
        CommandExecutor executor = CommandExecutor.getInstance();
        // If the executor was never initialized, nothing moves. A later initialize registers it
        // through the Bus facade on whatever bus the shared instance holds at that time.
        if (this.bus.isRegistered(executor)) {
            this.bus.unregister(executor);
            bus.register(executor);
        }
        this.bus = bus;
    }

    /**
     * 发送事件
     */
    public void post(Object event) {
        bus.post(event);
    }

    /**
     * 判断是否存在注册事件
     */
    public synchronized boolean isRegistered(Object object) {
        return bus.isRegistered(object);
    }

    /**
     * 提交request
     */
    public void postCommandEvent(AbsRequest request, ICommandResponseListener mResponseListener, ExecuteType execute, Looper looper) {
        // These fields are overwritten on every call, so reposting the same request replaces its
        // earlier listener and execute type.
        request.mResponseListener = mResponseListener;
        request.mExecuteType = execute;
        // Example: from a plain worker thread with a null looper, neither branch applies and
        // mResponseHandler is left as it was. From the main thread, the handler is bound to the
        // main looper.
        if (looper != null) {
            request.mResponseHandler = new ResponseHandler(looper);
        } else if (Looper.myLooper() != null) {
            request.mResponseHandler = new ResponseHandler(Looper.myLooper());
        }

        // Initializing before posting ensures the executor is subscribed; without it the first
        // request would reach no subscriber. Repeated calls do nothing.
        CommandExecutor.getInstance().initialize();
        post(request);
    }

    /**
     * 发送粘性事件
     */
    public void postSticky(Object event) {
        bus.postSticky(event);
    }

    /**
     * @return true表示移除了一个事件
     */
    public boolean removeStickyEvent(Object event) {
        return bus.removeStickyEvent(event);
    }

    /**
     * @return 指定类型的粘性事件
     */
    public <T> T getStickyEvent(Class<T> eventType) {
        return bus.getStickyEvent(eventType);
    }

    /**
     * 注册事件
     */
    public void register(Object object) {
        bus.register(object);
    }

    /**
     * 反注册事件
     */
    public void unregister(Object object) {
        bus.unregister(object);
    }

    public void cancelEventDelivery(Object event) {
        bus.cancelEventDelivery(event);
    }

    public AbsRequest postRunner(Runnable runner) {

        return postRunner(runner, ExecuteType.sameThread);
    }

    public AbsRequest postRunner(Runnable runner, ExecuteType execute) {

        // The default mapping from RunnerRequest to RunnerCommand, made during initialize, is what
        // lets the executor find a command that runs the wrapped runnable.
        AbsRequest request = new RunnerRequest(runner);
        postCommandEvent(request, null, execute, null);
        // The request is returned so the caller keeps a handle on the posted work.
        return request;
    }
}
