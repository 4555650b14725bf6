package com.welretra.tools.gson.interfaces;

/**
 * Carries a generic type to parse into: implement it with T given, e.g. {@code new JsonType<List<Bean>>() {}}.
 */
public interface JsonType<T> {
}
