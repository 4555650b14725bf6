package com.welretra.suit.designpattern.di.components;

import com.welretra.suit.designpattern.di.modules.SuitAppModule;
import com.welretra.suit.di.component.SuitDependedAppComponent;
import com.welretra.suit.di.module.SuitDependedAppComponentModule;
import com.welretra.suit.di.module.SuitNoScopeModules;

import dagger.Component;

import javax.inject.Singleton;

/**
 * SuitDI 的应用级组件, 与 SuitDependedAppComponent 提供同样的对象
 */
@Singleton
@Component(modules = {SuitDependedAppComponentModule.class, SuitNoScopeModules.class, SuitAppModule.class})
public interface SuitAppComponent extends SuitDependedAppComponent {
}
