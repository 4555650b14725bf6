/*
 * Runs the client side of a download system that uses a bound service. It keeps the set of active
 * tasks and their listeners, saves task state through a provider, and talks to the service with
 * Messenger messages. Commands carry the task as a parcel in a Bundle and go through
 * trySendRemoteMsg, which holds them in pendingMsgs until onServiceConnected sends them. Replies
 * arrive in remoteMsgReceiver, which passes each known reply code to an onDownload method. Those
 * methods set the task status, write it through the provider, and report to the task's listener
 * and to the observers on the UI thread.
 */
package com.welretra.network.download.video;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.welretra.network.download.video.util.DownloadTaskHelper;
import com.welretra.tools.helper.ThreadHelper;
import com.welretra.tools.log.CLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Can be used as a singleton through getInstance or built directly. Either way the constructor
 * binds the service at once, and init must run before any task method because those methods use
 * provider and config.
 */
public class DownloadManager {
    public static DownloadManager instance;

    public DownloadProvider provider;
    public DownloadConfig config;

    public Context context;
    public String saveFolder = "download";

    /**
     * Wraps remoteMsgReceiver. It is set as replyTo on each message actually sent, and it is
     * handed to the service with code 1 so that replies reach this object.
     */
    public Messenger mLocalMessenger;
    /**
     * Null until onServiceConnected and null again after onServiceDisconnected. While it is null,
     * trySendRemoteMsg queues messages instead of sending them.
     */
    public Messenger mRemoteMessenger;

    public List<DownloadTask> currentDownloadTask = new ArrayList<>(); //用于过滤当前重复下载的任务
    /**
     * Holds one listener per task, looked up through DownloadTask's equals and hashCode. The
     * lifecycle methods read the listener before removeTask drops the entry.
     */
    public HashMap<DownloadTask, DownloadListener> taskListeners = new HashMap<>();
    /**
     * Holds the observers without duplicates, as registerDownloadObserver ensures. Each notify
     * method walks this list inside a ThreadHelper.runOnUiThread call.
     */
    public LinkedList<DownloadObserver> taskObservers = new LinkedList<>();
    public List<Message> pendingMsgs = new ArrayList<>(); // sent once the service connects

    public DownloadManager(Context context, String saveFolder) {
        this.context = context;
        this.saveFolder = saveFolder;

        // The bind finishes asynchronously, so mRemoteMessenger is still null here. Any message
        // sent before onServiceConnected goes to pendingMsgs.
        mLocalMessenger = new Messenger(remoteMsgReceiver);
        context.bindService(new Intent(context, RemoteDownloadService.class), conn, Context.BIND_AUTO_CREATE);
    }

    public static synchronized DownloadManager getInstance(Context context, String saveFolder) {
        // The lock guards only creation. A later call with a different context or folder still
        // gets the first instance, and its arguments are ignored.
        if (null == instance) {
            instance = new DownloadManager(context, saveFolder);
        }
        return instance;
    }

    public final void init() {
        // Builds the default config for saveFolder and takes the provider from it.
        // onServiceConnected also calls this when no config has been set yet.
        config = DownloadConfig.getDefaultDownloadConfig(this, saveFolder);
        provider = config.getProvider(this);
    }

    /**
     * A null config falls back to the default one, so provider is always rebuilt from whichever
     * config ends up stored.
     */
    public void init(DownloadConfig config) {
        if (null == config) {
            init();
            return;
        }
        this.config = config;
        provider = config.getProvider(this);
    }

    public DownloadConfig getConfig() {
        return config;
    }

    /**
     * Replaces config only. The provider stays the one built from the earlier config, while
     * init(DownloadConfig) rebuilds it.
     */
    public void setConfig(DownloadConfig config) {
        this.config = config;
    }

    public void addDownloadTask(DownloadTask task) {
        addDownloadTask(task, null);
    }

