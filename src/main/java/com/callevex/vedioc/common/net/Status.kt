/*
 * Request states that AsyncStatus's is* checks compare against.
 */
package com.callevex.vedioc.common.net

enum class Status {
    SUCCESS,
    ERROR,
    LOADING,
    END, // 无更多数据分页加载
    MORE_END, // 分页加载，无更多数据
    EMPTY, // 空数据，无数据结果
}
