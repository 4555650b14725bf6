/*
 * Builds ITask instances by reflection from values set through chained setters. When type is
 * positive and a config is present, the class comes from taskConfig.getTaskClass(type). If that
 * yields no task, the class is loaded by className instead. Both paths call the no-argument
 * constructor, even a non-public one, then pass context, type, id and description to onCreat. The
 * caught reflection exceptions are printed and swallowed, so build can return null. The className
 * path resets the builder's fields afterwards.
 */
package com.welretra.tools.taskqueue.impl;

import android.content.Context;

import com.welretra.tools.taskqueue.interf.ITask;
import com.welretra.tools.taskqueue.interf.ITaskBuilder;
import com.welretra.tools.taskqueue.interf.ITaskConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Task 生成器
 * */
public class TaskBuilder implements ITaskBuilder{
    /**
     * Builder state read by build and cleared by reSet; taskConfig is never cleared.
     */
    public int id;
    public String description;
    /**
     * Zero is the default and skips the config lookup, because only positive types are looked up.
     */
    public int type = 0;
    public String className;
    public ITaskConfig taskConfig;

    public TaskBuilder(ITaskConfig taskConfig) {
        this.taskConfig = taskConfig;
    }
    
    @Override
    public ITask build(Context context) {
        ITask task = null;
        if (type > 0 && taskConfig != null) {
            Class<? extends ITask> clazz = taskConfig.getTaskClass(type);
            if (clazz != null) {
                Constructor<? extends ITask> constructor = null;
                try {
                    constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    task = constructor.newInstance();
                    task.onCreat(context, type, id, description);
                    // 按类型创建成功时直接返回，不重置构建参数
                    return task;
                } catch (InstantiationException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached when the type path was skipped or threw. If onCreat threw
        // IllegalArgumentException after construction, task is non-null and this fallback is
        // skipped.
        if (task == null && className != null) {
            try {
                Class<?> clazz = Class.forName(className);
                Constructor<?> constructor = null;
                constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                task = (ITask) constructor.newInstance();
                task.onCreat(context, type, id, description);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e ) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        // Runs whether or not a task was made, so the next build starts from id 0, type 0, no
        // description and no className.
        reSet();
        return task;
    }
    
    /**
     * Keeps taskConfig and returns this so the reset can be chained with setters.
     */
    public final ITaskBuilder reSet(){
        id = 0;
        description = null;
        type = 0;
        className = null;
        return this;
    }

    /**
     * Each setter stores one value and returns this, e.g. setType(2).setId(5).build(ctx).
     */
    @Override
    public ITaskBuilder setId(int id) {
        this.id = id;
        return this;
    }

    @Override
    public ITaskBuilder setDescription(String description) {
        this.description = description;
        return this;
    }

    @Override
    public ITaskBuilder setType(int type) {
        this.type = type;
        return this;
    }

    @Override
    public ITaskBuilder setClassName(String className) {
        this.className = className;
        return this;
    } 
}
