/*
 * Executor wrapper that hands each task to the delegate inside SafeRunnable, which catches any
 * Exception the task throws and logs a fixed "Executor" error, so the failure does not propagate
 * out of run.
 */
package app.transport.runtime;

import app.logging.Logging;

import java.util.concurrent.Executor;

public class SafeLoggingExecutor implements Executor {

    public final Executor delegate;

    public static class SafeRunnable implements Runnable {

        public final Runnable delegate;

        public SafeRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            try {
                delegate.run();
            } catch (Exception e) {
                Logging.logError("Executor");
            }
        }

    }

    public SafeLoggingExecutor(Executor delegate) {
        this.delegate = delegate;
    }

    @Override
    public void execute(Runnable runnable) {
        delegate.execute(new SafeRunnable(runnable));
    }
}
