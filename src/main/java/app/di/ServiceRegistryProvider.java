/*
 * Builds a new analytics registry on every call, adds one new tracker to its providers list and
 * starts the registry before returning it. Callers therefore get a registry that is already
 * running with exactly that tracker attached, and no two calls share a registry.
 */
package app.di;

import app.analytics.FirebaseTracker;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

import tracking.AnalyticsProvider;
import tracking.AnalyticsRegistry;

public final class ServiceRegistryProvider implements Provider<AnalyticsProvider> {
    public static AnalyticsProvider provideServiceRegistry() {
        Objects.requireNonNull(AnalyticsDefaults.INSTANCE);
        AnalyticsRegistry registry = new AnalyticsRegistry();
        FirebaseTracker firebaseTracker = new FirebaseTracker();
        Intrinsics.checkNotNullParameter(firebaseTracker, "provider");
        registry.providers.add(firebaseTracker);
        registry.start();
        return registry;
    }

    @Override
    public AnalyticsProvider get() {
        return provideServiceRegistry();
    }
}
