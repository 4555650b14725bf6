package com.welretra.tools.bus.core;

/**
 * A command's state, carried in its {@link Response}.
 */
public enum TaskStatus {
    RUNNING, FINISHED
}
