package com.welretra.tools.gson.impl;

/**
 * The JSON parse manager under the name the injected graph uses; its parser may be injected.
 */
public class JsonParseManager extends com.welretra.tools.jsonparse.JsonParseManager {
}
