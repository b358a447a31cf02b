package com.soldelor.oblalin;

import a9.h_2;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import di.AppModule;
import di.DatabaseModule;

import tc.a_2;

import uc.b_2;

/**
 * Builds the application-wide Hilt component lazily and injects the application before the
 * platform onCreate runs.
 */
public abstract class Hilt_OblalinApplication extends Application implements b_2 {
    /**
     * The supplier runs only when generatedComponent is first requested, so the modules are
     * created once per process.
     */
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            DaggerOblalinApplication_HiltComponents_SingletonC.Builder builder = new DaggerOblalinApplication_HiltComponents_SingletonC.Builder(null);
            h_2.c(builder.applicationContextModule = new a_2(Hilt_OblalinApplication.this), a_2.class);
            // Modules left unset on the builder fall back to default instances.
            if (builder.databaseModule == null) {
                builder.databaseModule = new DatabaseModule();
            }
            if (builder.appModule == null) {
                builder.appModule = new AppModule();
            }
            return new DaggerOblalinApplication_HiltComponents_SingletonC(builder.applicationContextModule, builder.databaseModule, builder.appModule, null);
        }
    });

    @Override
    public final Object g() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        ((OblalinApplication_GeneratedInjector) g()).injectApplication((OblalinApplication) this);
        super.onCreate();
    }
}
