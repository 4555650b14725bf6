/*
 * Parses and serializes JSON by delegating to a replaceable parser field, adding empty-input
 * checks and recovering generic target types by reflection. On empty input the parse methods
 * return null or report failure through the callback, and serialization is forwarded unchanged.
 */
package com.welretra.tools.jsonparse

import android.text.TextUtils
import com.welretra.tools.gson.interfaces.IJsonParseManager
import com.welretra.tools.gson.interfaces.JsonType
import com.welretra.tools.gson.listeners.IJsonParseCallback
import com.google.gson.JsonElement
import com.sankuai.waimai.router.annotation.RouterService
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

@RouterService(interfaces = [IJsonParseManager::class], singleton = true)
open class JsonParseManager : IJsonParseManager {
    /**
     * This is the parser from com.welretra.tools.gson.parser, not GsonParser in this package.
     */
    @JvmField
    var jsonParser: com.welretra.tools.gson.interfaces.IJsonParser =
        com.welretra.tools.gson.parser.GsonParser()

    /**
     * The target type is the first type argument of the callback's generic superclass, so the
     * callback must subclass a parameterized class with a concrete argument; an empty string
     * reports json is null, and a null parse result reports data is null.
     */
    override fun <T> fromJson(json: String, callback: IJsonParseCallback<T>) {
        if (!TextUtils.isEmpty(json)) {
            val type = (callback.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
            val obj: T? = jsonParser.fromJson(json, type)
            if (obj != null) {
                callback.onSuccess(obj)
            } else {
                callback.onFailure("data is null")
            }
        } else {
            callback.onFailure("json is null")
        }
    }

    /**
     * Uses the raw class, so generic element types are not kept, and returns null for an empty
     * string.
     */
    override fun <T> fromJson(json: String, clazz: Class<T>): T? {
        var result: T? = null
        if (!TextUtils.isEmpty(json)) {
            result = jsonParser.fromJson(json, clazz)
        }
        return result
    }

    override fun <T> fromJson(json: String, jsonType: JsonType<T>): T? {
        var result: T? = null
        if (!TextUtils.isEmpty(json)) {
            // Reads the first interface that the jsonType object implements, so it must be an
            // anonymous object implementing JsonType with a concrete type argument.
            val type = jsonType.javaClass.genericInterfaces[0]
            val typeArgument = (type as ParameterizedType).actualTypeArguments[0]
            result = jsonParser.fromJson(json, typeArgument)
        }
        return result
    }

    override fun toJson(`object`: Any): String {
        return jsonParser.toJson(`object`)
    }

    override fun toJsonTree(`object`: Any, type: Type): JsonElement {
        return jsonParser.toJsonTree(`object`, type)
    }
}
