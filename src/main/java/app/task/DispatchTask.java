/*
 * Runs one of two actions on its Controller, each only while the owner's connection reports
 * connected: kind 0 passes a fixed Status to handleStatus, and any other kind calls update.
 */
package app.task;

import status.Status;

public final class DispatchTask implements Runnable {

    public final int kind;
    public final Controller owner;

    public DispatchTask(Controller owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                if (owner.connection.isConnected()) {
                    owner.handleStatus(new Status(1, 3, null), null);
                }

                return;
            }
            default: {
                if (owner.connection.isConnected()) {
                    owner.update();
                }

            }
        }
    }
}