    /**
     * 将每一个下载任务添加到队列中
     */
    public boolean addDownloadTask(DownloadTask task, DownloadListener listener) {
        // TextUtils.isEmpty is also true for null, so a task without a URL is refused before
        // anything is stored.
        if (TextUtils.isEmpty(task.getUrl())) {
            return false;
        }

        // Guards against duplicates: a task that is already active, judged by equals, is not
        // queued a second time.
        if (currentDownloadTask.contains(task)) {
            return false;
        }

        // A new id is saved and announced to observers. A known id is either refused as already
        // complete, or reset to status 1 and started again.
        DownloadTask taskT = provider.findDownloadTaskById(task.getId());
        if (null == taskT) {
            provider.saveDownloadTask(task);
            notifyOnDownloadAddToDB(task);
        } else {
            // A stored task with status 16, the status onDownloadSuccessed writes, is refused only
            // when its file exists at the full recorded size. For example, 5,000,000 of 5,000,000
            // bytes returns false, while 4,000,000 of 5,000,000 falls through and restarts.
            if (taskT.getStatus() == 16) {
                File file = new File(taskT.getDownloadSavePath());
                if (file.exists() && file.length() == taskT.getDownloadTotalSize()) {
                    return false; //视频文件存在且下载完成
                }
            }

            task.setStatus(1);
            provider.updateDownloadTaskStatus(task);
        }

        // From here on the task counts as active. pauseDownload and resumeDownload check this to
        // choose between sending a command and adding the task.
        currentDownloadTask.add(task);

        if (null != listener) {
            taskListeners.put(task, listener);
        }

        // Message 17 carries the task plus the retry count and save path from config, so config
        // must already be set.
        Message downloadMsg = remoteMsgReceiver.obtainMessage();
        downloadMsg.what = 17; //开始下载
        Bundle data = getSendDownloadTaskBundle(task);
        data.putInt("retryTime", config.getRetryTime());
        data.putString("downloadPath", config.getDownloadSavePath());
        downloadMsg.setData(data);
        // A message queued while disconnected counts as success. Only a failed send undoes the
        // active entry and the listener.
        if (!trySendRemoteMsg(downloadMsg)) {
            currentDownloadTask.remove(task);
            taskListeners.remove(task);
            return false;
        }
        return true;
    }

    /**
     * @return 若没有对应的task，则返回null
     */
    public DownloadListener getDownloadListenerForTask(DownloadTask task) {
        if (null == task) {
            return null;
        }

        return taskListeners.get(task);
    }

    /**
     * Only an active task gets a listener here; for any other task the call does nothing, so
     * addDownloadTask is the way to attach one.
     */
    public void updateDownloadTaskListener(DownloadTask task, DownloadListener listener) {
        if (null == task) {
            return;
        }
        if (currentDownloadTask.contains(task)) {
            taskListeners.put(task, listener); //如果已存在，则更新该监听者
        }
    }

    public void removeDownloadTaskListener(DownloadTask task) {
        if (null == task) {
            return;
        }
        if (taskListeners.containsKey(task)) {
            taskListeners.remove(task);
        }
    }

    /**
     * An inactive task is added first and, if that succeeds, this method runs once more. The task
     * is then active, so the second call sends code 18. If the add fails, nothing is sent.
     */
    public void pauseDownload(DownloadTask task, DownloadListener listener) {
        if (currentDownloadTask.contains(task)) {
            Message msg = remoteMsgReceiver.obtainMessage();
            msg.what = 18; //暂停下载
            msg.setData(getSendDownloadTaskBundle(task));
            sendRemoteMsg(msg);
        } else {
            if (addDownloadTask(task, listener)) {
                pauseDownload(task, listener);
            }
        }
    }

    /**
     * An active task gets code 19. An inactive task is added again, which sends a fresh start (17)
     * rather than a resume.
     */
    public void resumeDownload(DownloadTask task, DownloadListener listener) {
        if (currentDownloadTask.contains(task)) {
            Message msg = remoteMsgReceiver.obtainMessage();
            msg.what = 19; //恢复下载
            msg.setData(getSendDownloadTaskBundle(task));
            sendRemoteMsg(msg);
        } else {
            addDownloadTask(task, listener);
        }
    }

    public void resumeDownloadFromStopStatus(DownloadTask task, DownloadListener listener) {
        // The old status is kept so that a refused add can put it back.
        int oldTaskStatus = task.getStatus();
        task.setStatus(1);

        // The finished size comes from the file on disk, so the download goes on from where the
        // file ends. For example, a 2,097,152-byte file sets 2,097,152 and a missing file sets 0.
        // A null path leaves the size unchanged.
        if (null != task.getDownloadSavePath()) {
            File savedFile = new File(task.getDownloadSavePath());
            if (savedFile.exists()) {
                task.setDownloadFinishedSize(savedFile.length());
            } else {
                try {
                    savedFile.createNewFile();
                    task.setDownloadFinishedSize(0); //从头开始下载
                } catch (IOException e) {
                    //创建文件失败: the download builds its own folder and file, so it starts from 0
                    task.setDownloadFinishedSize(0);
                }
            }
        }

        // On success two messages go out in order: 17 from addDownloadTask, then 20 below.
        boolean addTaskSuccess = addDownloadTask(task, listener);
        if (!addTaskSuccess) {
            task.setStatus(oldTaskStatus);
        } else {
            notifyOnDownloadFromStopStatus(task);
            if (null != listener) {
                ThreadHelper.runOnUiThread(() -> listener.onDownloadFromStopStatus(task));
            }

            Message downloadMsg = remoteMsgReceiver.obtainMessage();
            downloadMsg.what = 20; //从停止状态恢复下载
            downloadMsg.setData(getSendDownloadTaskBundle(task));
            sendRemoteMsg(downloadMsg);
        }
    }

