package com.welretra.suit.designpattern.domain.actions;

/**
 * One action: execute starts it, cancel stops its subscription.
 */
public interface IUseCase {
    /**
     * execute ui
     */
    void execute();
    /**
     * rx unsubscribe
     */
    void cancel();
}
