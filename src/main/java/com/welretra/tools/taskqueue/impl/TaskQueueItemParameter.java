/*
 * A plain holder for one task's stored id, type, status, weight, description and class name, the
 * values a builder needs to rebuild the task. The no-argument constructor leaves every field at
 * its default.
 */
package com.welretra.tools.taskqueue.impl;

/**
 * One stored row of a task queue.
 */
public class TaskQueueItemParameter {
    public int id;
    public int type;
    public int status;
    public float weight;
    public String description;
    public String className;

    public TaskQueueItemParameter() {
    }

    public TaskQueueItemParameter(int id, int type, int status, float weight, String description, String className) {
        this.id = id;
        this.type = type;
        this.status = status;
        this.weight = weight;
        this.description = description;
        this.className = className;
    }
}
