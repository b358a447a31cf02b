/*
 * Keeps the gesture-to-action mappings of two earbuds as Compose state and keeps them in step with
 * the device. At construction it registers two vendor subscriptions and seeds both maps with the
 * default tables. setGestureAction sends one four-byte packet assigning an action to a gesture,
 * records it in lastGesture, then sends a status request. touchSettingsListener parses 32-byte
 * touch-control payloads into fresh copies of both maps and publishes them, while
 * touchStateListener sets muteReminderEnabled from the first payload byte.
 */
package earbud.control

import android.content.Context

import androidx.compose.runtime.mutableStateOf

import app.notify.ResponseListener

import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition

import device.info.TaskRunner

import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage

import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager

import com.qualcomm.qti.gaiaclient.core.requests.RequestManager

import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType

import app.controls.TouchControlsListener
import app.controls.SetSizeTask
import app.controls.SendPayloadTask

import vendor.CustomV3Vendor
import vendor.VendorSubscriptionType

class TouchControlsController(val context: Context, val requestManager: RequestManager,
                              val publicationManager: PublicationManager,
                              val customV3Vendor: CustomV3Vendor) {
    private val logTag = TouchControlsController::class.simpleName

    /**
     * Each record is the marker 0x01, earbud index, gesture code and action code, so bytes 01 01
     * 03 0A set primary DOUBLE_TAP to PLAY_PAUSE; gestures absent from the payload keep their
     * current action.
     */
    val touchSettingsListener = object : TouchControlsListener {
        override fun getSubscriptionType(): SubscriptionType = VendorSubscriptionType.TOUCH_CONTROLS_SUBSCRIPTION

        override fun onResponse(response: DeviceMessage) {
            val packets = response.payload.map { it.toUByte() }
            val hexString = packets.joinToString("-") { it.toString() }

            // payloads of any other size are ignored
            if (packets.size != TAP_CONTROL_PAYLOAD_SIZE) return

            var payloadIndex = 0
            var index = 0
            // Working on copies means the state values are replaced by new maps when assigned
            // after the loop, not mutated in place.
            val currentPrimaryActions = mutableMapOf<TapGesture, ControlAction>().apply {
                putAll(primaryActions.value)
            }
            val currentSecondaryActions = mutableMapOf<TapGesture, ControlAction>().apply {
                putAll(secondaryActions.value)
            }

            while (payloadIndex < packets.size) {
                // a packet starts with 0x01; any other byte is skipped
                if (packets[payloadIndex++].toInt() != 0x01) continue
                // earbud index: 1 -> primary, 0 -> secondary
                index = packets[payloadIndex++].toInt()
                // code of the gesture
                val recvGestureCode = packets[payloadIndex++].toInt()
                // code of the action to set for the gesture
                val recvActionCode = packets[payloadIndex++].toInt()
                // match the gesture
                val matchedGesture =
                    TapGesture.ALL_GESTURES.firstOrNull { it.code == recvGestureCode }
                // match the action
                val matchedAction =
                    ControlAction.ALL_ACTIONS.firstOrNull { it.code == recvActionCode }

                // A known action with an unknown gesture code falls through both branches and
                // changes nothing.
                if (matchedGesture == null && matchedAction == null) {
                    // neither code is known, the packet is skipped
                    continue
                } else if (matchedGesture != null) {
                    // An unknown action code reverts the gesture to its default for that earbud,
                    // e.g. 01 00 02 7F sets secondary SINGLE_TAP to VOLUME_UP; an index other than
                    // 0 or 1 is ignored.
                    when (index) {
                        0 -> currentSecondaryActions[matchedGesture] =
                            matchedAction ?: defaultSecondaryActions[matchedGesture]!!
                        1 -> currentPrimaryActions[matchedGesture] =
                            matchedAction ?: defaultPrimaryActions[matchedGesture]!!
                    }
                }
            }
            primaryActions.value = currentPrimaryActions
            secondaryActions.value = currentSecondaryActions
        }
    }

    internal val touchStateListener = object : ResponseListener {
        override fun getSubscriptionType(): SubscriptionType = VendorSubscriptionType.MUTE_REMINDER_SUBSCRIPTION

        override fun onResponse(response: DeviceMessage) {
            // True only when the first payload byte is exactly 1.
            muteReminderEnabled.value = response.payload[0] == 1.toByte()
        }
    }

    // gesture to action mappings of the primary and the secondary earbud
    val primaryActions = mutableStateOf<Map<TapGesture, ControlAction>>(mutableMapOf())
    val secondaryActions = mutableStateOf<Map<TapGesture, ControlAction>>(mutableMapOf())

    // last gesture action set through setGestureAction
    val lastGesture = mutableStateOf<Pair<TapGesture, ControlAction>?>(null)

    /**
     * Fallbacks used at startup and whenever a received action code is unrecognised.
     */
    val defaultPrimaryActions = mapOf(
        TapGesture.SINGLE_TAP to ControlAction.VOLUME_DOWN,
        TapGesture.DOUBLE_TAP to ControlAction.PLAY_PAUSE,
        TapGesture.TRIPLE_TAP to ControlAction.PREVIOUS_SONG,
        TapGesture.TAP_AND_HOLD to ControlAction.VOICE_ASSISTANCE
    )
    val defaultSecondaryActions = mapOf(
        TapGesture.SINGLE_TAP to ControlAction.VOLUME_UP,
        TapGesture.DOUBLE_TAP to ControlAction.PLAY_PAUSE,
        TapGesture.TRIPLE_TAP to ControlAction.NEXT_SONG,
        TapGesture.TAP_AND_HOLD to ControlAction.VOICE_ASSISTANCE
    )

    val muteReminderEnabled = mutableStateOf(true)

    init {
        // start earbud subscriptions
        customV3Vendor.registerVendor(6)
        customV3Vendor.registerVendor(14)

        // Copied so the state starts from the defaults until a touch-control payload replaces it.
        primaryActions.value = defaultPrimaryActions.toMutableMap()
        secondaryActions.value = defaultSecondaryActions.toMutableMap()
    }

    /**
     * setGestureAction calls this after every change to fetch the current touch controls state.
     */
    fun sendStatusRequest() {
        val request = SetSizeTask(customV3Vendor, null, 4, 1)
        TaskRunner.run { requestManager.sendRequest(context,request) }
    }

    fun setGestureAction(position: EarbudPosition, gesture: TapGesture, action: ControlAction) {
        // 1 -> LEFT, 0 -> RIGHT
        val index = when (position) {
            EarbudPosition.LEFT -> 1
            EarbudPosition.RIGHT -> 0
        }

        // Same layout the listener parses: marker, earbud index, gesture code, action code; LEFT's
        // index 1 is what the listener stores under primaryActions.
        val payload = byteArrayOf(1, index.toByte(), gesture.code.toByte(), action.code.toByte())
        val request = SendPayloadTask(customV3Vendor, null, 2, payload)
        TaskRunner.run { requestManager.sendRequest(context, request) }

        // Recorded as soon as the request is handed to TaskRunner, without waiting for the device
        // to confirm.
        lastGesture.value = gesture to action

        // request the current touch controls state
        sendStatusRequest()
    }

    companion object {
        /**
         * Only payloads of exactly this length are parsed, room for eight four-byte records.
         */
        private const val TAP_CONTROL_PAYLOAD_SIZE = 32
    }
}
