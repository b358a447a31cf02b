// Stand-in for the connection side of Qualcomm's GAIA client library (not served by any registry):
// own code. It links to one device at a time (here the simulated earbuds, stubs/simulation),
// publishes the link state, carries the vendors' commands to the device and the device's packets
// and information back to the vendors and subscribers.
package com.qualcomm.qti.gaiaclient.core.gaia

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfoKey
import com.qualcomm.qti.gaiaclient.core.data.DeviceLink
import com.qualcomm.qti.gaiaclient.core.data.DiscoveryError
import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.data.LinkState
import com.qualcomm.qti.gaiaclient.core.publications.CoreSubscription
import com.qualcomm.qti.gaiaclient.core.publications.DeviceInformationSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.LinkStateListener
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.publications.Subscriber
import com.qualcomm.qti.gaiaclient.core.requests.publishNoiseControl
import com.qualcomm.qti.gaiaclient.core.tasks.TaskManager
import simulation.SimulatedEarbuds

/** What the vendors' plugins send their commands through. */
class GaiaSender internal constructor(private val manager: GaiaManager) {
    internal fun send(vendorId: Int, command: FeatureCommand): Boolean = manager.send(vendorId, command)
}

class GaiaManager internal constructor(
    internal val publications: PublicationManager,
    internal val tasks: TaskManager,
) {
    private val vendors = mutableMapOf<Int, V3Vendor>()
    private val sender = GaiaSender(this)

    /** The earbuds the library is linked to, if any. */
    @Volatile
    var device: SimulatedEarbuds? = null
        private set

    /** The earbuds a link is coming up to ([LINK_TIME_MS]), busy with the phone's page. */
    @Volatile
    var linking: SimulatedEarbuds? = null
        private set

    fun addVendor(vendor: V3Vendor) {
        synchronized(vendors) { vendors[vendor.vendorId] = vendor }
        if (device?.supportsVendor(vendor.vendorId) == true) tasks.runOnMain { vendor.start() }
    }

    fun getSender(): GaiaSender = sender

    /**
     * Links to the earbuds with this address. The link takes [LINK_TIME_MS] to come up (or to
     * fail); [done] then hears null or the error, on the main thread. For the earbuds already
     * linked, the link state is reported again (CONNECTED), as a link that comes up would be.
     */
    @Synchronized
    internal fun connect(address: String, done: (DiscoveryError?) -> Unit) {
        val earbuds = SimulatedEarbuds.find(address)
        if (earbuds != null && earbuds === device) return linkUp(address, earbuds, done)
        disconnect()
        publishLink(address, LinkState.CONNECTING)
        linking = earbuds
        tasks.runOnMainDelayed(LINK_TIME_MS, Runnable { linkUp(address, earbuds, done) })
    }

    @Synchronized
    private fun linkUp(address: String, earbuds: SimulatedEarbuds?, done: (DiscoveryError?) -> Unit) {
        linking = null
        if (earbuds != null && earbuds === device) {
            publishLink(address, LinkState.CONNECTED)
            return done(null)
        }
        if (earbuds == null || device != null || !earbuds.acceptLink(this)) {
            publish<LinkStateListener>(CoreSubscription.CONNECTION) {
                it.onLinkError(DeviceLink(address), DiscoveryError.DEVICE_NOT_FOUND)
            }
            publishLink(address, LinkState.DISCONNECTED)
            return done(DiscoveryError.DEVICE_NOT_FOUND)
        }
        device = earbuds
        publishLink(address, LinkState.CONNECTED)
        publishNoiseControl(this, earbuds)
        tasks.runOnMain { vendorsOf(earbuds).forEach { it.start() } }
        done(null)
    }

    /** Drops the link; it is down [LINK_TIME_MS] later. */
    @Synchronized
    internal fun disconnect() {
        val earbuds = device ?: return
        device = null
        publishLink(earbuds.bluetoothAddress, LinkState.DISCONNECTING)
        earbuds.closeLink()
        tasks.runOnMain { vendorsOf(earbuds).forEach { it.stop() } }
        tasks.runOnMainDelayed(LINK_TIME_MS, Runnable { publishLink(earbuds.bluetoothAddress, LinkState.DISCONNECTED) })
    }

    /** The earbuds dropped the link: switched off, out of range, reset. */
    @Synchronized
    internal fun linkLost(earbuds: SimulatedEarbuds) {
        if (device !== earbuds) return
        device = null
        tasks.runOnMain { vendorsOf(earbuds).forEach { it.stop() } }
        publishLink(earbuds.bluetoothAddress, LinkState.DISCONNECTED)
    }

    internal fun send(vendorId: Int, command: FeatureCommand): Boolean {
        val earbuds = device ?: return false
        earbuds.receive(vendorId, command)
        return true
    }

    /** A packet from the earbuds, for the vendor it names. */
    internal fun deliver(message: DeviceMessage) {
        tasks.runOnMain { synchronized(vendors) { vendors[message.vendorId] }?.receive(message) }
    }

    /**
     * Fetches one piece of information from the earbuds. With its first fetch on a link, the
     * library registers for the earbuds' information notifications.
     */
    internal fun fetchInformation(key: DeviceInfoKey) {
        val earbuds = device
        val value = earbuds?.information(key)
        if (value != null) {
            informationChanged(key, value)
        } else {
            val reason = if (earbuds == null) ErrorReason.NOT_CONNECTED else ErrorReason.NOT_SUPPORTED
            publish<DeviceInformationSubscriber>(CoreSubscription.DEVICE_INFORMATION) { it.onError(key, reason) }
        }
        earbuds?.registerInformationNotifications()
    }

    internal fun informationChanged(key: DeviceInfoKey, value: Any) =
        publish<DeviceInformationSubscriber>(CoreSubscription.DEVICE_INFORMATION) { it.onInfo(key, value) }

    internal fun <S : Subscriber> publish(type: CoreSubscription, action: (S) -> Unit) = publications.publish(type, action)

    private fun publishLink(address: String, state: LinkState) =
        publish<LinkStateListener>(CoreSubscription.CONNECTION) { it.onConnectionStateChanged(DeviceLink(address), state) }

    private fun vendorsOf(earbuds: SimulatedEarbuds) =
        synchronized(vendors) { vendors.values.filter { earbuds.supportsVendor(it.vendorId) } }

    companion object {
        const val LINK_TIME_MS = 200L
    }
}
