/*
 * Builds a 22-character URL-safe Base64 id from a random UUID, fixing the first four bits while
 * keeping every UUID bit.
 */
package app.session;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public class ShortIdGenerator {
    public static final byte VERSION_MASK = Byte.parseByte("01110000", 2);
    public static final byte LOW_NIBBLE_MASK = Byte.parseByte("00001111", 2);

    public String generateId() {
        UUID uuid = UUID.randomUUID();
        // Holds 17 bytes: 16 for the UUID plus one spare.
        byte[] buffer = new byte[Long.SIZE * 2 / Byte.SIZE + 1];
        ByteBuffer.wrap(buffer)
                .putLong(uuid.getMostSignificantBits())
                .putLong(uuid.getLeastSignificantBits());
        byte[] originBytes = ByteBuffer.wrap(buffer).array();
        // The spare last byte keeps the original first byte before its high nibble is replaced.
        originBytes[16] = originBytes[0];
        originBytes[0] = (byte)((originBytes[0] & LOW_NIBBLE_MASK) | VERSION_MASK);
        // The 17 bytes encode to 23 symbols. Keeping 22 drops only the spare byte's low 4 bits, so
        // the moved high nibble survives and every id starts with bits 0111.
        return new String(Base64.encode(originBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), Charset.defaultCharset()).substring(0, 22);
    }
}
