/*
 * Keeps one process-wide list of transition effects, identified by their "from" and "to" integer
 * values, so adding through addTransition leaves at most one effect per pair. initTransition
 * empties and returns the same list instance that getTransitions exposes.
 */
package com.callevex.vedioc.vc.panl.util

import android.util.Log
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect

object VideoTransitionManager {

    val transitionList by lazy {
        arrayListOf<HVEEffect>()
    }

    fun initTransition(): ArrayList<HVEEffect> {
        transitionList.clear()
        return transitionList
    }

    fun getTransitions(): ArrayList<HVEEffect> {
        return transitionList
    }

    fun addTransition(effect: HVEEffect) {
        val leftIndex = effect.getIntVal("from")
        val rightIndex = effect.getIntVal("to")
        // Any effect with the same from/to pair is dropped first, so adding works as a replacement
        // rather than a duplicate.
        removeTransition(leftIndex, rightIndex)
        transitionList.add(effect)
        Log.e("lxx", "Manager 添加转场 [$leftIndex,$rightIndex], id= ${effect.uuid}")
    }

    fun removeTransition(effect: HVEEffect) {
        // Matches by uuid. If nothing matches, remove(null) returns false and the list stays
        // unchanged.
        val transition = transitionList.find { it.uuid == effect.uuid }
        Log.e(
            "lxx",
            "Manager 删除转场 ${transitionList.remove(transition)} :size= ${transitionList.size}"
        )
    }

    fun removeTransition(from: Int, to: Int) {
        val transition =
            transitionList.find { it.getIntVal("from") == from && it.getIntVal("to") == to }
        Log.e("lxx", "Manager 添加时先删除 ${transitionList.remove(transition)}")

    }
}
