/*
 * Reads the advertising id by binding to the id service and making one raw binder call. It waits
 * up to ten seconds for the connection and unbinds whenever the bind succeeded. The last id read
 * is kept in adId so getId can return it without another call.
 */
package com.callevex.vedioc.common.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Parcel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The Google advertising id, read from Google Play services' id service. Without that service
 * (no Play services on the device) it stays null. Call getGoogleAdId off the main thread.
 */
object AdvertisingIdClient {
    /**
     * Null until a call to getGoogleAdId succeeds. Failed calls leave the previous value.
     */
    private var adId: String? = null

    fun getId(): String? = adId

    fun getGoogleAdId(context: Context): String? {
        val intent = Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms")
        if (context.packageManager.resolveService(intent, 0) == null) return null
        // With capacity 1, the connection callback can hand the binder to the thread waiting
        // below.
        val binders = LinkedBlockingQueue<IBinder>(1)
        val connection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder) {
                // onServiceConnected runs on the main thread, so a main-thread caller blocked in
                // poll would never receive the binder before the timeout.
                binders.offer(service)
            }

            override fun onServiceDisconnected(name: ComponentName?) = Unit
        }
        // bindService returns false when the bind cannot be made; then there is nothing to unbind.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) return null
        try {
            // A timeout returns null, and the outer finally still unbinds.
            val binder = binders.poll(10, TimeUnit.SECONDS) ?: return null
            val data = Parcel.obtain()
            val reply = Parcel.obtain()
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService")
                binder.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0)
                // Rethrows an exception that the service wrote into the reply, before the id
                // string is read.
                reply.readException()
                adId = reply.readString()
            } finally {
                reply.recycle()
                data.recycle()
            }
        } finally {
            // Runs after every successful bind, whether the id was read, timed out or the call
            // threw.
            context.unbindService(connection)
        }
        return adId
    }
}
