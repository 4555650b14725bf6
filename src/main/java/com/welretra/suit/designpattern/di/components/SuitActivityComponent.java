package com.welretra.suit.designpattern.di.components;

import com.welretra.suit.designpattern.di.modules.SuitActivityModule;
import com.welretra.suit.di.module.SuitDependedActivityComponentModule;
import com.welretra.suit.ioc.ForActivity;
import com.welretra.suit.ioc.components.DependedActivityComponent;

import dagger.Component;

/**
 * SuitDI 的 Activity 级组件: 应用级的对象加上 activity()
 */
@ForActivity
@Component(dependencies = SuitAppComponent.class, modules = {SuitDependedActivityComponentModule.class, SuitActivityModule.class})
public interface SuitActivityComponent extends DependedActivityComponent, SuitAppComponent {
}
