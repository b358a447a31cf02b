/*
 * Formats one byte as two lowercase hex digits, padded with a zero, so 10 gives "0a" and -1 gives
 * "ff".
 */
package device.info

object ByteHexFormatter : Function1<Byte, CharSequence> {
    override fun invoke(value: Byte): CharSequence {
        return java.lang.String.format("%02x", value)
    }
}
