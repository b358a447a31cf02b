package app.di;

import android.content.Context;

import app.coroutines.s_2;
import app.coroutines.t_2;

import com.soldelor.oblalin.data.OblalinAppDatabase;

import com.squareup.moshi.Moshi;

import db.Converters;

import md.k_2;

import java.util.Objects;

import yc.a_2;

/**
 * Supplies the single shared database, opening it on first use under the name oblalin_cache.
 */
public final class DatabaseProvider implements a_2 {
    public final a_2<Context> contextFactory;
    public final DatabaseModule module;
    public final a_2<Moshi> moshiFactory;

    public DatabaseProvider(DatabaseModule databaseModule, a_2<Context> provider, a_2<Moshi> provider2) {
        this.module = databaseModule;
        this.contextFactory = provider;
        this.moshiFactory = provider2;
    }

    public static OblalinAppDatabase provideDatabase(DatabaseModule databaseModule, Context context, Moshi moshi) {
        Objects.requireNonNull(databaseModule);
        k_2.d(context, "context");
        k_2.d(moshi, "moshi");
        Converters converters = Converters.INSTANCE;
        Objects.requireNonNull(converters);
        k_2.d(moshi, "moshi");
        // Set before the database is built, so the converters have a Moshi instance when the
        // database first uses them; each call overwrites it with the latest Moshi.
        Converters.moshi = moshi;
        OblalinAppDatabase.Companion companion = OblalinAppDatabase.Companion;
        Objects.requireNonNull(companion);
        k_2.d(context, "context");
        OblalinAppDatabase oblalinAppDatabase = OblalinAppDatabase.INSTANCE;
        // Double-checked locking: the unlocked read skips the lock once INSTANCE exists, and the
        // second read inside the lock stops two threads from both building a database.
        if (oblalinAppDatabase == null) {
            // Locks on the companion object, so all callers share one lock for this check.
            synchronized (companion) {
                oblalinAppDatabase = OblalinAppDatabase.INSTANCE;
                if (oblalinAppDatabase == null) {
                    t_2.a_2 builder = s_2.a(context, OblalinAppDatabase.class, "oblalin_cache");
                    builder.f = false;
                    builder.g = true;
                    OblalinAppDatabase executed = (OblalinAppDatabase) builder.a();
                    // Published only after the build finishes, so other threads never see a
                    // half-built database.
                    OblalinAppDatabase.INSTANCE = executed;
                    oblalinAppDatabase = executed;
                }
            }
        }
        return oblalinAppDatabase;
    }

    @Override 
    public Object get() {
        return provideDatabase(this.module, this.contextFactory.get(), this.moshiFactory.get());
    }
}
