/*
 * Keeps three login values (tag, access token and auto-login token) in memory and saves each one
 * to the default MMKV store under its own key. Getters read from storage whenever the cached value
 * is empty. Setters update the cache and write to storage at once. saveLoginData sets several
 * values at once and skips any argument that is null or empty.
 */
package com.callevex.videoc.login.util

import android.text.TextUtils
import com.tencent.mmkv.MMKV

object LoginSaveManagerUtil {
    var tag: String
        get() {
            // An empty cache causes a storage read on every access, so a stored empty tag is read
            // again on each get.
            if (TextUtils.isEmpty(tagValue)) {
                tagValue = readTagFromStorage()
            }
            return tagValue ?: ""
        }
        set(value) {
            tagValue = value
            saveTagToStorage(value)
        }

    private var tagValue: String? = ""

    private fun saveTagToStorage(tag: String) {
        MMKV.defaultMMKV()?.putString("v_c_login_tag", tag)
    }

    private fun readTagFromStorage(): String? {
        // A missing MMKV instance or a missing key both give an empty string, not null.
        return MMKV.defaultMMKV()?.getString("v_c_login_tag", "") ?: ""
    }

    var accessToken: String
        get() {
            if (TextUtils.isEmpty(accessTokenValue)) {
                accessTokenValue = readAccessTokenFromStorage()
            }
            return accessTokenValue ?: ""
        }
        set(value) {
            accessTokenValue = value
            saveAccessTokenToStorage(value)
        }

    private var accessTokenValue: String? = ""

    private fun saveAccessTokenToStorage(accessToken: String) {
        MMKV.defaultMMKV()?.putString("v_c_login_access_token", accessToken)
    }

    private fun readAccessTokenFromStorage(): String? {
        return MMKV.defaultMMKV()?.getString("v_c_login_access_token", "") ?: ""
    }

    /**
     * Unlike tag and accessToken, init does not preload this value, so it is first read from
     * storage on first access.
     */
    var autoLoginToken: String = ""
        get() {
            if (TextUtils.isEmpty(field)) {
                field = readAutoLoginTokenFromStorage()
            }
            return field
        }
        set(value) {
            field = value
            saveAutoLoginTokenToStorage(value)
        }

    private fun saveAutoLoginTokenToStorage(autoLoginToken: String) {
        MMKV.defaultMMKV()?.putString("v_c_login_auto_login_token", autoLoginToken)
    }

    private fun readAutoLoginTokenFromStorage(): String {
        return MMKV.defaultMMKV()?.getString("v_c_login_auto_login_token", "") ?: ""
    }

    // Tag and access token are loaded from storage eagerly when the object is created
    init {
        tagValue = readTagFromStorage()
        accessTokenValue = readAccessTokenFromStorage()
    }

    fun saveLoginData(
        tag: String?,
        accessToken: String?,
        autoLoginToken: String?
    ) {
        // Null or empty arguments are skipped, so this cannot clear a saved value. For example,
        // saveLoginData("t1", null, "") changes only tag.
        if (tag != null && tag.isNotEmpty()) {
            this.tag = tag
        }
        if (accessToken != null && accessToken.isNotEmpty()) {
            this.accessToken = accessToken
        }
        if (autoLoginToken != null && autoLoginToken.isNotEmpty()) {
            this.autoLoginToken = autoLoginToken
        }
    }
}
