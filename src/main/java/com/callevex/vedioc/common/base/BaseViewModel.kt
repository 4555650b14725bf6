/*
 * Collects RxJava disposables that subclasses hand over. When the ViewModel is cleared, it
 * disposes all of them and empties the list.
 */
package com.callevex.vedioc.common.base

import androidx.lifecycle.ViewModel

import io.reactivex.disposables.Disposable

open class BaseViewModel : ViewModel() {

    val disposableList by lazy { mutableListOf<Disposable>() }

    fun addDisposable(disposable: Disposable) {
        disposableList.add(disposable)
    }

    public override fun onCleared() {
        super.onCleared()
        disposableList.forEach { it.dispose() }
        // Emptying the list means a repeated call finds nothing left to dispose.
        disposableList.clear()
    }
}
