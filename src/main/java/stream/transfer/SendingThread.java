/*
 * Background thread that drains the send queue in id order, writing each message's bytes to the
 * output stream and flushing when the message asks for it. Around each write it posts a
 * MessageNotifier: kind 2 before the write, 1 after success and 0 on IOException. With a null
 * output stream, run returns at once without setting running, so queued messages are never
 * written.
 */
package stream.transfer;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import debug.DebugLog;
import executors.TaskExecutors;
import pairs.NamedValue;
import scheduling.Scheduler;

public class SendingThread extends Thread
{
    public final OutputStream output;
    public boolean loggingEnabled;
    public final AtomicBoolean running;
    public final MessageQueues queues;
    
    public SendingThread(final OutputStream output) {
        this.loggingEnabled = false;
        this.running = new AtomicBoolean(false);
        this.queues = new MessageQueues();
        this.setName("SendingThread" + this.getId());
        this.output = output;
    }
    
    @Override
    public void run() {
        if (this.output == null) {
            return;
        }
        this.running.set(true);
        // Clearing running does not wake a thread blocked in take; the loop notices the change
        // only after the next message arrives or the thread is interrupted.
        while (this.running.get()) {
            final MessageQueues queues = this.queues;
            Objects.requireNonNull(queues);
            PendingMessage pendingMessage;
            try {
                // Example: if messages with ids 7 and 3 are both waiting, 3 is taken and written
                // first.
                pendingMessage = queues.sendQueue.take();
            }
            catch (Exception ex) {
                ex.getMessage();
                // An interrupted or failed take yields null, and the loop tries again while
                // running is set.
                pendingMessage = null;
            }
            // A message taken after running was cleared is dropped with no notification.
            if (pendingMessage != null && this.running.get()) {
                final Scheduler scheduler = com.google.android.material.datepicker.c_2.e();
                final MessageNotifier messageNotifier = new MessageNotifier(pendingMessage, 2);
                ((TaskExecutors) scheduler.executors).post(messageNotifier);
                if (this.output == null) {
                    continue;
                }
                final byte[] data = pendingMessage.data;
                // Null or empty data still gets the before-write notification, but neither a
                // completion nor a failure notification.
                if (data == null || data.length == 0) {
                    continue;
                }
                try {
                    final boolean loggingEnabled = this.loggingEnabled;
                    final NamedValue[] values = { new NamedValue<>("bytes", data) };
                    if (loggingEnabled) {
                        DebugLog.logValues(values);
                    }
                    this.output.write(data);
                    if (pendingMessage.flushed) {
                        this.output.flush();
                    }
                    final Scheduler scheduler2 = com.google.android.material.datepicker.c_2.e();
                    final MessageNotifier messageNotifier2 = new MessageNotifier(pendingMessage, 1);
                    ((TaskExecutors) scheduler2.executors).post(messageNotifier2);
                }
                catch (IOException ex2) {
                    ex2.toString();
                    final Scheduler scheduler3 = com.google.android.material.datepicker.c_2.e();
                    final MessageNotifier messageNotifier3 = new MessageNotifier(pendingMessage, 0);
                    ((TaskExecutors) scheduler3.executors).post(messageNotifier3);
                }
            }
        }
    }
}
