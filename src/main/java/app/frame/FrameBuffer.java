/*
 * Holds one frame's header bytes, payload length and content; isValid tests both header bytes.
 */
package app.frame;

import util.Flags;

public class FrameBuffer {
    public byte headerHi;
    public byte headerLo;
    public int length;
    public final byte[] data = new byte[65539];

    public boolean isValid() {
        return ((65535 & this.headerHi) >= 4) && Flags.isSet(2, this.headerLo);
    }
}
