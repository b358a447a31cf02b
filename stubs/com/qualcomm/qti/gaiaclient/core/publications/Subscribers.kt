// Stand-in for the subscriber interfaces of Qualcomm's GAIA client library (not served by any
// registry): own code, with only the callbacks the project implements.
package com.qualcomm.qti.gaiaclient.core.publications

import com.qualcomm.qti.gaiaclient.core.data.DeviceInfoKey
import com.qualcomm.qti.gaiaclient.core.data.DeviceLink
import com.qualcomm.qti.gaiaclient.core.data.DiscoveryError
import com.qualcomm.qti.gaiaclient.core.data.EarbudInfoKey
import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.data.LinkState
import com.qualcomm.qti.gaiaclient.core.data.MultipointKey
import com.qualcomm.qti.gaiaclient.core.data.ScenarioKey
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.BandInfo
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EQState
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.PreSet

/** Link state of the device the library connects to. */
interface LinkStateListener : Subscriber {
    override fun getSubscriptionType(): SubscriptionType = CoreSubscription.CONNECTION
    fun onConnectionStateChanged(link: DeviceLink, state: LinkState)
    fun onLinkError(link: DeviceLink, status: DiscoveryError)
}

/** The phone's Bluetooth adapter switched on or off. */
interface BluetoothSubscriber : Subscriber {
    override fun getSubscriptionType(): SubscriptionType = CoreSubscription.BLUETOOTH
    fun onBluetoothEnabled()
    fun onBluetoothDisabled()
}

/** Device information fetched from, or notified by, the connected device. */
interface DeviceInformationSubscriber : Subscriber {
    override fun getSubscriptionType(): SubscriptionType = CoreSubscription.DEVICE_INFORMATION
    fun onInfo(info: DeviceInfoKey?, update: Any)
    fun onError(info: DeviceInfoKey, reason: ErrorReason)
}

/** Information about each earbud of the pair. */
interface EarbudInfoSubscriber : Subscriber {
    override fun getSubscriptionType(): SubscriptionType = CoreSubscription.EARBUD_INFORMATION
    fun onEarbudUpdate(info: EarbudInfoKey?, update: Any, isGestureEnabled: Boolean)
    fun onEarbudError(info: EarbudInfoKey?, reason: ErrorReason?)
}

interface MultipointSubscriber : Subscriber {
    override fun getSubscriptionType(): SubscriptionType = CoreSubscription.MULTIPOINT
    fun onMultipointUpdate(key: MultipointKey?, update: Any?)
    fun onMultipointError(key: MultipointKey?, reason: ErrorReason?)
}

interface ScenarioSubscriber : Subscriber {
    override fun getSubscriptionType(): SubscriptionType = CoreSubscription.SCENARIO
    fun onScenarioUpdate(key: ScenarioKey?, o: Any?)
    fun onScenarioError(key: ScenarioKey?, reason: ErrorReason?)
}

/** The earbuds' music processing (equalizer): its state, pre-sets, selected set and user set. */
interface MusicProcessingSubscriber : Subscriber {
    override fun getSubscriptionType(): SubscriptionType = CoreSubscription.MUSIC_PROCESSING
    fun onEQState(state: EQState)
    fun onAvailablePreSets(preSets: List<PreSet>)
    fun onSelectedPreSet(preSet: PreSet)
    fun onUserSetBandsNumber(count: Int)
    fun onUserSetConfiguration(bands: Set<BandInfo>)
}
