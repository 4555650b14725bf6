package com.welretra.suit.designpattern.domain.exception;

/**
 * Wrapper around Exceptions used to manage errors in the domain layer.
 * */
public interface ErrorBundle {

    /**
     * Returns the wrapped exception. The text is exposed separately through getErrorMessage.
     */
    Exception getException();

    String getErrorMessage();
}
