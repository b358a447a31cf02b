package app.di;

import java.util.Objects;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.MainCoroutineDispatcher;

public final class RepositoryProvider implements Provider<CoroutineDispatcher> {
    /**
     * The local read of the default dispatcher is unused; the value returned is the main
     * dispatcher.
     */
    public static CoroutineDispatcher provideRepository() {
        Objects.requireNonNull(AppModule.INSTANCE);
        CoroutineDispatcher coroutineDispatcher = Dispatchers.getDefault();
        MainCoroutineDispatcher repository = Dispatchers.getMain();
        // Throws with this message if the main dispatcher is null, rather than handing null to
        // dependents.
        Objects.requireNonNull(
                repository,
                "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }

    @Override
    public CoroutineDispatcher get() {
        return provideRepository();
    }
}
