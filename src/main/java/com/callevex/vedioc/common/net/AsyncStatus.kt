/*
 * Wraps a page's data together with one request state from Status, whether the result comes from a
 * first load or refresh rather than a further page, and an optional error code and message. The
 * companion factories build each state. Every error overload ends in the raw one that sets code
 * and message, so a caller can pass plain values, a ResponseEntity or a Throwable.
 */
package com.callevex.vedioc.common.net

import com.welretra.suit.designpattern.data.internet.api.ResponseEntity
import com.midezo.lieyou.lego.http.RxResponseHandler

/**
 * 此类为了处理网络是否是页面首次加载和翻页二元状态，增强了页面数据和请求状态的绑定
 */
data class AsyncStatus<T>(val status: Status, val data: T?,
                          val isRefresh: Boolean = true, val code: Int? = null, val message: String? = null) {

    fun isLoading() = status == Status.LOADING
    fun isSuccess() = status == Status.SUCCESS
    fun isError() = status == Status.ERROR
    fun isEnd() = status == Status.END
    fun isEmpty() = status == Status.EMPTY
    fun isMoreEnd() = status == Status.MORE_END

    companion object {
        fun loading() = AsyncStatus<Any>(Status.LOADING, null, true, null)
        fun end() = AsyncStatus<Any>(Status.END, null, true, null)
        fun <T> success(data: T? = null, isRefresh: Boolean = true, message: String? = null): AsyncStatus<T> {
            return AsyncStatus(Status.SUCCESS, data, isRefresh, null, message)
        }

        fun error(isRefresh: Boolean = true, code: Int? = null, message: String? = null): AsyncStatus<Any> {
            return AsyncStatus(Status.ERROR, null, isRefresh, code = code, message = message)
        }

        /**
         * Takes code and msg from the response. isRefresh stays at its default true, so this error
         * counts as a first-load failure.
         */
        fun <T> error(resp: ResponseEntity<T>): AsyncStatus<Any> {
            return error(code = resp.code, message = resp.msg)
        }
        /**
         * With the default isIgnoreMsg true, only the code from RxResponseHandler is kept and the
         * message is null. Pass false to carry throwable.message.
         */
        fun error(throwable: Throwable, isIgnoreMsg: Boolean = true): AsyncStatus<Any> {
            val code = RxResponseHandler.getThrowableCode(throwable)
            val msg = if (isIgnoreMsg) null else throwable.message
            return error(code = code, message = msg)
        }

        /**
         * Only status and data are set, so isRefresh falls back to true and code and message stay
         * null.
         */
        fun <T> moreEnd(data: T? = null): AsyncStatus<T> = AsyncStatus(Status.MORE_END, data)
        fun empty(): AsyncStatus<Any> = AsyncStatus(Status.EMPTY, null)
    }
}
