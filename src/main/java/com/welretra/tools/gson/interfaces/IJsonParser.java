package com.welretra.tools.gson.interfaces;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;

/**
 * JSON text to objects and back.
 */
public interface IJsonParser {
    <T> T fromJson(String json, Type type);

    String toJson(Object object);

    JsonElement toJsonTree(Object object, Type type);
}
