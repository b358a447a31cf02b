/*
 * Stores information that a connected device publishes into the device database, keyed by the
 * Bluetooth address last passed to requestFwVersion or setDeviceInfo. Battery reader messages
 * write the left and right levels, and device information updates write the name, serial number
 * and firmware version, with the database work launched on coroutineScope. A name update, or a
 * firmware version report while a stored upgrade awaits a restart, makes the UpgradeRepository
 * listener refresh firmware update info. bleAddress must be set before the replies arrive; while
 * it is null every write is skipped, and a later call replaces it.
 */
package app.locate

import android.content.Context
import android.util.Log
import app.ble.db.DeviceDao
import app.ble.db.FirmwareUpdateDao
import app.db.entity.BLEDevice
import app.db.entity.FWUpgrade
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.qualcomm.qti.gaiaclient.core.gaia.qtil.data.EarbudPosition
import com.qualcomm.qti.gaiaclient.core.data.DeviceInfoKey
import com.qualcomm.qti.gaiaclient.core.data.EarbudInfoKey
import com.qualcomm.qti.gaiaclient.core.data.ErrorReason
import com.qualcomm.qti.gaiaclient.core.requests.SetDeviceInfoRequest
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import com.qualcomm.qti.gaiaclient.core.gaia.DeviceMessage
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager
import com.qualcomm.qti.gaiaclient.core.publications.DeviceInformationSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.EarbudInfoSubscriber
import com.qualcomm.qti.gaiaclient.core.publications.SubscriptionType
import device.info.TaskRunner
import upgrade.UpgradeRepository
import vendor.CustomV3Vendor
import vendor.VendorSubscriptionType
import vendor.BatteryReaderSubscriber
import vendor.FwVersionRequest

