// Part of the simulated earbuds (stubs/simulation/SimulatedEarbuds.kt, a device: no hardware
// here): their side of a firmware upgrade, which the GAIA stand-in's UpgradeManager drives.
package simulation

import com.soldelor.protocollib.data.ota.UpgradeErrorStatus
import com.soldelor.protocollib.data.ota.UpgradeErrorTypes
import com.soldelor.protocollib.data.ota.UpgradeFail
import java.io.ByteArrayOutputStream

/**
 * A firmware file for these earbuds starts with the line "version=<version>". They take it only
 * with both buds charged to [MIN_BATTERY] %, receive it in chunks, refuse it when it holds no
 * version or is not newer than the running firmware (unless forced or allowed to downgrade), and
 * run it from their next restart.
 */
class EarbudsUpgrade internal constructor(private val earbuds: SimulatedEarbuds) {
    private val image = ByteArrayOutputStream()
    private var force = false
    private var allowDowngrade = false

    /** The version the earbuds run after their next restart, while an upgrade waits for it. */
    @Volatile
    var pendingVersion: String? = null
        private set

    internal fun begin(force: Boolean, allowDowngrade: Boolean): UpgradeFail? {
        if (minOf(earbuds.batteryLeft, earbuds.batteryRight) < MIN_BATTERY) {
            return UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR, UpgradeErrorTypes.ERROR_BOARD_NOT_READY)
        }
        image.reset()
        this.force = force
        this.allowDowngrade = allowDowngrade
        return null
    }

    internal fun receive(data: ByteArray) = image.write(data)

    internal fun validate(): UpgradeFail? {
        val version = image.toByteArray().decodeToString().lineSequence().first()
            .takeIf { it.startsWith(VERSION_LINE) }?.removePrefix(VERSION_LINE)?.trim()
            ?: return UpgradeFail(UpgradeErrorStatus.FILE_ERROR, UpgradeErrorTypes.WRONG_DATA_PARAMETER)
        val order = compareVersions(version, earbuds.firmwareVersion)
        if (order == 0 && !force || order < 0 && !allowDowngrade) {
            return UpgradeFail(UpgradeErrorStatus.UPGRADE_PROCESS_ERROR, UpgradeErrorTypes.WRONG_DATA_PARAMETER)
        }
        pendingVersion = version
        return null
    }

    internal fun discard() {
        pendingVersion = null
    }

    /** Restarts the earbuds now, into the waiting firmware. */
    internal fun restart() {
        earbuds.powerOff()
        earbuds.powerOn()
    }

    /** At power-on the waiting firmware becomes the running one. */
    internal fun applyPending() {
        pendingVersion?.let { earbuds.firmwareVersion = it }
        pendingVersion = null
    }

    companion object {
        const val MIN_BATTERY = 30
        const val VERSION_LINE = "version="

        private fun compareVersions(a: String, b: String): Int {
            val x = a.split('.').map { it.toIntOrNull() ?: 0 }
            val y = b.split('.').map { it.toIntOrNull() ?: 0 }
            return (0 until maxOf(x.size, y.size)).map { (x.getOrNull(it) ?: 0).compareTo(y.getOrNull(it) ?: 0) }
                .firstOrNull { it != 0 } ?: 0
        }
    }
}
