package app.di;

import java.util.Objects;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class DispatcherProvider implements Provider<CoroutineDispatcher> {
    /**
     * Returns the shared IO dispatcher; every call yields that same instance.
     */
    public static CoroutineDispatcher provideDispatcher() {
        Objects.requireNonNull(AppModule.INSTANCE);
        CoroutineDispatcher coroutineDispatcher = Dispatchers.getIO();
        // Fails fast with this message if the dispatcher is null, because the provider contract forbids
        // returning null.
        Objects.requireNonNull(
                coroutineDispatcher,
                "Cannot return null from a non-@Nullable @Provides method");
        return coroutineDispatcher;
    }

    @Override
    public CoroutineDispatcher get() {
        return provideDispatcher();
    }
}
