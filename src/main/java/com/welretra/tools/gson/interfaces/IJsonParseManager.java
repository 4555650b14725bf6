package com.welretra.tools.gson.interfaces;

import com.google.gson.JsonElement;
import com.welretra.tools.gson.listeners.IJsonParseCallback;

import java.lang.reflect.Type;

/**
 * Router service for JSON parsing: by class, by {@link JsonType}, or into a callback.
 */
public interface IJsonParseManager {
    <T> void fromJson(String json, IJsonParseCallback<T> callback);

    <T> T fromJson(String json, Class<T> clazz);

    <T> T fromJson(String json, JsonType<T> jsonType);

    String toJson(Object object);

    JsonElement toJsonTree(Object object, Type type);
}
