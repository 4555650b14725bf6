/*
 * Service-level graph that depends on SuitDependedAppComponent, so it re-exposes every app binding
 * alongside the Service binding it adds.
 */
package com.welretra.suit.di.component;

import com.welretra.suit.di.module.SuitDependedServiceComponentModule;
import com.welretra.suit.ioc.ForService;
import com.welretra.suit.ioc.components.DependedServiceComponent;

import dagger.Component;

@ForService
@Component(dependencies = SuitDependedAppComponent.class, modules = {SuitDependedServiceComponentModule.class})
public interface SuitDependedServiceComponent extends DependedServiceComponent, SuitDependedAppComponent {

}
