/*
 * Decodes a byte stream into frames using a state counter that persists across feed calls. It
 * waits for a 0xFF start byte, stores two header bytes, reads a one- or two-byte length depending
 * on isValid, and then writes content into the shared FrameBuffer. When the frame completes, a
 * copy of the content goes to the channel's executor and the counter resets.
 */
package app.frame;

import channel.Channel;

import core.DatabaseModule;

import delivery.FrameDeliveryTask;

import executor.ExecutorProvider;

import handler.FrameHandler;

import java.util.concurrent.ThreadPoolExecutor;

import parser.FrameParser;

import util.Flags;

public class FrameDecoder extends FrameParser {
    public final FrameBuffer frame;
    public final byte[] lengthBytes = new byte[2];
    public int state = 0;

    public FrameDecoder(final FrameHandler handler) {
        super(handler);
        this.frame = new FrameBuffer();
        this.frame.headerHi = 0x0;
        this.frame.headerLo = 0x0;
        // A length of 0xFFFF stops the completion check from matching before the real length is
        // read, because the counter is still small at that point.
        this.frame.length = 0xFFFF;
    }

    @Override
    public void feed(final Channel channel, final byte[] data) {
        for (final byte b : data) {
            // bytes before the start byte are skipped
            if (this.state == 0 && b != -1) continue;

            if (this.state == 0) {
                // start byte, nothing to store
            } else if (this.state == 1) {
                FrameBuffer frameBuffer = this.frame;
                frameBuffer.headerHi = b;
            } else if (this.state == 2) {
                FrameBuffer frameBuffer = this.frame;
                frameBuffer.headerLo = b;
            } else if (this.state == 3) {
                FrameBuffer frameBuffer = this.frame;
                byte[] lengthBytes = this.lengthBytes;
                // When isValid is false the length is this single unsigned byte; otherwise this is
                // the first of two bytes, which state 4 completes.
                if (!frameBuffer.isValid()) {
                    frameBuffer.length = b & 0xFF;
                } else {
                    lengthBytes[0] = b;
                }
            } else if (this.state == 4 && this.frame.isValid()) {
                FrameBuffer frameBuffer = this.frame;
                byte[] lengthBytes = this.lengthBytes;
                lengthBytes[1] = b;
                frameBuffer.length = DatabaseModule.readShort(lengthBytes, 0);
            } else {
                FrameBuffer frameBuffer = this.frame;
                int state = this.state;
                // this byte is not stored in the content
                boolean skipped = Flags.isSet(1, frameBuffer.headerLo)
                        && state == frameBuffer.length + 8
                        + ((frameBuffer.headerLo & 2) != 0 ? 1 : 0);

                if (!skipped) {
                    // With isValid false, state 4 maps to content index 0; with it true, state 5
                    // does, because the second length byte used state 4.
                    int i = state - 4 - (frameBuffer.isValid() ? 1 : 0);

                    if (i < 0 || i >= frameBuffer.data.length) {
                        String.format("[addContent] offset (%1$d) is out of range (0, %2$d)", Integer.valueOf(i),
                                Integer.valueOf(frameBuffer.data.length));
                    } else {
                        frameBuffer.data[i] = b;
                    }
                }
            }
            this.state++;
            int state = this.state;
            FrameBuffer frameBuffer = this.frame;
            int length = frameBuffer.length;

            // the frame is complete after length + 8 bytes plus one byte per set flag
            final boolean finished = state == length + 8
                    + ((frameBuffer.headerLo & 0x1) != 0 ? 1 : 0)
                    + ((frameBuffer.headerLo & 0x2) != 0 ? 1 : 0);

            // For example, with no flag bits and length 3, the frame ends when the counter reaches
            // 11, after content offsets 0 to 6 were written, and length + 4 = 7 bytes are copied.
            if (finished) {
                // With no handler the frame is dropped, but the reset below still runs.
                if (this.handler != null) {
                    final byte[] array = new byte[frameBuffer.length + 4];
                    System.arraycopy(frameBuffer.data, 0, array, 0, array.length);
                    ((ThreadPoolExecutor) ((ExecutorProvider) channel.executors).executor)
                            .execute(new FrameDeliveryTask(this.handler, array));
                }
                // Restoring the initial header and length means the next byte is again scanned for
                // a start byte.
                frameBuffer = this.frame;
                frameBuffer.headerHi = 0;
                frameBuffer.headerLo = 0;
                frameBuffer.length = 0xFFFF;
                this.state = 0;
            }
        }
    }
}
