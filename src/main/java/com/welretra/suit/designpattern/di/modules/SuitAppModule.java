package com.welretra.suit.designpattern.di.modules;

import com.welretra.suit.ioc.modules.BaseAppModule;

/**
 * 定义了需要 app 级作用域的组件
 */
@dagger.Module(includes = BaseAppModule.class)
public class SuitAppModule {
}
