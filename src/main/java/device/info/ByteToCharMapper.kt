/*
 * Maps a byte to the character of its sign-extended code, so 65 becomes "A" and -1 becomes U+FFFF;
 * DeviceInfo.toText joins these.
 */
package device.info

object ByteToCharMapper : Function1<Byte, CharSequence> {
    override fun invoke(byte: Byte) = byte.toInt().toChar().toString()
}
