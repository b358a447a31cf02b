/*
 * Each get() builds a new single-thread executor wrapped in SafeLoggingExecutor;
 * InstanceHolder.INSTANCE is the shared provider object.
 */
package app.transport.runtime;

import javax.inject.Provider;

import java.util.concurrent.Executors;

public final class ExecutorProvider implements Provider {

    public static final class InstanceHolder {
        public static final ExecutorProvider INSTANCE = new ExecutorProvider();
    }

    @Override
    public Object get() {
        return new SafeLoggingExecutor(Executors.newSingleThreadExecutor());
    }
}
