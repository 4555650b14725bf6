package com.welretra.suit.di.module;

import com.welretra.suit.ioc.modules.BaseAppModule;
import com.welretra.suit.ioc.modules.BasePackageContextModule;
import com.welretra.suit.ioc.modules.NetworkModule;

/**
 * 应用级组件用到的基础模块
 */
@dagger.Module(includes = {BaseAppModule.class, BasePackageContextModule.class, NetworkModule.class})
public class SuitNoScopeModules {
}
