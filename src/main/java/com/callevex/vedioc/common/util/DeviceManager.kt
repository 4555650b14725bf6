/*
 * Resolves one device identifier, caches it in deviceId and returns it, trying sources in a fixed
 * order: advertising ID, Android ID on API 29 and up, IMEI when phone-state permission is granted,
 * a UUID file on external storage, a UUID file in the app's files directory, and finally a new
 * random UUID. Each source is tried only while the value so far is null or blank. Storage checks
 * decide where a UUID is read from and written to, so later launches find the same value.
 */
package com.callevex.vedioc.common.util

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.welretra.tools.log.CLog
import com.midezo.lieyou.lego.router.ApplicationNullException
import com.midezo.lieyou.lego.router.LieyouRouter

import java.util.UUID

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

object DeviceManager : CoroutineScope {
    const val pathName = "/.uuid"

    /**
     * Process-wide cache; null or blank means not yet resolved, so the first call runs the whole
     * chain and later calls return this value unchanged.
     */
    var deviceId: String? = ""

    @SuppressLint("MissingPermission", "HardwareIds")
    fun getOrGenerateDeviceId(context: Context, isSettingStatsUserId: Boolean = false): String? {
        // runBlocking with no context runs the body on the caller's thread and blocks it until
        // done, which the thread-name log shows; Dispatchers.IO from coroutineContext is not
        // applied here.
        return runBlocking {
            try {
                CLog.d("lsq_log", "Thread: ${Thread.currentThread().name}")
                if (deviceId.isNullOrBlank()) {
                    deviceId = AdvertisingIdClient.getId()
                    if (deviceId.isNullOrBlank()) {
                        // Its return value is ignored; the ID is read again through getId on the
                        // next line.
                        AdvertisingIdClient.getGoogleAdId(context)
                    }
                    deviceId = AdvertisingIdClient.getId()
                    if (!deviceId.isNullOrBlank()) {
                        CLog.d("lsq_log", "deviceId is GoogleAdId -> $deviceId")
                    }

                    // Android 10 （API级别29）以上可用
                    if (deviceId.isNullOrBlank() && Build.VERSION.SDK_INT >= 29) {
                        deviceId = Settings.System.getString(
                            context.contentResolver,
                            Settings.Secure.ANDROID_ID
                        )
                        if (!deviceId.isNullOrBlank())
                            CLog.d("lsq_log", "deviceId is ANDROID_ID -> $deviceId")
                    }
                    // 2. deviceId is IMEI
                    if (deviceId.isNullOrBlank() &&
                        ContextCompat.checkSelfPermission(
                            context, Manifest.permission.READ_PHONE_STATE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        val mTelephonyManager =
                            ContextCompat.getSystemService(context, TelephonyManager::class.java)
                        if (mTelephonyManager != null) {
                            deviceId = mTelephonyManager.deviceId
                        }
                        if (!deviceId.isNullOrBlank())
                            CLog.d("lsq_log", "deviceId is imei -> $deviceId")
                    }

                    // 3. 从外部存储器读取已经创建过的UUID
                    if (deviceId.isNullOrBlank() && isExternalStorageReadable() &&
                        ContextCompat.checkSelfPermission(
                            context, Manifest.permission.READ_EXTERNAL_STORAGE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        deviceId = FileIOUtils.readFile2String(externalPath)
                        if (!deviceId.isNullOrBlank()) {
                            CLog.d("lsq_log", "deviceId externalPath -> $deviceId path: $externalPath")
                        }
                    }
                    // 4. 从内部存储器读取已经创建过的UUID
                    if (deviceId.isNullOrBlank()) {
                        // The app files directory needs no permission, so this read runs whenever
                        // earlier sources failed; a hit is copied to the external file so step 3
                        // finds it next time.
                        deviceId = FileIOUtils.readFile2String(internalPath)
                        if (!deviceId.isNullOrBlank() && canWriteStorage(context)) {
                            FileUtils.createOrExistsFile(externalPath)
                            FileIOUtils.writeFileFromString(externalPath, deviceId)
                            CLog.d("lsq_log", "internalPath -> external deviceId: $deviceId ")
                        } else {
                            CLog.d("lsq_log", "deviceId internalPath -> $deviceId path: $externalPath")
                        }
                    }

                    // 5. 创建一个新的UUID 并保存到存储器上
                    if (deviceId.isNullOrBlank()) {
                        deviceId = UUID.randomUUID().toString()
                        if (canWriteStorage(context)) {
                            FileUtils.createOrExistsFile(externalPath)
                            FileIOUtils.writeFileFromString(externalPath, deviceId)
                            CLog.d("lsq_log", "external path: $externalPath")
                        } else {
                            FileUtils.createOrExistsFile(internalPath)
                            FileIOUtils.writeFileFromString(internalPath, deviceId)
                            CLog.d("lsq_log", "internalPath path: $internalPath")
                        }
                        if (!deviceId.isNullOrBlank()) {
                            CLog.d("lsq_log", "deviceId is GUID UUID -> $deviceId")
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            deviceId
        }
    }

    /**
     * Both conditions are needed: mounted storage and WRITE_EXTERNAL_STORAGE permission.
     */
    fun canWriteStorage(context: Context): Boolean {
        return isExternalStorageWritable() &&
                ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
    }

    fun isExternalStorageWritable(): Boolean {
        val state = Environment.getExternalStorageState()
        return Environment.MEDIA_MOUNTED == state
    }

    /**
     * Read access also accepts read-only mounts, unlike isExternalStorageWritable, which needs
     * full MEDIA_MOUNTED.
     */
    fun isExternalStorageReadable(): Boolean {
        val state = Environment.getExternalStorageState()
        return setOf(
            Environment.MEDIA_MOUNTED,
            Environment.MEDIA_MOUNTED_READ_ONLY
        ).contains(state)
    }

    fun tryCopyToExternal(): Unit {
    }


    val externalPath = Environment.getExternalStorageDirectory().absolutePath + pathName
    /**
     * Evaluated when the object is first initialized; if the router gives no Context,
     * ApplicationNullException is thrown and DeviceManager cannot be used.
     */
    val internalPath =
        (LieyouRouter.getService(Context::class.java, "lieyou/router/application") ?: throw ApplicationNullException()).filesDir.absolutePath + pathName
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO
}