    public void cancelDownload(DownloadTask task) {
        Message msg = remoteMsgReceiver.obtainMessage();
        msg.what = 21; //取消下载
        msg.setData(getSendDownloadTaskBundle(task));
        sendRemoteMsg(msg);
        // The local cancel handling runs right after sending 21, without waiting for the service.
        // It also runs if the service later replies with code 3.
        onDownloadCanceled(task);
    }

    public DownloadTask findDownloadTaskById(String id) {
        // Active instances come first, so callers get the object whose state and listener the
        // manager updates. An id with no match falls back to the provider.
        for (DownloadTask task : currentDownloadTask) {
            if (null != task && task.getId().equals(id)) {
                return task;
            }
        }
        return provider.findDownloadTaskById(id);
    }

    public List<DownloadTask> getAllDownloadTask() {
        CLog.trace();
        return provider.getAllDownloadTask();
    }

    public List<DownloadTask> getAllFinishedDownloadTask() {
        return provider.getAllFinishedDownloadTask();
    }

    public List<DownloadTask> getAllUnfinishedDownloadTask() {
        return provider.getAllUnfinishedDownloadTask();
    }

    public void registerDownloadObserver(DownloadObserver observer) {
        if (null == observer)
            return;

        // Prevents duplicates, so an observer registered twice is still notified only once per
        // event.
        if (!this.taskObservers.contains(observer)) {
            this.taskObservers.add(observer);
        }
    }

    public void unregisterDownloadObserver(DownloadObserver observer) {
        if (null == observer)
            return;

        this.taskObservers.remove(observer);
    }

    public void close() {
        CLog.trace();
        Message msg = remoteMsgReceiver.obtainMessage();
        // Code 2 takes the normal send path, so while disconnected it is queued like any other
        // message. Only the observers and active tasks are cleared here.
        msg.what = 2; //关闭服务
        sendRemoteMsg(msg);
        taskObservers.clear();
        currentDownloadTask.clear();
    }

