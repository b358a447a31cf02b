/*
 * Runs an earbud locate session and keeps its outcome in state as a LocateDevice. Construction
 * configures the vendor and subscribes two listeners, and their packets and responses come back
 * into handlePacket. handlePacket decodes the bud, the on/off flag and the command, then calls
 * updateState, which merges the change into the current LocateDevice through postState.
 * startLocating sends the locate request and one play request per bud, then starts a coroutine
 * that polls EarbudStateManager and replays both buds until cancelRefresh, reset or
 * handleDisconnect cancels it. locateEarbudRequest is one shared field that each send overwrites,
 * and the command classes resend whatever it currently holds.
 */
package app.locate

import android.content.Context
import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.ble.db.DeviceDao
import device.info.TaskRunner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import locate.device.LocateDevice
import app.earbud.locate.LocateEarbudRequest
import app.earbud.locate.VendorSubscriber
import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import vendor.CustomV3Vendor

class LocateEarbudRepository (
    val context: Context,
    val mRequestManager: RequestManager,
    private val mPublicationManager: PublicationManager,
    val deviceDao: DeviceDao,
    private val individualEarbudStatusRepository: EarbudStateManager,
    val customV3Vendor: CustomV3Vendor,
    private val coroutineScope: CoroutineScope
) {
    private val tag = LocateEarbudRepository::class.simpleName
    /**
     * Overwritten by sendLocateRequest and by each sendPlayCommand, so it always holds the most
     * recently built request.
     */
    lateinit var locateEarbudRequest: LocateEarbudRequest
    lateinit var vendorSubscriber: VendorSubscriber
    lateinit var earbudStatusSubscriber: earbud.EarbudStateListener
    val state = MutableLiveData<LocateDevice>()
    /**
     * Null until the first refreshEarbudStatus call; afterwards it holds the most recent polling
     * loop.
     */
    var refreshJob: Job? = null

    init {
        // Seeding a default LocateDevice lets updateState's !! defaults read a non-null value
        // before any packet arrives.
        state.value = LocateDevice()

        customV3Vendor.setMode(5)
        customV3Vendor.setMode(2)
        vendorSubscriber = LocateVendorSubscriber(this)
        earbudStatusSubscriber = EarbudStateListener(this)
        mPublicationManager.subscribe(vendorSubscriber)
        mPublicationManager.subscribe(earbudStatusSubscriber)
    }

    /**
     * Starts a locate session on the linked earbuds of [bluetoothAddress]: the locate request, a
     * play-state request for each bud, then the polling loop.
     */
    fun startLocating(bluetoothAddress: String) {
        Log.d(tag, "locating $bluetoothAddress")
        sendLocateRequest()
        TaskRunner.run {sendPlayCommand("PLAY_LEFT_EARBUD")}
        TaskRunner.run {sendPlayCommand("PLAY_RIGHT_EARBUD")}
        // refreshEarbudStatus cancels any earlier loop first, so calling startLocating again still
        // leaves only one polling coroutine.
        refreshJob = refreshEarbudStatus()
    }

    fun cancelRefresh() {
        refreshJob?.cancel()
    }

    private fun sendLocateRequest() {
        // Locate request with 0x02, 0x01, unlike the 0x01 play requests that sendPlayCommand
        // builds.
        locateEarbudRequest = LocateEarbudRequest(
            vendor = customV3Vendor,
            listeners = null,
            firstValue = 0x02,
            secondValue = 0x01
        )
        TaskRunner.run {
            mRequestManager.sendRequest(
                context,
                locateEarbudRequest
            )
        }
    }

    /**
     * Left builds firstValue 0x01 with secondValue 0x01, and right builds 0x01 with 0x02. Any
     * other string leaves the previous request in place and sends it again.
     */
    fun sendPlayCommand(message:String) {
        if (message == "PLAY_LEFT_EARBUD") {
            locateEarbudRequest = LocateEarbudRequest(
                vendor = customV3Vendor,
                listeners = null,
                firstValue = 0x01,
                secondValue = 0x01
            )
        } else if(message == "PLAY_RIGHT_EARBUD") {
            locateEarbudRequest = LocateEarbudRequest(
                vendor = customV3Vendor,
                listeners = null,
                firstValue = 0x01,
                secondValue = 0x02
            )
        }

        mRequestManager.sendRequest(context, locateEarbudRequest)
    }

    fun refreshEarbudStatus(): Job {
        // Cancels the old job so two loops never poll at the same time.
        cancelRefresh()
        // Polls both earbud states, then replays both buds, every 5 seconds
        return coroutineScope.launch(Dispatchers.Default) {
            // Runs until the job is cancelled; the first poll happens at once, without waiting.
            while (true) {
                individualEarbudStatusRepository.requestUpdate()
                TaskRunner.run {sendPlayCommand("PLAY_LEFT_EARBUD")}
                TaskRunner.run {sendPlayCommand("PLAY_RIGHT_EARBUD")}
                // 5 * 1000 = 5000 ms. delay is also the suspension point where cancellation stops
                // the loop.
                delay(5 * 1000)
            }
        }
    }

    fun postState(
        leftBudState: ConnectionState,
        rightBudState: ConnectionState,
        isLeftBudPlaying: Boolean,
        isRightBudPlaying: Boolean,
    ) {
        // All four fields are replaced at once, and observers receive a new LocateDevice instance
        // on every post.
        val locateDevice = LocateDevice(
            leftBudState = leftBudState,
            rightBudState = rightBudState,
            isLeftBudPlaying = isLeftBudPlaying,
            isRightBudPlaying = isRightBudPlaying
        )
        state.value = locateDevice
    }

    /** [cancelRefresh] under the names the device observer calls it by. */
    fun reset() = cancelRefresh()

    /**
     * Stops polling and leaves state holding the last posted values.
     */
    fun handleDisconnect() = cancelRefresh()

    /** [postState] under the name the device observer calls it by. */
    fun updateConnectionState(
        leftBudState: ConnectionState,
        rightBudState: ConnectionState,
        isLeftBudPlaying: Boolean,
        isRightBudPlaying: Boolean,
    ) = postState(leftBudState, rightBudState, isLeftBudPlaying, isRightBudPlaying)

    /**
     * The defaults are read from state.value at call time, so any argument left out keeps its
     * current value. For example, with state (A, B, false, false), updateState(isLeftBudPlaying =
     * true) posts (A, B, true, false).
     */
    fun updateState(
        leftBudState: ConnectionState = state.value?.leftBudState!!,
        rightBudState: ConnectionState = state.value?.rightBudState!!,
        isLeftBudPlaying: Boolean = state.value?.isLeftBudPlaying!!,
        isRightBudPlaying: Boolean = state.value?.isRightBudPlaying!!,
    ) {
        postState(leftBudState, rightBudState, isLeftBudPlaying, isRightBudPlaying)
    }

    /**
     * The payload needs at least two bytes. If both arguments are given, response overrides
     * message because it is read second. If both are null, action stays 0 and nothing is posted.
     */
    fun handlePacket(message:DeviceMessage? = null, response:DeviceMessage? = null) {
        var action:Byte = 0
        var bud:Byte = 0
        var type:Int = 0

        if(message != null) {
            action = message.payload[0]
            bud = message.payload[1]
            type = message.command
        }

        if(response != null) {
            action = response.payload[0]
            bud = response.payload[1]
            type = response.command
        }

        // payload[0]: 1 = left bud, 2 = right bud; payload[1]: 0 = off, 1 = on
        if(action.toInt() == 1) {
            if(bud.toInt() == 0) {
                when(type) {
                    0x05 -> updateState(isLeftBudPlaying = false)

                    // Command 0x02 copies the bud's connection state from EarbudStateManager
                    // whatever payload[1] is, so that LiveData must already hold a value.
                    0x02 -> updateState(leftBudState = individualEarbudStatusRepository.earbudOneState.value!!)
                }
            } else if(bud.toInt() == 1) {
                when(type) {
                    0x05 -> updateState(isLeftBudPlaying = true)

                    0x02 -> updateState(leftBudState = individualEarbudStatusRepository.earbudOneState.value!!)
                }
            }
        }
        else if(action.toInt() == 2) {
            if(bud.toInt() == 0) {
                when(type) {
                    0x05 -> updateState(isRightBudPlaying = false)

                    0x02 -> updateState(rightBudState = individualEarbudStatusRepository.earbudTwoState.value!!)
                }
            } else if(bud.toInt() == 1) {
                when(type) {
                    0x05 -> updateState(isRightBudPlaying = true)

                    0x02 -> updateState(rightBudState = individualEarbudStatusRepository.earbudTwoState.value!!)
                }
            }
        }
    }
}
