/*
 * Base application class that owns the singleton dependency component. componentManager builds the
 * component from an ApplicationContextModule wrapping this application, and generatedComponent
 * hands it out. onCreate uses the component to inject the application before the platform's
 * onCreate runs.
 */
package com.soldelor.oblalin;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class Hilt_OblalinApplication extends Application implements GeneratedComponentManager<Object> {
    /**
     * ApplicationComponentManager calls this supplier on the first generatedComponent request and
     * reuses that component afterwards.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            // Modules left unset on the builder fall back to default instances in build().
            return DaggerOblalinApplication_HiltComponents_SingletonC.builder()
                    .applicationContextModule(new ApplicationContextModule(Hilt_OblalinApplication.this))
                    .build();
        }
    });

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    /**
     * The component is cast to the injector interface that its singleton type implements, and this
     * instance must be an OblalinApplication. Because injection happens before super.onCreate, a
     * subclass's fields are already set once its own super.onCreate call returns.
     */
    @Override
    public void onCreate() {
        ((OblalinApplication_GeneratedInjector) generatedComponent()).injectApplication((OblalinApplication) this);
        super.onCreate();
    }
}
