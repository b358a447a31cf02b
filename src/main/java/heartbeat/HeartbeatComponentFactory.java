/*
 * Shared factory that builds a HeartbeatController from the container's Context and its whole set
 * of HeartbeatComponent entries.
 */
package heartbeat;

import android.content.Context;

import components.ComponentContainer;
import components.ComponentFactory;
import components.DependencyContainer;

public final class HeartbeatComponentFactory implements ComponentFactory {

    public static final HeartbeatComponentFactory INSTANCE = new HeartbeatComponentFactory();

    @Override
    public final Object create(ComponentContainer container) {
        // The container must be a DependencyContainer; any other kind makes the cast throw
        // ClassCastException.
        return new HeartbeatController((Context)((DependencyContainer)container).get(Context.class), ((DependencyContainer)container).getSet(HeartbeatComponent.class));
    }
}
