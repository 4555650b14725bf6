/*
 * Handles any Throwable it receives by printing its stack trace; HttpStartUp installs it globally.
 */
package com.welrotia.android.rx

import io.reactivex.functions.Consumer

class RxConsumer : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
