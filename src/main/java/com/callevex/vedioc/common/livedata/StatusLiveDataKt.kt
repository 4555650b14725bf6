/*
 * Provides lambda-based LiveData observation helpers: an observe that returns the Observer it
 * registers, and two observeStatus variants for MutableLiveData and UnPeekLiveData holding
 * AsyncStatus. Each variant turns an emitted status into a call to at most one matching callback.
 * All callbacks default to no-ops, so a caller passes only the states it handles. Since the
 * functions are inline with crossinline lambdas, the callback bodies are inlined into the observer
 * created at each call site.
 */
package com.callevex.vedioc.common.livedata

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.callevex.vedioc.common.net.AsyncStatus

@MainThread
inline fun <T> LiveData<T>.observe(owner: LifecycleOwner, crossinline onChanged: (T) -> Unit): Observer<T> {
    // Wrapping the lambda in an Observer and returning it lets the caller later pass that same
    // instance to removeObserver.
    val observer = Observer<T> { t ->  onChanged(t)}
    observe(owner, observer)
    return observer
}

/**
 * LiveData观察状态统一处理
 * MutableLiveData<AsyncStatus<T>>订阅使用
 */
@MainThread
inline fun <T> MutableLiveData<AsyncStatus<T>>.observeStatus(
    owner: LifecycleOwner,
    crossinline onLoading: () -> Unit = {},
    crossinline onSuccess: (T?, Boolean) -> Unit = { _, _ -> },
    crossinline onError: (Boolean, Int?, String?) -> Unit = { _, _, _ -> },
    crossinline onEmpty: (Boolean) -> Unit = {},
    crossinline onEnd: () -> Unit = {},
    crossinline onMoreEnd: () -> Unit = {}
) {
    observe(owner, { status ->
        status ?: return@observe
        // The checks run in this order and the first true one wins, so a status reporting both
        // loading and success calls only onLoading, and a status matching none calls nothing.
        when {
            status.isLoading() -> onLoading()
            status.isSuccess() -> onSuccess(status.data, status.isRefresh)
            status.isError() -> onError(status.isRefresh, status.code, status.message)
            status.isEmpty() -> onEmpty(status.isRefresh)
            status.isEnd() -> onEnd()
            status.isMoreEnd() -> onMoreEnd()
        }
    })
}

/**
 * LiveData观察状态统一处理
 * UnPeekLiveData<AsyncStatus<T>>订阅使用
 */
@MainThread
inline fun <T> UnPeekLiveData<AsyncStatus<T>>.observeStatus(
    owner: LifecycleOwner,
    crossinline onLoading: () -> Unit = {},
    crossinline onSuccess: (T?, Boolean) -> Unit = { _, _ -> },
    crossinline onError: (Boolean, Int?, String?) -> Unit = { _, _, _ -> },
    crossinline onEmpty: (Boolean) -> Unit = {},
    crossinline onEnd: () -> Unit = {},
    crossinline onMoreEnd: () -> Unit = {}
        ) {
    observe(owner, { status ->
        status ?: return@observe
        // Uses the same precedence as the MutableLiveData variant: loading, success, error, empty,
        // end, then more-end, with only the first match handled.
        when {
            status.isLoading() -> onLoading()
            status.isSuccess() -> onSuccess(status.data, status.isRefresh)
            status.isError() -> onError(status.isRefresh, status.code, status.message)
            status.isEmpty() -> onEmpty(status.isRefresh)
            status.isEnd() -> onEnd()
            status.isMoreEnd() -> onMoreEnd()
        }
    })
}
