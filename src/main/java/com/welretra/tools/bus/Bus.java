/*
 * Static front for one shared Bus_impl, so every caller in the process posts to and registers on
 * the same EventBus. Plain events, sticky events and registration pass straight through. The
 * postCommandEvent and postRunner overloads fill in defaults before delegating: the execute type
 * becomes sameThread and the looper becomes null. runOnUiThread and postOnUiThread move work onto
 * the main thread through a handler bound to the main looper.
 */
package com.welretra.tools.bus;

import android.os.Handler;
import android.os.Looper;

import com.welretra.tools.bus.core.AbsRequest;
import com.welretra.tools.bus.core.Bus_impl;
import com.welretra.tools.bus.core.ExecuteType;
import com.welretra.tools.bus.core.ICommandResponseListener;

import org.greenrobot.eventbus.EventBus;

/**
 * bus事件发送器和其他功能的销毁, 注册,订阅管理api
 */
public class Bus {

    /**
     * Each static method delegates to this instance, so swapping its EventBus with setEventBus
     * changes the bus for all later calls.
     */
    public static final Bus_impl sBusImpl = new Bus_impl();

    /**
     * 发送事件
     */
    public static void post(Object event) {
        sBusImpl.post(event);
    }

    /**
     * 在ui线程发送事件
     */
    public static void postOnUiThread(final Object event) {
        // On the main thread the event is posted before this method returns. From any other thread
        // it is queued on the main looper, so the caller returns before subscribers run.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Bus.post(event);
            }
        });
    }

    /**
     * 注册事件
     */
    public static void register(Object object) {
        sBusImpl.register(object);
    }

    /**
     * 判断是否存在注册事件
     */
    public synchronized static boolean isRegistered(Object object) {
        return sBusImpl.isRegistered(object);
    }

    /**
     * 反注册
     */
    public static void unregister(Object object) {
        sBusImpl.unregister(object);
    }

    /**
     * 提交request
     */
    public static void postCommandEvent(AbsRequest request) {
        // With no listener and a null looper, Bus_impl binds the response handler to the calling
        // thread's looper, but only if that thread has one. sameThread means the command runs on
        // this thread, inside the post call.
        sBusImpl.postCommandEvent(request, null, ExecuteType.sameThread, null);
    }

    /**
     * 提交request
     */
    public static void postCommandEvent(AbsRequest request, ICommandResponseListener mResponseListener) {
        sBusImpl.postCommandEvent(request, mResponseListener, ExecuteType.sameThread, null);
    }

    /**
     * 粘性事件发送
     */
    public static void postSticky(Object event) {
        sBusImpl.postSticky(event);
    }

    /**
     * remove 粘性事件
     * @return true表示移除了一个事件
     */
    public static boolean removeStickyEvent(Object event) {
        return sBusImpl.removeStickyEvent(event);
    }

    /**
     * 获取粘性事件
     * @return 指定类型的粘性事件
     */
    public static <T> T getStickyEvent(Class<T> eventType) {
        return sBusImpl.getStickyEvent(eventType);
    }

    /**
     * 提交request
     */
    public static void postCommandEvent(AbsRequest request, ICommandResponseListener mResponseListener, ExecuteType execute) {
        // No looper is given, so responses go to the caller's looper when the calling thread has
        // one.
        sBusImpl.postCommandEvent(request, mResponseListener, execute, null);
    }

    /**
     * 提交request
     */
    public static void postCommandEvent(AbsRequest request, ICommandResponseListener mResponseListener, ExecuteType execute, Looper looper) {
        // A non-null looper takes priority over the calling thread's looper for delivering
        // responses.
        sBusImpl.postCommandEvent(request, mResponseListener, execute, looper);
    }

    /**
     * 提交runner
     */
    public static AbsRequest postRunner(Runnable runner) {
        // The returned request is the RunnerRequest that Bus_impl wraps around the runnable. It
        // runs on the posting thread.
        return sBusImpl.postRunner(runner);
    }

    /**
     * 提交runner
     */
    public static AbsRequest postRunner(Runnable runner, ExecuteType execute) {
        return sBusImpl.postRunner(runner, execute);
    }

    /**
     * 设置内部的eventbus 对象
     */
    public static void setEventBus(EventBus bus) {
        sBusImpl.setEventBus(bus);
    }

    /**
     * 取消
     */
    public static void cancelEventDelivery(Object event) {
        sBusImpl.cancelEventDelivery(event);
    }

    /**
     * The handler is created when the class loads and is bound to the main looper, so runnables
     * posted to it run on the UI thread whichever thread posts them.
     */
    public static Handler sUIHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable r) {
        // Only the main thread has the main looper as its own. A thread with no looper gets null
        // here, which never matches, so its runnable is posted instead.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            sUIHandler.post(r);
        }
    }


}
