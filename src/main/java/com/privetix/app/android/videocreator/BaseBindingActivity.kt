/*
 * Gives activities a view binding and a view model built from the two type arguments that a
 * concrete subclass passes to this class. Both are found by reading that subclass's generic
 * superclass, so the subclass must extend this class directly with concrete types. The binding is
 * inflated in onCreate, and the view model is created on first use.
 */
package com.privetix.app.android.videocreator

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import com.midezo.lieyou.lego.common.activity.BaseActivity
import java.lang.reflect.ParameterizedType

/**
 * 基础的viewbinding的activity b是viewbinding的类 v是viewmodel的类
 */
abstract class BaseBindingActivity<B : ViewBinding, V : ViewModel> : BaseActivity() {
    private var _binding: ViewBinding? = null
    /**
     * Throws if read before onCreate has set the binding.
     */
    val binding: ViewBinding get() = _binding!!
    val viewModel: V by lazy {
        val type = javaClass.genericSuperclass as ParameterizedType
        ViewModelProvider(this).get(type.actualTypeArguments[1] as Class<V>)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 通过反射调用 ViewBinding 子类的静态 inflate(LayoutInflater) 方法
        viewBindingClass.getDeclaredMethod(
            "inflate",
            LayoutInflater::class.java
        ).invoke(null, layoutInflater).also {
            _binding = it as ViewBinding
        }
    }


    val viewBindingClass: Class<B>
        get() {
            val type: ParameterizedType = javaClass.genericSuperclass as ParameterizedType
            return type.actualTypeArguments[0] as Class<B>
        }


}
