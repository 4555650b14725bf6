package com.welretra.suit.designpattern.di.modules;

import com.welretra.suit.ioc.modules.BaseActivityModule;

/**
 * 定义了需要 activity 级作用域的组件
 */
@dagger.Module(includes = BaseActivityModule.class)
public class SuitActivityModule {
}
