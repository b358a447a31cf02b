package app.di;

import app.analytics.FirebaseTracker;

import md.k_2;

import registry.AnalyticsProvider;
import registry.AnalyticsRegistry;

import java.util.Objects;

import yc.a_2;

/**
 * Builds a fresh registry on every call, so each get() yields a new registry holding one Firebase
 * tracker.
 */
public final class ServiceRegistryProvider implements a_2 {
    public static AnalyticsProvider provideServiceRegistry() {
        Objects.requireNonNull(AnalyticsDefaults.INSTANCE);
        AnalyticsRegistry registry = new AnalyticsRegistry();
        FirebaseTracker firebaseTracker = new FirebaseTracker();
        k_2.d(firebaseTracker, "provider");
        registry.providers.add(firebaseTracker);
        // Started only after the tracker is added, so it begins with a non-empty provider list.
        registry.start();
        return registry;
    }

    @Override
    public Object get() {
        return provideServiceRegistry();
    }
}
