/*
 * Empty Dagger module that only includes BaseServiceModule's bindings.
 */
package com.welretra.suit.di.module;

import com.welretra.suit.ioc.modules.BaseServiceModule;

@dagger.Module(includes = BaseServiceModule.class)
public class SuitDependedServiceComponentModule {
}
