/*
 * Hands out the app database after storing the injected Moshi in the static Converters.moshi
 * field. The database is cached in a static INSTANCE field on its class and built with
 * double-checked locking, so concurrent first calls build it once, and later calls return that
 * object whatever context they pass.
 */
package app.di;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.soldelor.oblalin.data.OblalinAppDatabase;

import com.squareup.moshi.Moshi;

import app.db.Converters;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

/**
 * Supplies the single shared database, opening it on first use under the name oblalin_cache.
 */
public final class DatabaseProvider implements Provider<OblalinAppDatabase> {
    public final Provider<Context> contextFactory;
    public final DatabaseModule module;
    public final Provider<Moshi> moshiFactory;

    public DatabaseProvider(DatabaseModule databaseModule, Provider<Context> provider, Provider<Moshi> provider2) {
        this.module = databaseModule;
        this.contextFactory = provider;
        this.moshiFactory = provider2;
    }

    public static OblalinAppDatabase provideDatabase(DatabaseModule databaseModule, Context context, Moshi moshi) {
        Objects.requireNonNull(databaseModule);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Converters converters = Converters.INSTANCE;
        Objects.requireNonNull(converters);
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        // This runs on every call, before the cache check, so the most recent Moshi passed wins
        // even when the database already exists.
        Converters.moshi = moshi;
        OblalinAppDatabase.Companion companion = OblalinAppDatabase.Companion;
        Objects.requireNonNull(companion);
        Intrinsics.checkNotNullParameter(context, "context");
        OblalinAppDatabase oblalinAppDatabase = OblalinAppDatabase.INSTANCE;
        if (oblalinAppDatabase == null) {
            // Locks on the companion and reads INSTANCE again, so a thread that lost the race
            // returns the winner's database instead of building a second one.
            synchronized (companion) {
                oblalinAppDatabase = OblalinAppDatabase.INSTANCE;
                if (oblalinAppDatabase == null) {
                    RoomDatabase.Builder<OblalinAppDatabase> builder = Room.databaseBuilder(context, OblalinAppDatabase.class, "oblalin_cache");
                    // If the schema version changes with no migration, Room drops and recreates
                    // the tables, so cached rows are lost instead of the open failing.
                    builder.fallbackToDestructiveMigration();
                    OblalinAppDatabase executed = builder.build();
                    OblalinAppDatabase.INSTANCE = executed;
                    oblalinAppDatabase = executed;
                }
            }
        }
        return oblalinAppDatabase;
    }

    @Override
    public OblalinAppDatabase get() {
        return provideDatabase(this.module, this.contextFactory.get(), this.moshiFactory.get());
    }
}
