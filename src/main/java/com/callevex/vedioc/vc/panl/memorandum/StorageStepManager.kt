/*
 * Keeps undo and redo stacks of StepCache records and replays a popped record through one
 * registered listener. backStep and advanceStep pop a record and pass it to transform, which calls
 * the listener method that reverses the recorded action. Registering a listener clears both
 * stacks, so it should come before any recording.
 */
package com.callevex.vedioc.vc.panl.memorandum

import com.huawei.hms.videoeditor.sdk.asset.HVEAsset
import com.huawei.hms.videoeditor.sdk.effect.HVEEffect

import java.util.Stack

object StorageStepManager{
     val backStack:Stack<StepCache>  by lazy { Stack() }
     val advanceStack:Stack<StepCache> by lazy { Stack() }

    /**
     * 操作监听
     *
     */
    val listenerList : MutableList<StepOperateListener> by lazy { mutableListOf() }

    fun addBackStep(step: StepCache){
        backStack.push(step)
    }

    /**
     * 记录后退步骤
     *
     */
    @JvmOverloads
    fun addBackStep(type:Int=StepType.DEFAULT,asset: HVEAsset?=null,lastAsset: HVEAsset?=null,effect:HVEEffect?=null,laseEffect:HVEEffect?=null){

        backStack.push(StepCache().apply {
            this.type=type
            this.asset=asset
            this.lastAsset=lastAsset
            this.effect=effect
            this.lastEffect=laseEffect
        })
    }

    /**
     * 后退一步
     *
     */
    @JvmOverloads
    fun backStep(advance:Boolean=true){
            // An empty stack does nothing, and a popped step is used up even when no listener is
            // registered.
            if (backStack.isEmpty()) return
            var stepCache = backStack.pop()
            transform(stepCache)
    }

    /**
     * 前进一步
     *
     */
    fun advanceStep(){
        if (advanceStack.isEmpty()) return
        var stepCache = advanceStack.pop()
        transform(stepCache)
    }

    /**
     * 添加到前进列表
     *
     */
    fun addAdvanceStep(step: StepCache){
        advanceStack.push(step)
    }

    fun transform(step : StepCache){
        // Each type maps to its inverse: an ADD is undone by stepRemove and a REMOVE by stepAdd,
        // while DEFAULT or unknown types trigger no call.
        when(step.type){
            StepType.ADD->{
                getListener()?.stepRemove(step)
            }
            StepType.REMOVE->{
                getListener()?.stepAdd(step)
            }
            StepType.CHANGE->{
                // The second argument carries the previous asset and effect, and its type stays at
                // DEFAULT.
                var redo= StepCache().apply {
                    this.asset=step.lastAsset
                    this.effect=step.lastEffect
                }
                getListener()?.stepChange(step,redo)
            }
        }
    }

    fun addStepListener(stepListener: StepOperateListener){
        backStack.clear()
        advanceStack.clear()
        listenerList.clear()
        listenerList.add(stepListener)
    }

    fun getListener(): StepOperateListener? {
        return if (listenerList.size>0)listenerList[0]else null
    }


    interface StepOperateListener{
        fun stepAdd(step : StepCache)
        fun stepRemove(step : StepCache)
        fun stepChange(oldStep : StepCache,newStep : StepCache)
    }


}
