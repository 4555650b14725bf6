package com.welretra.tools.bus.core;

/**
 * The thread a command runs on.
 */
public enum ExecuteType {
    sameThread, asyncThread, mainThread, backgroundThrad
}
