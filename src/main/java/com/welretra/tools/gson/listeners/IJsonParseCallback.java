package com.welretra.tools.gson.listeners;

/**
 * Receives a parse result; subclass it with T given, since the parser reads T from the subclass.
 */
public abstract class IJsonParseCallback<T> {
    public abstract void onSuccess(T data);

    public abstract void onFailure(String msg);
}
