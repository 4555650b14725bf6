/*
 * Dagger component in the ForService scope that exposes the Service bound through
 * BaseServiceModule.
 */
package com.welretra.suit.ioc.components;

import android.app.Service;

import com.welretra.suit.ioc.ForService;
import com.welretra.suit.ioc.modules.BaseServiceModule;

import dagger.Component;

@ForService
@Component(modules = BaseServiceModule.class)
public interface DependedServiceComponent {
    Service service();
}
