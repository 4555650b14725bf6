/*
 * Empty Dagger module that only includes BaseActivityModule's bindings.
 */
package com.welretra.suit.di.module;

import com.welretra.suit.ioc.modules.BaseActivityModule;

@dagger.Module(includes = BaseActivityModule.class)
public class SuitDependedActivityComponentModule {
}
