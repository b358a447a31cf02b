/*
 * Supplies the sender taken from the client service's manager, once the service has been prepared
 * with the injected context. Each get() call prepares the service again and fetches the sender
 * anew; the module argument is only null-checked.
 */
package app.di;

import android.content.Context;

import com.qualcomm.qti.gaiaclient.core.GaiaClientService;
import com.qualcomm.qti.gaiaclient.core.gaia.GaiaSender;

import java.util.Objects;

import javax.inject.Provider;

import kotlin.jvm.internal.Intrinsics;

public final class GaiaSenderProvider implements Provider<GaiaSender> {
    public final Provider<Context> contextFactory;
    public final SdkModule module;

    public GaiaSenderProvider(SdkModule gaiaModule, Provider<Context> provider) {
        this.module = gaiaModule;
        this.contextFactory = provider;
    }

    public static GaiaSender provideGaiaSender(SdkModule gaiaModule, Context context) {
        Objects.requireNonNull(gaiaModule);
        Intrinsics.checkNotNullParameter(context, "context");
        // Must run before getGaiaManager(), which reads the state this call sets up from the context.
        GaiaClientService.prepare(context);
        GaiaSender gaiaSender = GaiaClientService.getGaiaManager().getSender();
        // Throws here if the manager returns no sender, so dependents never receive null.
        Intrinsics.checkNotNullExpressionValue(gaiaSender, "getGaiaManager().sender");
        return gaiaSender;
    }

    @Override
    public GaiaSender get() {
        return provideGaiaSender(this.module, this.contextFactory.get());
    }
}