class DeviceInfoRepository(
    val bleDevicesDao: DeviceDao,
    val publicationManager: PublicationManager,
    val context: Context,
    val mRequestManager: RequestManager,
    val customV3Vendor: CustomV3Vendor,
    val coroutineScope: CoroutineScope,
    val fwUpgradeDao: FirmwareUpdateDao,
    val ioDispatcher: CoroutineDispatcher
) {

    companion object {
        val TAG = DeviceInfoRepository::class.simpleName
    }

    /**
     * Told to refresh firmware update info after name and firmware version updates; when it is
     * null those refreshes are skipped.
     */
    var listener: UpgradeRepository? = null
    /**
     * The address that incoming updates are saved under, set by requestFwVersion and
     * setDeviceInfo. The launched coroutines read it when they run, not when the update arrives.
     */
    var bleAddress: String? = null

    /**
     * The last stored upgrade record loaded by an FM_VERSION update, overwritten by each such
     * update.
     */
    var fwUpgradeInfo: FWUpgrade? = null


    /**
     * Handles battery messages from the vendor extension. Both message callbacks read payload
     * entry 0 as the left level and entry 1 as the right, so a payload shorter than two throws.
     */
    val deviceStateSubscriber = object: BatteryReaderSubscriber {
        override fun getSubscriptionType(): SubscriptionType {
            return VendorSubscriptionType.BATTERY_READER_SUBSCRIPTION
        }

        override fun onBatteryReaderMessage(message: DeviceMessage) {
            message.let {
                Log.d(TAG, "onBatteryReaderMessage: ${it.payload[0]} , ${it.payload[1]}")
                val leftBatLevel = it.payload[0].toInt()
                val rightBatLevel = it.payload[1].toInt()
                processAndUpdateBatteryLevels(leftBatLevel,rightBatLevel)
            }

        }

        override fun onDeviceMessage(message: DeviceMessage) {
            message.let {
                Log.d(TAG, "onDeviceMessage: ${it.payload[0]} , ${it.payload[1]}")
                val leftBatLevel = it.payload[0].toInt()
                val rightBatLevel = it.payload[1].toInt()
                processAndUpdateBatteryLevels(leftBatLevel,rightBatLevel)

            }
        }

        // Writes both levels for the current bleAddress on the IO dispatcher; with no address
        // nothing is written.
        fun processAndUpdateBatteryLevels (leftBatLevel: Int, rightBatLevel: Int) : Job {
          return  coroutineScope.launch {
                coroutineScope.launch (Dispatchers.IO){
                    bleAddress?.let { bleDevicesDao.updateBatteryStatus(it,leftBatLevel, rightBatLevel) }
                }
            }
        }

    }

    val deviceInformationSubscriber = object : DeviceInformationSubscriber {

        // A null key is ignored entirely. Each handled key casts update to its expected type, so a
        // value of another type throws ClassCastException.
        override fun onInfo(info: DeviceInfoKey?, update: Any) {
            if (info != null) Log.d(
                TAG,
                "DeviceInformation Update for ${info.name} with value ${update.toString()}"
            )

            info?.let {
                when (it) {
                    DeviceInfoKey.DEVICE_PRODUCT_VERSION -> {
                        // Value is read but not stored
                        val hwVersion = update as String
                    }
                    DeviceInfoKey.NAME -> {
                        val deviceName = update as String
                        // Renames the stored device, then reads it back so the listener is
                        // refreshed with the new name, without force.
                        coroutineScope.launch(Dispatchers.IO) {
                            bleAddress?.let {
                                bleDevicesDao.updateName(bleAddress = it, name = deviceName)
                                val device = bleDevicesDao.getDevice(it)
                                device?.let {
                                    listener?.refreshFirmwareUpdateInfo(device = device, force = false)
                                }
                            }
                        }
                    }
                    DeviceInfoKey.SERIAL_NUMBER -> {
                        // Asked for on each link (DeviceInfoRequest); the about screen shows it.
                        coroutineScope.launch(ioDispatcher) {
                            bleAddress?.let { bleDevicesDao.setSerialNumber(it, update as String) }
                        }
                    }
                    DeviceInfoKey.DFU_APK_VERSION -> {
                        val firmwareVersion = update as String
                        // Launched without a dispatcher, so this write runs on coroutineScope's
                        // own dispatcher, unlike the other database writes here.
                        coroutineScope.launch {
                            bleAddress?.let {
                                bleDevicesDao.setFirmwareVersion(bleAddress = it, firmware = firmwareVersion)
                            }
                        }
                    }
                    DeviceInfoKey.FM_VERSION -> {
                        // Asks the device for its firmware version again, then checks the stored
                        // upgrade for this address. Only a status of RESTART_NEEDED triggers a
                        // forced refresh.
                        bleAddress?. let { address ->
                            // get the firmware version by request the information
                            requestFwVersion(address)
                            coroutineScope.launch(ioDispatcher) {
                                // A missing record leaves fwUpgradeInfo null and ends the check.
                                fwUpgradeInfo = fwUpgradeDao.getUpdate(address)
                                fwUpgradeInfo?.let {
                                    // check ready to upgrade or not
                                    if (fwUpgradeInfo?.status == UpdateStatus.RESTART_NEEDED) {
                                        // The stored device (its model) with the version it now reports.
                                        listener?.refreshFirmwareUpdateInfo(
                                            device = (bleDevicesDao.getDevice(address) ?: BLEDevice(bluetoothAddress = address))
                                                .copy(firmwareVersionNumber = update as String),
                                            force = true
                                        )
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        Log.e(TAG, "not processes DeviceInfo attribute $info")
                    }
                }
            }
        }


        override fun onError(info: DeviceInfoKey, reason: ErrorReason) {
        }
    }


    /**
     * Only logs earbud updates; nothing from it reaches the database.
     */
    val earbudInfoSubscriber: EarbudInfoSubscriber = EarbudInfoListener()


    /**
     * Records the address first so that the reply to this request, and any later updates, are
     * stored under it, then passes the send to TaskRunner.run.
     */
    fun requestFwVersion(bleAddress: String) {
        this.bleAddress = bleAddress
        val fwVersionRequest = FwVersionRequest(customV3Vendor, null, 0)
        TaskRunner.run { mRequestManager.sendRequest(context, fwVersionRequest) }

    }


    /**
     * The context argument, not the repository's own, is used for sending. bleAddress is replaced
     * just as in requestFwVersion.
     */
    fun setDeviceInfo(context: Context, info: DeviceInfoKey?, bleAddress: String) {
        this.bleAddress = bleAddress
        val setDeviceInfoRequest: SetDeviceInfoRequest = SetDeviceInfoRequest(info)
        TaskRunner.run { mRequestManager.sendRequest(context, setDeviceInfoRequest) }
    }


    /**
     * Logs earbud information updates and errors.
     */
    class  EarbudInfoListener : EarbudInfoSubscriber{

        /**
         * Only the secondary serial number and the position are logged; any other key, and a null
         * key, are ignored.
         */
        override fun onEarbudUpdate(info: EarbudInfoKey?, update: Any, isGestureEnabled: Boolean) {

            info?.let {
                when (it) {
                    EarbudInfoKey.EARBUD_SERIAL_NUMBER_SECONDARY -> {
                        val secondaryEarbudSerialNumber  = update as String
                        Log.d(TAG," Earbud Secondary Serial number $secondaryEarbudSerialNumber")
                    }

                    EarbudInfoKey.EARBUD_POSITION -> {
                        val earbudPosition = update as EarbudPosition
                        Log.d(TAG," Earbud Position $earbudPosition")
                    }
                }

            }

        }

        override fun onEarbudError(info: EarbudInfoKey?, reason: ErrorReason?) {
            Log.d(TAG, "onError: Info: $info reason: $reason")
        }
    }



}
