package com.welretra.suit.designpattern.domain.executor;

/**
 * MainThread (UI Thread) abstraction created to change the execution context from any thread to the UI thread.
 * */
public interface IPostExecutionThread<Scheduler> {

    /**
     * Scheduler is a type variable, not a concrete class, so each implementation chooses it.
     */
    Scheduler getScheduler();
}
