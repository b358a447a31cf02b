/*
 * Shared thread factory that gives every thread it creates the name heartbeat-information-executor
 * and sets nothing else on it.
 */
package heartbeat;

import java.util.concurrent.ThreadFactory;

public final class HeartbeatThreadFactory implements ThreadFactory {
    public static final HeartbeatThreadFactory INSTANCE = new HeartbeatThreadFactory();

    @Override
    public final Thread newThread(Runnable runnable) {
        int flag = HeartbeatController.FLAG_UNUSED;
        return new Thread(runnable, "heartbeat-information-executor");
    }
}
