/*
 * Immutable pairing of a Runnable to execute with a completion marker, both fixed at construction.
 */
package app.listener;

public class PendingAction {
    public final Runnable action;
    public final Completion completion;

    public interface Completion {}

    public PendingAction(Runnable action, Completion completion) {
        this.action = action;
        this.completion = completion;
    }
}
