package com.welretra.tools.taskqueue.exception;

/**
 * An operation the task's state does not allow, such as adding a task that already has a queue.
 */
public class IllegalOperationException extends RuntimeException {
    public IllegalOperationException(String message) {
        super(message);
    }
}
