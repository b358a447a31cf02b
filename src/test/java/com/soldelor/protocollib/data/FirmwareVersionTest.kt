/*
 * Checks that FirmwareVersion compares numbers part by part: 1.10.0 sorts below 2.0.0 and differs
 * from 11.0.0.
 */
package com.soldelor.protocollib.data

import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class FirmwareVersionTest {
    @Test
    fun versionsCompareByTheirPartsInTurn() {
        assertTrue(FirmwareVersion.from("1.10.0") < FirmwareVersion.from("2.0.0"))
        assertNotEquals(FirmwareVersion.from("1.10.0"), FirmwareVersion.from("11.0.0"))
    }
}
