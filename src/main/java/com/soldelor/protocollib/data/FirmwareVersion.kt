package com.soldelor.protocollib.data

import java.util.regex.Pattern
import kotlin.properties.Delegates

/**
 * Parse firmware version strings and compare them.
 * @property str (read-only) given firmware version
 * @property version the parts joined as digits; comparisons go part by part
 */
class FirmwareVersion private constructor(val str: String) : Comparable<FirmwareVersion> {
    companion object {
        /**
         * Parse any firmware version
         * @param version Firmware version
         */
        fun from(version: String) = FirmwareVersion(version)
    }

    private val firmware_version_pattern: String = "(\\d+[\\.\\d+]*)"

    private val version: Int

    private var v1: Int by Delegates.notNull()
    private var v2: Int by Delegates.notNull()
    private var v3: Int by Delegates.notNull()
    private var v4: Int by Delegates.notNull()

    init {
        val regex = Pattern.compile(firmware_version_pattern)
        val matcher = regex.matcher(str)

        // Only the first run of digits and dots is used, so "v1.2.3-beta" gives parts 1, 2, 3.
        val firmwareVersionParts: List<String>? = if (!matcher.find(0)) null else {
            matcher.group().split(".")
        }

        // Missing parts read as 0 and any part past the fourth is ignored; no match gives 0.0.0.0.
        v1 = firmwareVersionParts?.getOrNull(0)?.toInt() ?: 0
        v2 = firmwareVersionParts?.getOrNull(1)?.toInt() ?: 0
        v3 = firmwareVersionParts?.getOrNull(2)?.toInt() ?: 0
        v4 = firmwareVersionParts?.getOrNull(3)?.toInt() ?: 0

        // Parts are joined as digits, so 1.2.3 becomes 1230.
        version = ("$v1$v2$v3$v4").toInt()
    }

    override fun equals(other: Any?): Boolean {
        val v = other as? FirmwareVersion
        return v != null && compareTo(v) == 0
    }

    override fun toString(): String = "$v1.$v2.$v3.$v4"

    override operator fun compareTo(other: FirmwareVersion): Int = compareValuesBy(this, other, { it.v1 }, { it.v2 }, { it.v3 }, { it.v4 })
}
