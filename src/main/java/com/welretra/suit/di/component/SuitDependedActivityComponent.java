package com.welretra.suit.di.component;

import com.welretra.suit.di.module.SuitDependedActivityComponentModule;
import com.welretra.suit.ioc.ForActivity;
import com.welretra.suit.ioc.components.DependedActivityComponent;

import dagger.Component;

/**
 * *Description: the app 的基类的 Activity Component
 */
@ForActivity
@Component(dependencies = SuitDependedAppComponent.class, modules = {SuitDependedActivityComponentModule.class})
public interface SuitDependedActivityComponent extends DependedActivityComponent, SuitDependedAppComponent {

}
