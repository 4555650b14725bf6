/*
 * Dagger component in the ForActivity scope that exposes the Activity bound through
 * BaseActivityModule.
 */
package com.welretra.suit.ioc.components;

import android.app.Activity;

import com.welretra.suit.ioc.ForActivity;
import com.welretra.suit.ioc.modules.BaseActivityModule;

import dagger.Component;

@ForActivity
@Component(modules = BaseActivityModule.class)
public interface DependedActivityComponent {
    Activity activity();
}
