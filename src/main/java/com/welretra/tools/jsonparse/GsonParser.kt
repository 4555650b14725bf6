/*
 * Wraps one lazily created Gson instance and, after printing the stack trace, turns each parse or
 * serialize exception into a null or empty result instead of throwing.
 */
package com.welretra.tools.jsonparse

import com.welretra.tools.gson.interfaces.IJsonParser
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.sankuai.waimai.router.annotation.RouterService
import java.lang.reflect.Type

/**
 * Registered with the router as an IJsonParser service and shared as a singleton.
 */
@RouterService(interfaces = [IJsonParser::class], singleton = true)
open class GsonParser : IJsonParser {
    val gson: Gson by lazy { Gson() }
    override fun <T> fromJson(json: String, type: Type): T? {
        return try {
            gson.fromJson<T>(json, type)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * On failure the caller gets an empty string, not an exception.
     */
    override fun toJson(`object`: Any): String = try {
        gson.toJson(`object`)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }

    override fun toJsonTree(`object`: Any, type: Type): JsonElement? = try {
        gson.toJsonTree(`object`, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
