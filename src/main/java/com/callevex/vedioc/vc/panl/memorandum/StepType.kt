/*
 * Integer codes that tag each recorded step; DEFAULT matches the initial type in StepCache.
 */
package com.callevex.vedioc.vc.panl.memorandum

object  StepType{
    const val  DEFAULT =-1000

    //asset添加操作
    const val ADD=1001
    //asset移除操作
    const val REMOVE=1002
    //asset属性改变
    const val CHANGE=1003
}