    public final Bundle getSendDownloadTaskBundle(DownloadTask task) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("downloadTask", task);
        return bundle;
    }

    public final DownloadTask getReceivedDownloadTask(Message msg) {
        DownloadTask result = null;
        Bundle data = msg.getData();
        if (null != data) {
            data.setClassLoader(getClass().getClassLoader()); //该方法用于接收传来的parcelable，类似于序列化
            result = data.getParcelable("downloadTask");

            // If the task is active, the received copy is merged with the held instance by
            // DownloadTaskHelper.cloneDownloadTask, and the held instance is returned. This way
            // map lookups and list removals hit the object the caller registered. Otherwise the
            // parcelled copy is returned, or null when the Bundle has no task.
            if (null != result) {
                for (DownloadTask task : currentDownloadTask) {
                    if (task.getId().equals(result.getId())) {
                        DownloadTaskHelper.cloneDownloadTask(result, task);
                        result = task;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Messages wait in pendingMsgs while the service is not connected and go out once it is. A
     * RemoteException is only printed.
     */
    public final void sendRemoteMsg(Message msg) {
        trySendRemoteMsg(msg);
    }

    private boolean trySendRemoteMsg(Message msg) {
        // Reads mRemoteMessenger once, so the null check and the send use the same value.
        Messenger remote = mRemoteMessenger;
        if (null == msg || null == mLocalMessenger) {
            return false;
        }
        // Queued messages get their replyTo later, when onServiceConnected sends them again
        // through this method.
        if (null == remote) {
            pendingMsgs.add(msg);
            return true;
        }
        try {
            msg.replyTo = mLocalMessenger;
            CLog.trace(msg.toString());
            remote.send(msg);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void notifyDownloadTaskStatusChanged(DownloadTask task) {
        // Like every notify method below, this posts its loop through ThreadHelper.runOnUiThread,
        // so observers are called there rather than inline on the caller's thread.
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadTaskStatusChanged(task);
            }
        });
    }

    public void notifyOnDownloadAddToDB(DownloadTask task) {
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadAddToDB(task);
            }
        });
    }

    public void notifyOnDownloadStarted(DownloadTask task) {
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadStart(task);
            }
        });
    }

    /**
     * @param task         下载任务
     * @param trafficSpeed 下载的速度
     */
    public final void notifyOnDownloadUpdate(DownloadTask task, long totalSize, long trafficSpeed) {
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadUpdated(task, totalSize, trafficSpeed);
            }
        });
    }

    public void notifyOnDownloadPaused(DownloadTask task) {
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadPaused(task);
            }
        });
    }

    public void notifyOnDownloadResumed(DownloadTask task) {
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadResumed(task);
            }
        });
    }

    public void notifyOnDownloadFromStopStatus(DownloadTask task) {
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadFromStopStatus(task);
            }
        });
    }

    public void notifyOnDownloadSuccessed(DownloadTask task) {
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadSuccessed(task);
            }
        });
    }

    public void notifyOnDownloadCanceled(DownloadTask task) {
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadCanceled(task);
            }
        });
    }

    public void notifyOnDownloadFailed(DownloadTask task) {
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadFailed(task);
            }
        });
    }

    public void notifyOnDownloadRetry(DownloadTask task) {
        ThreadHelper.runOnUiThread(() -> {
            for (DownloadObserver taskObserver : taskObservers) {
                taskObserver.onDownloadRetry(task);
            }
        });
    }

    public void updateDownloadTask(DownloadTask task, long totalSize, long trafficSpeed) {
        // Progress for a task that is no longer active is dropped. The listener and the observers
        // both get totalSize and trafficSpeed exactly as received.
        if (currentDownloadTask.contains(task)) {
            DownloadListener listener = taskListeners.get(task); //对应task的下载监听者
            if (null != listener) {
                ThreadHelper.runOnUiThread(() -> listener.onDownloadUpdated(task, totalSize, trafficSpeed));
            }
            notifyOnDownloadUpdate(task, totalSize, trafficSpeed);
        }
    }

    public void onDownloadStarted(DownloadTask task) {
        task.setStatus(2);
        DownloadListener listener = taskListeners.get(task);
        // A start writes the whole task through updateDownloadTask, while the other transitions
        // write only the status.
        provider.updateDownloadTask(task);

        if (null != listener) {
            ThreadHelper.runOnUiThread(() -> listener.onDownloadStart(task));
        }

        notifyOnDownloadStarted(task);
    }

    public void onDownloadPaused(DownloadTask task) {
        task.setStatus(4);
        DownloadListener listener = taskListeners.get(task);
        provider.updateDownloadTaskStatus(task);

        if (null != listener) {
            ThreadHelper.runOnUiThread(() -> listener.onDownloadPaused(task));
        }

        notifyOnDownloadPaused(task);
    }

    public void onDownloadResumed(DownloadTask task) {
        task.setStatus(2);
        DownloadListener listener = taskListeners.get(task);
        provider.updateDownloadTaskStatus(task);

        if (null != listener) {
            ThreadHelper.runOnUiThread(() -> listener.onDownloadResumed(task));
        }

        notifyOnDownloadResumed(task);
    }

    public void onDownloadStoped(DownloadTask task) {
        task.setStatus(8);
        // The listener must be read before removeTask, because removeTask drops it from
        // taskListeners. Cancel, success and failure keep the same order.
        DownloadListener listener = taskListeners.get(task);


        removeTask(task);
        provider.updateDownloadTaskStatus(task);

        if (null != listener) {
            // A stop is reported to the listener and the observers as a pause. Only the stored
            // status 8 tells the two apart.
            ThreadHelper.runOnUiThread(() -> listener.onDownloadPaused(task));
        }

        notifyOnDownloadPaused(task);

    }

    public void onDownloadCanceled(DownloadTask task) {
        task.setStatus(64);
        DownloadListener listener = taskListeners.get(task);

        removeTask(task);
        // A cancel deletes the record instead of updating it. Below, the file is then removed if
        // it is a regular file.
        provider.deleteDownloadTask(task);

        if (null != listener) {
            ThreadHelper.runOnUiThread(() -> listener.onDownloadCanceled(task));
        }

        // A null save path makes the File constructor throw. That exception is only printed, so
        // observers are still notified.
        try {
            File file = new File(task.getDownloadSavePath());
            if (file.isFile()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        notifyOnDownloadCanceled(task);
    }

    public void onDownloadSuccessed(DownloadTask task) {
        task.setStatus(16);
        DownloadListener listener = taskListeners.get(task);

        removeTask(task);
        provider.updateDownloadTaskStatus(task);

        if (null != listener) {
            ThreadHelper.runOnUiThread(() -> listener.onDownloadSuccessed(task));
        }

        notifyOnDownloadSuccessed(task);
    }

    public void onDownloadFailed(DownloadTask task) {
        task.setStatus(32);
        DownloadListener listener = taskListeners.get(task);

        removeTask(task);
        provider.updateDownloadTaskStatus(task);

        if (null != listener) {
            ThreadHelper.runOnUiThread(() -> listener.onDownloadFailed(task));
        }

        notifyOnDownloadFailed(task);
    }

    public void onDownloadRetry(DownloadTask task) {
        // A retry changes no status and does not touch the provider; it only forwards the event.
        DownloadListener listener = taskListeners.get(task);
        if (null != listener) {
            ThreadHelper.runOnUiThread(() -> listener.onDownloadRetry(task));
        }

        notifyOnDownloadRetry(task);
    }

    public final void removeTask(DownloadTask task) {
        // Each end-of-task transition (stop, cancel, success, failure) calls this method. The
        // service gets code 22 after the local entries are already gone.
        currentDownloadTask.remove(task);
        taskListeners.remove(task);

        Message msg = remoteMsgReceiver.obtainMessage();
        msg.what = 22; //从远程服务中移除任务
        msg.setData(getSendDownloadTaskBundle(task));
        sendRemoteMsg(msg);
    }

    public ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mRemoteMessenger = new Messenger(service);

            // The service is set up before the queue is sent: first the thread count (0), then the
            // reply messenger (1), then each pending message in the order it was queued.
            Message msg = remoteMsgReceiver.obtainMessage();
            msg.what = 0; //设置最大下载线程数
            // Falls back to the default config if init was never called, since config is needed
            // for the thread count.
            if (null == config) {
                init();
            }
            msg.arg1 = config.getMaxDownloadThread();
            sendRemoteMsg(msg);


            Message msg2 = remoteMsgReceiver.obtainMessage();
            msg2.what = 1; //设置本地Messenger
            msg2.replyTo = mLocalMessenger;
            sendRemoteMsg(msg2);
            for (Message pending : pendingMsgs) {
                sendRemoteMsg(pending);
            }
            // Cleared after the loop. By then mRemoteMessenger is set, so each resend goes
            // straight out instead of being queued again.
            pendingMsgs.clear();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            CLog.trace();
            // After this, new messages queue again until the next onServiceConnected.
            mRemoteMessenger = null;
        }
    };

    /**
     * 处理远程下载服务发来的消息
     */
    public Handler remoteMsgReceiver = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CLog.trace(msg.toString());
            // Unknown codes are ignored. The reply codes handled here (3 to 9 and 16) do not
            // overlap the command codes this class sends (0 to 2 and 17 to 22).
            switch (msg.what) {
                case 16:
                    CLog.trace("onDownloadStarted");
                    onDownloadStarted(getReceivedDownloadTask(msg));
                    break;

                case 3:
                    CLog.trace("onDownloadCanceled");
                    onDownloadCanceled(getReceivedDownloadTask(msg));
                    break;


                case 5:
                    CLog.trace("onDownloadSuccessed");
                    onDownloadSuccessed(getReceivedDownloadTask(msg));
                    break;

                case 6:
                    CLog.trace("updateDownloadTask");
                    // A progress message carries totalSize and trafficSpeed beside the task.
                    // Bundle.getLong gives 0 for a missing key, and a message without data is
                    // ignored.
                    Bundle bundle = msg.getData();
                    if (null != bundle) {
                        bundle.setClassLoader(getClass().getClassLoader());
                        long totalSize = bundle.getLong("totalSize");
                        long trafficSpeed = bundle.getLong("trafficSpeed");
                        updateDownloadTask(getReceivedDownloadTask(msg), totalSize, trafficSpeed);
                    }
                    break;
                case 9:
                    CLog.trace("onDownloadPaused");
                    onDownloadPaused(getReceivedDownloadTask(msg));
                    break;

                case 8:
                    CLog.trace("onDownloadResumed");
                    onDownloadResumed(getReceivedDownloadTask(msg));
                    break;

                case 7:
                    CLog.trace("onDownloadStoped");
                    onDownloadStoped(getReceivedDownloadTask(msg));
                    break;
                case 4:
                    CLog.trace("onDownloadFailed");
                    onDownloadFailed(getReceivedDownloadTask(msg));
                    break;
                default:
                    break;
            }
        }
    };
}
