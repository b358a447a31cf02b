package app.di;

import bg.b0_2;
import bg.l0_2;

import java.util.Objects;

import yc.a_2;

public final class DispatcherProvider implements a_2 {
    /**
     * Returns the shared dispatcher held in l0_2.b; every call yields that same instance.
     */
    public static b0_2 provideDispatcher() {
        Objects.requireNonNull(AppModule.INSTANCE);
        b0_2 coroutineDispatcher = l0_2.b;
        // Fails fast with this message if l0_2.b is null, because the provider contract forbids
        // returning null.
        Objects.requireNonNull(
                coroutineDispatcher,
                "Cannot return null from a non-@Nullable @Provides method");
        return coroutineDispatcher;
    }

    @Override
    public Object get() {
        return provideDispatcher();
    }
}
