/*
 * Tells callers which heartbeats are due by asking a DeviceInfoService, reached through a provider
 * over the Context, about the given key and the fixed key fire-global. It then folds both answers
 * into a code from 1 to 4.
 */
package heartbeat;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import providers.Provider;

import components.ContextProvider;
import components.DeferredProvider;

public class HeartbeatController implements HeartbeatInfo {
    public Provider<DeviceInfoService> provider;
    public final Set<HeartbeatComponent> providers;

    public static final int FLAG_UNUSED = 0;

    @Override
    public int getHeartbeatCode(String dateGlobal) {
        // One timestamp serves both checks, so they judge the same instant.
        long now = System.currentTimeMillis();
        boolean check1 = ((DeviceInfoService)this.provider.get()).shouldSendHeartbeat(dateGlobal, now);
        DeviceInfoService headInfo = this.provider.get();
        boolean check2;
        // The fire-global check runs while holding the service object's monitor.
        synchronized(headInfo) {
            check2 = headInfo.shouldSendHeartbeat("fire-global", now);
        }

            // 4: both heartbeats due, 3: only the global one, 2: only the given one, 1: none
            if (check1 && check2) {
                return 4;
            } else if (check2) {
                return 3;
            } else if (check1) {
                // Example: the given key due and fire-global not due gives 2; the reverse gives 3.
                return 2;
            } else {
                return 1;
            }
        }

    public HeartbeatController(Context context, Set<HeartbeatComponent> set) {
        ContextProvider contextProvider = new ContextProvider(context);
        DeferredProvider deferredProvider = new DeferredProvider(contextProvider);
        new ThreadPoolExecutor(0, 1, 30L, TimeUnit.SECONDS, new LinkedBlockingQueue(), HeartbeatThreadFactory.INSTANCE);
        this.provider = deferredProvider;
        this.providers = set;
    }
}
