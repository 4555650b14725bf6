/*
 * Single shared executor that turns posted AbsRequest events into command runs. It maps each
 * request class, keyed by the hash code of its Class object, to a command class, creates commands
 * by reflection, and caches one instance when the request asks for a single command. Every posted
 * request reaches all four subscriber methods, each on its own EventBus thread mode. execute then
 * lets through only the method matching the request's mExecuteType and runs setRequest, preExecute
 * and execute on the command. initialize must run before requests are posted;
 * Bus_impl.postCommandEvent does this.
 */
package com.welretra.tools.bus.core;

import android.util.SparseArray;

import com.welretra.tools.bus.Bus;
import com.welretra.tools.bus.command.RunnerCommand;
import com.welretra.tools.bus.request.RunnerRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.reflect.Modifier;

/**
 * command执行器,control
 */
public class CommandExecutor {
    public static final int COMMAND_ID_BASE = 1000;

    public static final CommandExecutor instance = new CommandExecutor();
    /**
     * Keys are request Class hash codes, so lookups must use request.getClass().hashCode(). For
     * any key, the first registration stays.
     */
    public final SparseArray<Class<? extends AbsCommand>> commands;

    /**
     * Holds cached instances of single commands under the same keys as commands.
     */
    public final SparseArray<AbsCommand> commandInstances;
    public boolean initialized;

    public static CommandExecutor getInstance() {
        return instance;
    }

    /**
     * Safe to call more than once and from several threads. Registering makes the onEvent
     * methods receive every posted AbsRequest.
     */
    public synchronized void initialize() {
        // The flag makes a second call return without registering again, which avoids the
        // exception EventBus throws when an object is registered twice.
        if (!initialized) {
            initialized = true;

            // Registration goes through the Bus facade, so the executor subscribes on the shared
            // instance's current bus.
            Bus.register(this);
            registerDefaultCommand();
        }
    }

    public final void registerDefaultCommand() {
        // Supplies the command that runs the runnables posted through postRunner.
        CommandExecutor.getInstance().registerCommand(RunnerRequest.class, RunnerCommand.class);
    }

    public void destroy() {
        Bus.unregister(this);
    }

    /**
     * 结构器,初始化
     */
    public CommandExecutor() {
        super();

        commands = new SparseArray<>();
        commandInstances = new SparseArray<>();
    }

    /**
     * 可以通过这种方式注入command, 可以漏出风险
     */
    public synchronized void registerCommand(
            Class<? extends AbsRequest> requestClazz, Class<? extends AbsCommand> commandClass) {
        // A null command class is ignored. Otherwise requestClazz must be non-null.
        if (commandClass != null) {
            int clazzHashCode = requestClazz.hashCode();
            // An existing key is not overwritten. To replace a mapping, call unregisterCommand
            // with the same request-class hash code first.
            if (commands.get(clazzHashCode) == null) {
                commands.put(clazzHashCode, commandClass);
            }
        }
    }

    /**
     * 移除已注册的command
     */
    public synchronized void unregisterCommand(int commandId) {
        commands.remove(commandId);
    }

    /**
     * 获取command处理类对象
     */
    public final synchronized AbsCommand getCommand(int clazzHashCode, boolean single) {
        // 单例command优先从缓存中取
        AbsCommand absCommand = null;
        // The cache is checked before the class map, so a cached single instance is still returned
        // even after unregisterCommand removed its class.
        if (single) {
            absCommand = commandInstances.get(clazzHashCode);
            if (absCommand != null) return absCommand;
        }

        // 工厂模式根据不同的request返回不同的command执行类
        Class<? extends AbsCommand> clz = commands.get(clazzHashCode);
        // For an unregistered request class this method returns null, and execute then does
        // nothing.
        if (clz != null) {
            int modifiers = clz.getModifiers();
            // Abstract classes and interfaces cannot be instantiated, so null is returned for
            // them.
            if ((modifiers & Modifier.ABSTRACT) != 0
                    || (modifiers & Modifier.INTERFACE) != 0) {
                return null;
            }

            if (absCommand == null) {
                try {
                    // This needs an accessible no-argument constructor. On the two caught failures
                    // the trace is printed and null is returned. Exceptions thrown by the
                    // constructor itself are not caught here.
                    absCommand = clz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            // Only the first instance is stored, so later single lookups get that same object.
            if (single && commandInstances.get(clazzHashCode) == null) {
                commandInstances.put(clazzHashCode, absCommand);
            }
        }
        return absCommand;
    }


    /**
     * 在当前线程执行command的execute方法
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onEvent(AbsRequest request) {
        // POSTING runs the command on the thread that called post, synchronously inside it.
        execute(request, ExecuteType.sameThread);
    }

    /**
     * 在异步线程执行command的execute方法
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(AbsRequest request) {
        // ASYNC hands each event to EventBus's thread pool, so it never runs on the posting
        // thread.
        execute(request, ExecuteType.asyncThread);
    }

    /**
     * 在ui主线程执行command的execute方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AbsRequest request) {
        // MAIN runs on the UI thread: inline if posted from it, queued otherwise.
        execute(request, ExecuteType.mainThread);
    }

    /**
     * 在后台线程执行command的execute方法
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackgroundThread(AbsRequest request) {
        // BACKGROUND runs inline when posted off the main thread. Otherwise it uses EventBus's
        // background thread, which handles events one after another.
        execute(request, ExecuteType.backgroundThrad);
    }

    public final void execute(AbsRequest request, ExecuteType executeType) {
        // Example: a request with mExecuteType asyncThread reaches all four methods, but only the
        // call from onEventAsync passes this check.
        if (request.mExecuteType == executeType) {
            //取出相应的command对象
            AbsCommand command = getCommand(request.getClass().hashCode(), request.isSingleCommand());
            if (command != null) {
                // The request is bound before preExecute so that preExecute can read it. mResponse
                // must be non-null by the next line, or it throws a NullPointerException.
                command.setRequest(request);
                command.preExecute();
                command.mResponse.mTaskStatus = TaskStatus.RUNNING;
                command.execute();
            }
        }
    }

    /**
     * 结束进行中的任务（暂未实现）
     */
    public void terminateAll() {

    }
}
