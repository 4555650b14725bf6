/*
 * Builds the dependency graphs two ways and checks what they hand out. DaggerDependedAppComponent
 * is built by hand from two modules wrapping the application and must return that application and
 * its context. SuitDI.initialize sets up the app component; its httpClient is the same instance on
 * every call, and an activity component made by SuitDI returns the given activity and the app's
 * client.
 */
package com.welretra.suit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;

import com.welretra.suit.designpattern.di.SuitDI;
import com.welretra.suit.designpattern.di.components.SuitAppComponent;
import com.welretra.suit.ioc.components.DaggerDependedAppComponent;
import com.welretra.suit.ioc.components.DependedAppComponent;
import com.welretra.suit.ioc.modules.BaseAppModule;
import com.welretra.suit.ioc.modules.BasePackageContextModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The checked-in Dagger components give their objects, singletons once. */
@RunWith(RobolectricTestRunner.class)
public class SuitDITest {
    @Test
    public void graphsGiveTheirObjects() {
        Application app = RuntimeEnvironment.getApplication();
        DependedAppComponent depended = DaggerDependedAppComponent.builder()
                .baseAppModule(new BaseAppModule(app)).basePackageContextModule(new BasePackageContextModule(app)).build();
        assertSame(app, depended.application());
        assertSame(app.getApplicationContext(), depended.applicationContext());

        SuitDI.initialize(app, "ua");
        SuitAppComponent component = SuitDI.getAppComponent();
        assertNotNull(component.httpClient());
        // Two calls giving the same object shows the client is scoped to the component, not
        // created per call.
        assertSame(component.httpClient(), component.httpClient());
        assertNotNull(component.getJsonParseManager().toJson(new int[]{1}));
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertSame(activity, SuitDI.makeActivityComponent(activity).activity());
        // Each makeActivityComponent call is checked to reach the app component's client instance,
        // not one of its own.
        assertSame(component.httpClient(), SuitDI.makeActivityComponent(activity).httpClient());
    }
}
