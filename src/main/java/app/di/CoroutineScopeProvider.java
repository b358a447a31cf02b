package app.di;

import bg.b0_2;
import bg.d0_2;
import bg.h1_2;

import dd.f_2;

import ee.w_2;

import md.j_2;
import md.k_2;

import java.util.Objects;

import yc.a_2;

/**
 * Scope provider that asks dispatcherFactory for a dispatcher on each get(), so the scope's
 * dispatcher comes from that factory.
 */
public final class CoroutineScopeProvider implements a_2 {
    public final a_2<b0_2> dispatcherFactory;

    public CoroutineScopeProvider(a_2<b0_2> provider) {
        this.dispatcherFactory = provider;
    }

    public static d0_2 provideCoroutineScope(b0_2 coroutineDispatcher) {
        Objects.requireNonNull(ScopeModule.INSTANCE);
        k_2.d(coroutineDispatcher, "defaultDispatcher");
        // Combines a new h1_2 from w_2.b(null, 1) with the dispatcher, so each call gets a fresh
        // parent in its scope.
        return j_2.b(f_2.b_2.a_2.d((h1_2) w_2.b(null, 1), coroutineDispatcher));
    }

    @Override
    public Object get() {
        return provideCoroutineScope(this.dispatcherFactory.get());
    }
}
