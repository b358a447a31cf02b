/*
 * Builds a coroutine scope for injection from a dispatcher and a new supervisor job. get() asks
 * the dispatcher provider again on every call, so each returned scope is separate and cancelling
 * one leaves the others running.
 */
package app.di;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;

public final class CoroutineScopeProvider implements Provider<CoroutineScope> {
    public final Provider<CoroutineDispatcher> dispatcherFactory;

    public CoroutineScopeProvider(Provider<CoroutineDispatcher> provider) {
        this.dispatcherFactory = provider;
    }

    public static CoroutineScope provideCoroutineScope(CoroutineDispatcher coroutineDispatcher) {
        // Only checks that the module singleton exists; nothing else from the module is used.
        Objects.requireNonNull(ScopeModule.INSTANCE);
        Intrinsics.checkNotNullParameter(coroutineDispatcher, "defaultDispatcher");
        // Combines a new SupervisorJob with the dispatcher, so each call gets a fresh
        // parent in its scope.
        Job job = SupervisorKt.SupervisorJob(null);
        return CoroutineScopeKt.CoroutineScope(CoroutineContext.Element.DefaultImpls.plus(job, coroutineDispatcher));
    }

    @Override
    public CoroutineScope get() {
        return provideCoroutineScope(this.dispatcherFactory.get());
    }
}
