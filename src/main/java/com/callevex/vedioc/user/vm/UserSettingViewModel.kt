/*
 * Backs a settings screen that measures and clears cached media files and signs the user out.
 * getAppCache and clearAppCache do the file work on the IO dispatcher, then post results to
 * LiveData on the main thread. Both walk every directory in cacheDirList, filtered by
 * cacheFileSuffixList. These lists are built lazily on first use, from the Context that the router
 * supplies. logOut reports through lvLoginOut and registers its subscription with addDisposable.
 */
package com.callevex.vedioc.user.vm

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.midezo.lieyou.lego.router.LieyouRouter
import com.callevex.vedioc.common.base.BaseViewModel
import com.callevex.vedioc.common.net.AsyncStatus
import com.callevex.vedioc.common.util.ToastUtil
import com.callevex.vedioc.common.util.VcFileUtils
import com.callevex.videoc.router.app.IAppService
import com.callevex.videoc.router.login.ILoginInfoManagerService
import io.reactivex.rxkotlin.subscribeBy
import java.text.DecimalFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class UserSettingViewModel : BaseViewModel() {
    val lvAppCache: MutableLiveData<AsyncStatus<String>> by lazy { MutableLiveData<AsyncStatus<String>>() }
    val lvCacheSize: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val lvLoginOut: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    /**
     * Raw total from the most recent getCacheSizeFormat call, in the units getFolderSize returns;
     * it stays 0.0 until that runs.
     */
    var cacheSize: Double = 0.0
    val context: Context by lazy { LieyouRouter.getService(IAppService::class.java).getContext() }
    /**
     * Each suffix is listed in lower and upper case only, so a mixed-case form such as "Jpg" is
     * not in the list.
     */
    val cacheFileSuffixList: MutableList<String> by lazy {
        val list = mutableListOf<String>()
        list.add("jpeg")
        list.add("JPEG")
        list.add("jpg")
        list.add("JPG")
        list.add("png")
        list.add("PNG")
        list.add("gif")
        list.add("GIF")
        list.add("webp")
        list.add("WEBP")
        list.add("mp4")
        list.add("MP4")
        list.add("rmvb")
        list.add("RMVB")
        list.add("wmv")
        list.add("WMV")
        list.add("avr")
        list.add("AVR")
        list
    }
    /**
     * Holds zero, one or two paths, because a null directory or empty path is skipped; without
     * external storage only the internal cache is scanned or cleared.
     */
    val cacheDirList: MutableList<String> by lazy {
        val list = mutableListOf<String>()
        val internalCacheDir = context.cacheDir?.absolutePath ?: ""
        if (internalCacheDir.isNotEmpty()) {
            list.add(internalCacheDir)
        }
        val externalCacheDir = context.externalCacheDir?.absolutePath ?: ""
        if (externalCacheDir.isNotEmpty()) {
            list.add(externalCacheDir)
        }
        list
    }
    private val ZERO_CACHE_SIZE: String = "0.0M"

    fun getAppCache() {
        viewModelScope.launch(Dispatchers.IO) {
            val cacheSizeFormat = getCacheSizeFormat()
            withContext(Dispatchers.Main) {
                lvCacheSize.value = cacheSizeFormat
            }
        }
    }

    fun clearAppCache() {
        // Loading is set synchronously before the coroutine starts, so observers see it before any
        // success or error.
        lvAppCache.value = AsyncStatus.loading() as AsyncStatus<String>
        viewModelScope.launch(Dispatchers.IO) {
            val result = mutableListOf<Boolean>()
            cacheDirList.forEach {
                result.add(VcFileUtils.deleteFile(it, cacheFileSuffixList))
            }
            withContext(Dispatchers.Main) {
                // The list holds one result per directory, and success requires every deletion to
                // return true. An empty cacheDirList also yields success, because all() is true on
                // an empty list.
                if (result.all { it }) {
                    lvAppCache.value = AsyncStatus.success(ZERO_CACHE_SIZE)
                } else {
                    lvAppCache.value = AsyncStatus.error() as AsyncStatus<String>
                }
            }
        }
    }

    /**
     * The function does not switch dispatchers itself, so callers must run it off the main thread,
     * as getAppCache does.
     */
    suspend fun getCacheSizeFormat(): String {
        var cacheSize = 0.0
        cacheDirList.forEach {
            cacheSize += VcFileUtils.getFolderSize(it, cacheFileSuffixList)
        }
        this.cacheSize = cacheSize.toDouble()
        // Used for totals of 1 MB or more, for example 3145728 / 1024 / 1024 = 3.0, which is
        // formatted "3.0" and shown as "3.0M".
        val format = DecimalFormat("#.0")
        // Sizes are shown in megabytes; values below 1 MB get a leading zero (".5" -> "0.5")
        val cacheSizeFormat = when {
            this.cacheSize == 0.0 -> {
                ZERO_CACHE_SIZE
            }
            // The size is treated as bytes: 524288 / 1024 / 1024 = 0.5, formatted "0.5", shown as
            // "0.5M".
            this.cacheSize < 1024 * 1024 -> {
                "${DecimalFormat("0.0").format(this.cacheSize / 1024 / 1024)}M"
            }
            else -> {
                "${format.format(this.cacheSize / 1024 / 1024)}M"
            }
        }
        return cacheSizeFormat
    }

    /**
     * lvLoginOut is true only when the response code is 0. On error it is false (the observer
     * closes the loading dialog) and a toast is shown.
     */
    fun logOut() {
        LieyouRouter.getService(ILoginInfoManagerService::class.java)
            .loginOut().subscribeBy(onNext = {
                lvLoginOut.value = it.code == 0
            }, onError = {
                lvLoginOut.value = false
                ToastUtil.getInstance().toast( it.message)
            }).also {
                addDisposable(it)
            }
    }
}
