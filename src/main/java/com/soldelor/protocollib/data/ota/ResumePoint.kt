/*
 * Maps upgrade resume stages to byte codes, and valueOf falls back to START for any unknown code.
 */
package com.soldelor.protocollib.data.ota

enum class ResumePoint(private val value:Byte) {
    START(0x00),
    PRE_VALIDATE(0x01),
    PRE_REBOOT(0x02),
    POST_REBOOT(0x03),
    COMMIT(0x04),
    POST_COMMIT(0x05),
    END(0x06);

    companion object {
        fun valueOf(value: Byte): ResumePoint =
            values().find { it.value == value } ?: START
    }
}
