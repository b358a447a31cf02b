/*
 * Renders a byte as two lowercase hex digits; negative bytes come out unsigned, so -1 gives "ff".
 */
package device.info

object HexByteFormatter : Function1<Byte, CharSequence> {
    override fun invoke(value: Byte): CharSequence {
        return "%02x".format(value)
    }
}
