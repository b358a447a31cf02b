package app.di;

import android.content.Context;

import com.google.android.material.datepicker.c_2;

import gaia.GaiaSender;

import md.k_2;

import java.util.Objects;

import yc.a_2;

/**
 * Returns the sender from the global manager, which is set up from the given context first.
 */
public final class GaiaSenderProvider implements a_2 {
    public final a_2<Context> contextFactory;
    public final GaiaModule module;

    public GaiaSenderProvider(GaiaModule gaiaModule, a_2<Context> provider) {
        this.module = gaiaModule;
        this.contextFactory = provider;
    }

    public static GaiaSender provideGaiaSender(GaiaModule gaiaModule, Context context) {
        Objects.requireNonNull(gaiaModule);
        k_2.d(context, "context");
        // Must run before c_2.a(), which reads the state this call sets up from the context.
        c_2.g(context);
        GaiaSender gaiaSender = c_2.a().l();
        // Throws with this message if the manager returns a null sender.
        k_2.c(gaiaSender, "getGaiaManager().sender");
        return gaiaSender;
    }

    @Override 
    public Object get() {
        return provideGaiaSender(this.module, this.contextFactory.get());
    }
}
