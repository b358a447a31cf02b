package app.di;

import bg.b0_2;
import bg.k1_2;
import bg.l0_2;

import gg.l_2;

import java.util.Objects;

import yc.a_2;

public final class RepositoryProvider implements a_2 {
    /**
     * The local read of l0_2.a is unused; the value returned is l_2.a.
     */
    public static b0_2 provideRepository() {
        Objects.requireNonNull(AppModule.INSTANCE);
        b0_2 coroutineDispatcher = l0_2.a;
        k1_2 repository = l_2.a;
        // Throws with this message if l_2.a is null, rather than handing null to dependents.
        Objects.requireNonNull(
                repository,
                "Cannot return null from a non-@Nullable @Provides method");
        return repository;
    }

    @Override
    public Object get() {
        return provideRepository();
    }
}
