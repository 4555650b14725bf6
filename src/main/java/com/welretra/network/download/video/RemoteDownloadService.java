/*
 * Hosts download operators for a client that talks to it through Messengers. Client messages
 * arrive on InnerHandler, while operator callbacks run on pool threads and go back to the client
 * through sendRemoteMsg. A client must register its reply Messenger (what 1) and create the pool
 * (what 0) before adding tasks (what 17). taskOperators, endedTasks and currentUnFinishedTaskCount
 * are shared between those threads and changed under the taskOperators lock; trackStatus and
 * removeDownloadTask make each task leave the unfinished count once. close, on destroy or on what
 * 2, stops every operator and clears that state.
 */
package com.welretra.network.download.video;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.welretra.network.download.video.util.DownloadTaskHelper;
import com.welretra.tools.log.CLog;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemoteDownloadService extends Service
        implements IRemoteDownloadListener {

    /**
     * Pool size that what 0 keeps when its arg1 is not positive, and the limit that
     * pauseDownloadTask and resumeDownloadFromStopStatus compare against.
     */
    public int maxThreadCount = 3;
    /**
     * Incremented on add and decremented when a task ends: cancel, success, fail or stop.
     */
    public int currentUnFinishedTaskCount; //目前未完成下载的任务数量
    public ExecutorService pool;
    public Messenger mLocalMessenger;//接收客户端消息的实例
    public Messenger mRemoteMessenger;//发送给客户端消息的实例

    /**
     * Keys are the task instances handed to operators; getReceivedDownloadTask copies incoming
     * values into these instances, so handler and operator share one object.
     */
    public HashMap<DownloadTask, RemoteDownloadOperator> taskOperators =
            new HashMap<>();
    public HashSet<DownloadTask> endedTasks = new HashSet<>(); // already taken off the count
    /**
     * activity 活动传来的消息将被此处接收
     */
    public Handler mRemoteMsgReceiver = new InnerHandler();

    /**
     * @param intent Intent that was used to bind to this service,
     *               as given to {@link Context#bindService
     *               Context.bindService}.  Note that any extras that were included with
     *               the Intent at that point will <em>not</em> be seen here.
     * @return Return an IBinder through which clients can call on to the
     * service.
     */
    @Override
    public IBinder onBind(Intent intent) {
        CLog.trace();
        // A new Messenger is made on each bind and set as replyTo on every outgoing message.
        mLocalMessenger = new Messenger(mRemoteMsgReceiver);
        return mLocalMessenger.getBinder();
    }

    /**
     * 下载监听器回调：下载取消
     */
    @Override
    public void onDownloadCanceled(DownloadTask task) {
        CLog.trace();
        // trackStatus returns false for removed tasks and after close, so their callbacks send
        // nothing. Codes set: 64 cancel, 32 fail, 16 success, 8 stop, 4 pause, 2 running; the
        // first four also end the task in the count.
        if (trackStatus(task, 64, true)) {
            Message message = mRemoteMsgReceiver.obtainMessage();
            message.what = 3;
            message.setData(getSendDownloadTaskBundle(task));
            sendRemoteMsg(message);
        }
    }

    /**
     * 下载监听器回调：下载失败
     */
    @Override
    public void onDownloadFailed(DownloadTask task) {
        CLog.trace();
        if (trackStatus(task, 32, true)) {
            Message message = mRemoteMsgReceiver.obtainMessage();
            message.what = 4;
            message.setData(getSendDownloadTaskBundle(task));
            sendRemoteMsg(message);
        }
    }

    /**
     * 下载监听器回调：下载成功
     */
    @Override
    public void onDownloadSuccess(DownloadTask task) {
        CLog.trace();
        if (trackStatus(task, 16, true)) {
            Message message = mRemoteMsgReceiver.obtainMessage();
            message.what = 5;
            message.setData(getSendDownloadTaskBundle(task));
            sendRemoteMsg(message);
        }
    }

    /**
     * 下载监听器回调：更新下载任务的进度
     */
    @Override
    public void updateDownloadTask(DownloadTask task, long finishedSize,
                                   long speed) {
        CLog.trace();
        // Progress, start and resume set the running status without touching the count.
        if (trackStatus(task, 2, false)) {
            Message message = mRemoteMsgReceiver.obtainMessage();
            message.what = 6;
            Bundle bundle = getSendDownloadTaskBundle(task);
            // The "totalSize" key carries the bytes finished so far, not the file's full size.
            bundle.putLong("totalSize", finishedSize);
            bundle.putLong("trafficSpeed", speed);
            message.setData(bundle);
            sendRemoteMsg(message);
        }
    }

    /**
     * 下载监听器回调：下载停止
     */
    @Override
    public void onDownloadStop(DownloadTask task) {
        CLog.trace();
        if (trackStatus(task, 8, true)) {
            Message message = mRemoteMsgReceiver.obtainMessage();
            message.what = 7;
            message.setData(getSendDownloadTaskBundle(task));
            sendRemoteMsg(message);
        }
    }

    /**
     * 下载监听器回调：下载恢复
     */
    @Override
    public void onDownloadResumed(DownloadTask task) {
        CLog.trace();
        if (trackStatus(task, 2, false)) {
            Message message = mRemoteMsgReceiver.obtainMessage();
            message.what = 8;
            message.setData(getSendDownloadTaskBundle(task));
            sendRemoteMsg(message);
        }
    }

    /**
     * 下载监听器回调：下载暂停
     */
    @Override
    public void onDownloadPaused(DownloadTask task) {
        CLog.trace();
        if (trackStatus(task, 4, false)) {
            Message message = mRemoteMsgReceiver.obtainMessage();
            message.what = 9;
            message.setData(getSendDownloadTaskBundle(task));
            sendRemoteMsg(message);

        }
    }

    /**
     * 下载监听器回调：下载开始
     */
    @Override
    public void onDownloadStarted(DownloadTask task) {
        CLog.trace();
        if (trackStatus(task, 2, false)) {
            Message message = mRemoteMsgReceiver.obtainMessage();
            message.what = 16;
            message.setData(getSendDownloadTaskBundle(task));
            sendRemoteMsg(message);
        }
    }

    /**
     * 服务启动
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CLog.trace();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 服务重新绑定
     */
    @Override
    public void onRebind(Intent intent) {
        CLog.trace();
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        CLog.trace();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        CLog.trace();
        close();
    }

    public final void close() {
        CLog.trace();

        // stopDownload wakes an operator waiting in pause, and exit then makes its run return
        // without further callbacks.
        for (DownloadTask task : taskOperators.keySet()) {
            if (taskOperators.get(task) != null) {
                taskOperators.get(task).stopDownload();
                taskOperators.get(task).exit();
            }
        }

        mRemoteMessenger = null;
        mLocalMessenger = null;
        // shutdownNow interrupts running operators; one blocked in wait returns at once.
        if (pool != null) pool.shutdownNow();
        // An empty map makes trackStatus reject any late callback, so nothing more is sent.
        synchronized (taskOperators) {
            taskOperators.clear();
            endedTasks.clear();
            currentUnFinishedTaskCount = 0;
        }
    }

    public class InnerHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            CLog.trace(msg.toString());

            switch (msg.what) {
                case 0://设置线程池的最大线程数
                    CLog.trace("设置pool的最大线程数");
                    // A non-positive arg1 keeps the previous size; the old pool is shut down
                    // gracefully, so its running downloads finish while new tasks go to the fresh
                    // pool.
                    if (msg.arg1 > 0) {
                        maxThreadCount = msg.arg1;
                    }
                    if (pool != null) pool.shutdown();
                    pool = Executors.newFixedThreadPool(maxThreadCount);
                    break;

                case 2://关闭线程池
                    CLog.trace("关闭线程池，清除数据");
                    close();
                    break;

                case 1://初始化消息的客户端
                    CLog.trace("设置remoteMessenger" + msg.replyTo.toString());
                    // sendRemoteMsg drops every callback until this reply Messenger is set.
                    mRemoteMessenger = msg.replyTo;//获取客户端传来的回信
                    break;

                case 17://添加下载任务
                    CLog.trace("//添加下载任务");
                    if (msg.getData() != null) {
                        // The class loader must be set before the Parcelable DownloadTask is read
                        // from the bundle.
                        msg.getData().setClassLoader(getClass().getClassLoader());
                        CLog.trace(msg.getData().toString());
                        int retryTime = msg.getData().getInt("retryTime");
                        String downloadPath = msg.getData().getString(
                                "downloadPath");
                        addDownloadTask(retryTime, downloadPath,
                                getReceivedDownloadTask(msg));
                    }
                    break;

                case 18://暂停下载任务
                    CLog.trace("//暂停下载任务");
                    pauseDownloadTask(getReceivedDownloadTask(msg));
                    break;

                case 19://恢复下载任务
                    CLog.trace("//恢复下载任务");
                    resumeDownloadTask(getReceivedDownloadTask(msg));
                    break;

                case 20://从暂停状态来恢复
                    CLog.trace("//从暂停状态来恢复");
                    resumeDownloadFromStopStatus(getReceivedDownloadTask(msg));
                    break;

                case 21://取消下载任务
                    CLog.trace("//取消下载任务");
                    cancelDownloadTask(getReceivedDownloadTask(msg));
                    break;

                case 22://移除下载任务
                    CLog.trace("//移除下载任务");
                    removeDownloadTask(getReceivedDownloadTask(msg));
                    break;
            }
            super.handleMessage(msg);
        }
    }



    public final void removeDownloadTask(DownloadTask task) {
        CLog.trace();
        synchronized (taskOperators) {
            // A task leaves the count here only if it is still tracked and no final callback has
            // counted it yet; once off the map its later callbacks are silent.
            if (taskOperators.remove(task) != null && !endedTasks.remove(task)) {
                currentUnFinishedTaskCount--;
            }
        }
    }

    private boolean trackStatus(DownloadTask task, int status, boolean ended) {
        synchronized (taskOperators) {
            if (!taskOperators.containsKey(task)) {
                return false;
            }
            task.setStatus(status);
            // endedTasks.add returns false for a task already ended, so a second final callback,
            // such as a stop after a cancel, does not decrement again.
            if (ended && endedTasks.add(task)) {
                currentUnFinishedTaskCount--;
            }
            return true;
        }
    }


    /**
     * 下载管理器取消任务
     */
    public final void cancelDownloadTask(DownloadTask task) {
        CLog.trace();
        RemoteDownloadOperator operator = taskOperators.get(task);
        if (operator != null) {
            operator.cancelDownload();
        }
    }

    /**
     * 从暂停状态恢复下载
     */
    public final void resumeDownloadFromStopStatus(DownloadTask task) {
        CLog.trace();

        // Counts tasks that are running (2) or paused (4); when the count reaches maxThreadCount,
        // the last paused task seen is stopped to free its pool thread. E.g. with 3 threads and
        // statuses 2, 4, 2, the third task triggers stopping the second.
        int count = 0;
        DownloadTask dataBaseTaskPausedStatus = null;
        //线程池的线程数
        int threadCount = maxThreadCount;
        for (DownloadTask downloadTask : taskOperators.keySet()) {
            int downloadStatus;
            synchronized (taskOperators) {
                // Read under the lock because pool threads set statuses in trackStatus.
                downloadStatus = downloadTask.getStatus();
            }
            if (downloadStatus == 4 ||
                    downloadStatus == 2) {
                //是否为暂停状态
                if (downloadStatus == 4) {
                    dataBaseTaskPausedStatus = downloadTask;
                }
                count++;
                if (count >= threadCount) {
                    if (dataBaseTaskPausedStatus != null) {
                        taskOperators.get(dataBaseTaskPausedStatus)
                                .stopDownLoadFromPauseStatus();
                    }
                    break;
                }
            }
        }
    }

    /**
     * 下载管理器恢复任务
     */
    public final void resumeDownloadTask(DownloadTask task) {
        CLog.trace();
        RemoteDownloadOperator operator = taskOperators.get(task);
        if (operator != null) {
            //先恢复下载任务
            operator.resumeDownload();
        }
    }

    /**
     * 下载管理器添加任务
     */
    public final void addDownloadTask(int retryTime, String downloadPath,
                                 final DownloadTask task) {
        CLog.trace();
        RemoteDownloadOperator operator =
                new RemoteDownloadOperator(retryTime, this, downloadPath, task);
        synchronized (taskOperators) {
            // Clearing the ended mark lets a re-added task's next final callback count again.
            endedTasks.remove(task);
            this.currentUnFinishedTaskCount++;//目前未完成的下载任务数目＋1
            //会将下载任务放入一个<DownloadTask,RemoteDownloadOperator>的映射对象中
            taskOperators.put(task, operator);
        }
        //提交下载多线程任务 RemoteDownloadOperator可,理解为一个可执行的具体任务
        //触发其多线程接口的run()方法
        pool.submit(operator);
    }

    /**
     * 下载管理器暂停任务
     */
    public final void pauseDownloadTask(DownloadTask task) {
        RemoteDownloadOperator operator = taskOperators.get(task);
        if (operator != null) {
            // With more unfinished tasks than pool threads, the task is stopped rather than paused
            // so its thread can take a queued task; e.g. with 3 threads and 4 unfinished tasks, a
            // pause becomes a stop.
            int unfinished;
            synchronized (taskOperators) {
                unfinished = currentUnFinishedTaskCount;
            }
            //判断目前未完成下载的任务数量是否大于线程池中的线程数量
            if (unfinished > maxThreadCount) {
                operator.stopDownload();
            } else {
                //暂停该线程（控制为不唤醒状态）
                operator.pauseDownload();
            }
        }
    }


    /**
     * 判断是否为DEBUG(调试)模式
     */
    public final boolean isDebugMode() {
        Class<?> build_config;
        try {
            // Reads DEBUG from the BuildConfig class under the package name by reflection; any
            // failure, such as a missing class, yields false.
            build_config = Class.forName(this.getPackageName() + ".BuildConfig");
            Field field = build_config.getField("DEBUG");
            return field.getBoolean(null);
        } catch (Exception e) {
            return false;
        }
    }



    public final Bundle getSendDownloadTaskBundle(DownloadTask task) {
        Bundle bundle = new Bundle();
        // The task travels as a Parcelable under "downloadTask", the key getReceivedDownloadTask
        // reads.
        bundle.putParcelable("downloadTask", task);
        return bundle;
    }

    public final DownloadTask getReceivedDownloadTask(Message msg) {
        Bundle bundle = msg.getData();
        if (bundle != null) {
            bundle.setClassLoader(this.getClass().getClassLoader());
            DownloadTask downloadTask = bundle.getParcelable("downloadTask");
            if (downloadTask != null) {
                // Matches by id and copies the received values into the tracked instance; an
                // unknown id returns the unparceled task itself, and a missing bundle or task
                // returns null.
                for (DownloadTask task : taskOperators.keySet()) {
                    if (task.getId().equals(downloadTask.getId())) {
                        // 拷贝downloadTask的值到task中去
                        DownloadTaskHelper
                                .cloneDownloadTask(downloadTask, task);
                        return task;
                    }
                }
                return downloadTask;
            }
        }
        return null;
    }





    /**
     * Synchronized because callbacks from several pool threads send at once; messages are dropped
     * silently while no client is registered or after close.
     */
    public final synchronized void sendRemoteMsg(Message msg) {
        if (msg == null || mRemoteMessenger == null ||
                mLocalMessenger == null) {
            return;
        }
        try {
            msg.replyTo = mLocalMessenger;//消息的回复者角色从此处开始
            CLog.trace(msg.toString());
            this.mRemoteMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }



}
