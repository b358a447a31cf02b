/*
 * Background thread that reads an input stream in chunks while a running flag is set. It hands
 * each chunk to a weakly held data listener on this thread and reports stream events as tasks on
 * an executor. Opening is announced before the first read and closing after the loop ends. A
 * connection error is reported only when a read fails while the flag is still set. With no input
 * stream it reports an initialisation failure and returns, reporting neither open nor close.
 */
package stream.transfer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import debug.DebugLog;
import errors.ErrorNotifier;
import executors.TaskExecutors;
import pairs.NamedValue;
import receiving.DataListener;
import scheduling.Scheduler;

public class ReceivingThread extends Thread
{
    public final AtomicBoolean running;
    public final WeakReference<StreamListener> listenerRef;
    public final WeakReference<DataListener> dataListenerRef;
    public final InputStream input;
    public boolean loggingEnabled;
    
    public ReceivingThread(final StreamListener listener, final InputStream input, final DataListener dataListener) {
        this.running = new AtomicBoolean(false);
        this.loggingEnabled = false;
        this.setName("ReceivingThread" + this.getId());
        this.listenerRef = new WeakReference<>(listener);
        this.dataListenerRef = new WeakReference<>(dataListener);
        this.input = input;
    }

    /**
     * Clearing the flag ends the loop only after the current read returns; it does not unblock a
     * read that is already waiting. run calls this once its loop ends, so every started read loop
     * is followed by a closed notification.
     */
    public final void stopReceiving() {
        this.running.set(false);
        final Scheduler scheduler = com.google.android.material.datepicker.c_2.e();
        final ReceiverNotifier receiverNotifier = new ReceiverNotifier(this, 1);
        final TaskExecutors executors = (TaskExecutors) scheduler.executors;
        executors.post(receiverNotifier);
    }
    
    @Override
    public void run() {
        if (this.input == null) {
            final StreamError initialisationFailed = StreamError.INITIALISATION_FAILED;
            final Scheduler scheduler = com.google.android.material.datepicker.c_2.e();
            final ErrorNotifier errorNotifier = new ErrorNotifier(this, initialisationFailed);
            ((ThreadPoolExecutor) ((TaskExecutors) scheduler.executors).pool).execute(errorNotifier);
            return;
        }
        final byte[] buffer = new byte[1024];
        this.running.set(true);
        final Scheduler scheduler2 = com.google.android.material.datepicker.c_2.e();
        final ReceiverNotifier receiverNotifier = new ReceiverNotifier(this, 0);
        ((ThreadPoolExecutor) ((TaskExecutors) scheduler2.executors).pool).execute(receiverNotifier);
        try {
            while (this.running.get()) {
                final int read = this.input.read(buffer);
                // A count of zero, or -1 at end of stream, delivers nothing, and the loop reads
                // again while the flag is set.
                if (read <= 0) {
                    continue;
                }
                // The buffer is reused by the next read, so each delivery gets its own array
                // holding exactly the bytes read; for example, 300 bytes read give a 300-byte
                // array.
                final byte[] array = new byte[read];
                System.arraycopy(buffer, 0, array, 0, read);
                final boolean loggingEnabled = this.loggingEnabled;
                final NamedValue[] values = { new NamedValue<>("data", array) };
                if (loggingEnabled) {
                    DebugLog.logValues(values);
                }
                final DataListener dataListener = this.dataListenerRef.get();
                // Without a live data listener the chunk is dropped, but reading goes on.
                if (dataListener == null) {
                    continue;
                }
                dataListener.onDataReceived(com.google.android.material.datepicker.c_2.e(), array);
            }
        }
        catch (IOException ex) {
            ex.toString();
            // A failure after stopReceiving cleared the flag is treated as a normal stop and
            // reports no error.
            if (this.running.get()) {
                final StreamError connectionLost = StreamError.CONNECTION_LOST;
                final Scheduler scheduler3 = com.google.android.material.datepicker.c_2.e();
                final ErrorNotifier errorNotifier = new ErrorNotifier(this, connectionLost);
                ((ThreadPoolExecutor) ((TaskExecutors) scheduler3.executors).pool).execute(errorNotifier);
            }
        }
        this.stopReceiving();
    }
}
