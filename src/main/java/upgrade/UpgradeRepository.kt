/*
 * Checks a server for a device's latest firmware release, downloads and verifies the file, records
 * update state and release notes through the DAOs, and sends upgrade confirmations through the
 * Gaia request manager. refreshFirmwareUpdateInfo drives the flow: a status query whose callback
 * compares versions, then either marks the update COMPLETE or downloads the file into the cache,
 * checks its digest and hands it to installFirmware. installFirmware stores the release and either
 * starts the upgrade or leaves it AVAILABLE, depending on the stored device's automatic update
 * flag. Progress and error publications from the firmware listener reach observers through two
 * LiveData fields. Most work runs on the injected scope with the injected IO dispatcher.
 */
package upgrade

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.analytics.AnalyticsLogger
import app.ble.db.DeviceDao
import app.ble.db.FirmwareUpdateDao
import app.db.entity.BLEDevice
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.qualcomm.qti.libraries.upgrade.data.UpgradeOption
import device.info.AppConfig
import device.info.DeviceInfo
import device.info.ModelFormatter
import device.info.StringFormatter
import com.qualcomm.qti.gaiaclient.core.upgrade.UpgradeConfirmation
import com.qualcomm.qti.gaiaclient.core.upgrade.UpgradeItem
import com.qualcomm.qti.gaiaclient.core.upgrade.UpgradeRequest
import com.soldelor.protocollib.data.ota.OTAUpgradingStatus
import com.soldelor.protocollib.data.ota.UpgradeErrorStatus
import com.soldelor.protocollib.data.ota.UpgradeFail
import com.soldelor.protocollib.data.ota.UpgradeInfoType
import com.soldelor.protocollib.data.ota.UpgradeProgress
import io.swagger.client.models.FirmwareRelease
import io.swagger.client.models.ReleaseNotesInner
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import oblalin.api.OblalinClientApi
import com.qualcomm.qti.gaiaclient.core.publications.PublicationManager
import com.qualcomm.qti.gaiaclient.core.upgrade.FirmwareUpgradeListener
import com.qualcomm.qti.gaiaclient.core.requests.RequestManager

class UpgradeRepository(val fwUpgradeDao: FirmwareUpdateDao, val bleDevicesDao: DeviceDao, val context: Context,
                        val publicationManager: PublicationManager,
                        val coroutineScope: CoroutineScope,
                        val analyticsHandler: AnalyticsLogger,
                        val ioDispatcher: CoroutineDispatcher) {
    /**
     * Tag for log output, taken from the runtime class name.
     */
    val logTag = this::class.java.simpleName
    /**
     * Latest progress publication; it holds only the newest value, so observers miss intermediate
     * steps if they are not active.
     */
    val progressLiveData = MutableLiveData<UpgradeProgress>()
    /**
     * Latest error publication from the firmware listener.
     */
    val errorLiveData = MutableLiveData<UpgradeFail>()

    /**
     * Bridges Gaia publications into the two LiveData fields; setting value directly (not
     * postValue) means these callbacks must run on the main thread.
     */
    val firmwareListener = object : FirmwareUpgradeListener {
        override fun onProgress(progress: UpgradeProgress) {
            if(progress.type == UpgradeInfoType.END) {
                progressLiveData.value = progress
            }
            else {
                progressLiveData.value = progress
            }
        }
        override fun onError(error: UpgradeFail) {
            errorLiveData.value = error
        }
        override fun onItemChanged(upgradeItem: UpgradeItem, activated: Boolean) {}
        // Item and stage changes are ignored; only progress and errors reach observers.
        override fun onStageChanged(type: OTAUpgradingStatus, subProg: Int) {}
    }

    init {
        // The listener is subscribed once per repository instance, as soon as it is built.
        publicationManager.subscribe(firmwareListener)
    }

    /**
     * Returns the launched Job so the caller can wait for or cancel the send; the request itself
     * completes through ConfirmUpgradeCallback, which is given UPGRADE_PROCESS_ERROR as its error
     * status.
     */
    fun confirmUpgrade(params: UpgradeConfirmation, upgradeOption: UpgradeOption): Job {
        return coroutineScope.launch(ioDispatcher) {
            val ec = UpgradeErrorStatus.UPGRADE_PROCESS_ERROR
            val callback = ConfirmUpgradeCallback(this@UpgradeRepository, ec)
            val req = UpgradeRequest(params, upgradeOption, callback)
            val requestManager: RequestManager = GaiaClientService.getRequestManager()
            requestManager.send(context.applicationContext, req)
        }
    }

    fun refreshFirmwareUpdateInfo(device: BLEDevice, force: Boolean) {
        // The server is queried only once per device unless force is set; the flag is read here
        // and is not set anywhere in this method.
        if(!device.hasCheckedFWUpdate || force) {
            coroutineScope.launch(ioDispatcher) {
                // A fresh API client is built for each refresh, using the app's client key.
                val client = OblalinClientApi.create(context, AppConfig.getClientKey())
                val model = ModelFormatter.instance.normalize(device.model)
                // Status callback: an error ends the check with no state change, and a release
                // starts the version comparison in a new coroutine so it can later suspend on the
                // download result.
                val s: (FirmwareRelease?, Exception?) -> Unit = { release, error ->
                    if(error != null)  {
                        error.toString()
                    }
                    else if(release != null) {
                        coroutineScope.launch(ioDispatcher) {
                            // A missing server version becomes an empty string, which the regex
                            // below cannot match.
                            val serverVers = DeviceInfo.instance.normalizeVersion(release.version ?: "")
                            val deviceVers = DeviceInfo.instance.normalizeVersion(device.firmwareVersionNumber)
                            var newerFwExists = false
                            // Expects four numeric groups; if either string does not match, its
                            // list is empty.
                            val regex = Regex("""(\d+).(\d+).(\d+).(\d+)""")
                            val serverParts = regex.find(serverVers)?.destructured?.toList() ?: emptyList()
                            val deviceParts = regex.find(deviceVers)?.destructured?.toList() ?: emptyList()
                            // Differing part counts, such as one version failing to parse, set the
                            // flag without any numeric comparison.
                            if(deviceParts.size != serverParts.size) {
                                newerFwExists = true
                            }
                            else {
                                // Compare the numeric version parts in order
                                for(i in serverParts.indices) {
                                    val v1 = serverParts[i].toInt()
                                    val v2 = deviceParts[i].toInt()
                                    if(v1 < v2) {
                                        newerFwExists = true
                                        break
                                    }
                                    else if(v1 > v2) {
                                        newerFwExists = false
                                        break
                                    }
                                }
                            }
                            // Equal strings or a set flag skip the download; the update is marked
                            // COMPLETE and the release notes are still saved.
                            if(serverVers == deviceVers || newerFwExists) {
                                fwUpgradeDao.setUpdateState(device.bluetoothAddress, UpdateStatus.COMPLETE)
                                val releaseNotes = release.releaseNotes
                                val dte = release.releaseDate
                                val date = dte ?: ""
                                // Missing notes or date are stored as empty values rather than
                                // skipped.
                                val notes = releaseNotes ?: arrayOf<ReleaseNotesInner>()
                                saveReleaseNotes(this@UpgradeRepository, device, date, notes)
                            }
                            else {
                                // Carries the download outcome (checksum ok, byte count) from the
                                // download callback back to this coroutine.
                                val def = CompletableDeferred<Pair<Boolean, Int>>()
                                // Version and firmware path must be present on the release here; a
                                // null throws inside this coroutine.
                                val v = release.version!!
                                val fwPath = release.firmwarePath!!
                                coroutineScope.launch(ioDispatcher) {
                                    val s: (ByteArray?, Exception?) -> Unit = { body, r2Error ->
                                        if (r2Error != null) {
                                            logTag
                                            device.model
                                            release.version!!
                                            DeviceInfo.instance.normalizeVersion(release.version!!)
                                            r2Error.toString()
                                            // A download error is logged to analytics and reported
                                            // as a failed result with zero bytes.
                                            analyticsHandler.logEvent("FirmwareUpdate", mapOf(
                                                "firmwareUpdateError" to "fileDownloadError",
                                                "deviceModel" to device.model, "firmwareVersion" to (release.version ?: "")
                                            ))
                                            def.complete(Pair(false, 0))
                                        }
                                        else {
                                            // Same cache path that startUpgrade later reads, so
                                            // the two stay in step.
                                            val path = buildFirmwarePath(this@UpgradeRepository, device.model)
                                            val dir = context.cacheDir.absolutePath
                                            // Drops the file name from the path template, leaving
                                            // only its directory pieces, e.g. ["firmwares",
                                            // "{modelCode}.bin"] becomes ["firmwares"].
                                            val removed = ("/firmwares/{modelCode}.bin").split("/").filterNot { it.isEmpty() }.dropLast(1)
                                            // Splitting and rejoining removes empty segments; the
                                            // leading slash of the cache directory is put back.
                                            val dirPath = "$dir/${removed.joinToString("/")}".split("/").filterNot { it.isEmpty() }.joinToString("/", prefix = "/")
                                            val dirFile = File(dirPath)
                                            // The file is written only when the directory exists
                                            // or could be created; otherwise a save error is
                                            // logged and the checksum check below still runs.
                                            if (dirFile.exists() || dirFile.mkdirs()) {
                                                val file = File(path)
                                                // A null body writes nothing, so any file already at
                                                // this path is what gets checked.
                                                if(body != null) {
                                                    file.writeBytes(body)
                                                }
                                            } else {
                                                analyticsHandler.logEvent("FirmwareUpdate", mapOf(
                                                    "firmwareUpdateError" to "fileSaveError",
                                                    "deviceModel" to device.model, "firmwareVersion" to (release.version ?: "")
                                                ))
                                                logTag
                                            }
                                            // Defaults to SHA-256; the enum's value string is the
                                            // algorithm name passed to MessageDigest.
                                            val checksumAlg = release.checksumAlg ?: FirmwareRelease.ChecksumAlg.sha256
                                            val checksum = release.checksum ?: ""
                                            val file = File(path)
                                            val exists = file.exists()
                                            // Starts as bad so a missing file fails the check
                                            // without reading anything.
                                            var isBadChecksum = true
                                            if (exists) {
                                                val fwBufer = file.readBytes()
                                                val alg = MessageDigest.getInstance(checksumAlg.value)
                                                val checksumData: ByteArray = alg.digest(fwBufer)
                                                // Lowercase two-digit hex per byte, e.g. bytes 0x0A
                                                // and 0xFF give "0aff", compared exactly with the
                                                // server checksum.
                                                val s = checksumData.joinToString("") {
                                                    "%02x".format(it)
                                                }
                                                if (s == checksum) {
                                                    isBadChecksum = false
                                                }
                                            }
                                            if (isBadChecksum) {
                                                analyticsHandler.logEvent("FirmwareUpdate", mapOf(
                                                    "firmwareUpdateError" to "fileChecksumError",
                                                    "deviceModel" to device.model, "firmwareVersion" to (release.version ?: "")
                                                ))
                                            }
                                            // Success requires a matching digest; the size is the
                                            // downloaded body length, or zero with no body.
                                            def.complete(Pair(!isBadChecksum, body?.size ?: 0))
                                        }
                                    }
                                    val api = OblalinClientApi.create(context, AppConfig.getClientKey())
                                    val ver = DeviceInfo.instance.normalizeVersion(release.version!!)
                                    val model = ModelFormatter.instance.normalize(device.model)
                                    // The download result arrives through the callback above,
                                    // which completes the deferred.
                                    api.getFirmware(fwPath, s)
                                }
                                // Suspends until the download callback completes the deferred.
                                val (isOk, fileSize) = def.await()
                                if(isOk) {
                                    coroutineScope.launch(ioDispatcher) {
                                        // Installing runs in its own coroutine, so this one ends
                                        // without waiting for it.
                                        installFirmware(device, release, fileSize)
                                    }
                                }
                                else {
                                    // A failed download or checksum marks the update COMPLETE, the
                                    // same state as when no download is needed.
                                    fwUpgradeDao.setUpdateState(device.bluetoothAddress, UpdateStatus.COMPLETE)
                                }
                            }
                        }
                    }
                }
                // Starts the chain; everything after the comparison happens inside this callback.
                client.getStatus(model, s)
            }
        }
    }

    /**
     * Stores the downloaded release as the device's update with its notes; it is sent to the
     * device at once when the device updates automatically, else it waits as AVAILABLE.
     */
    fun installFirmware(device: BLEDevice, release: FirmwareRelease, fileSize: Int) {
        // The release date falls back to an empty string when missing.
        StoreUpdateInfoJob(this, device, release, fileSize, release.releaseDate ?: "").execute()
        SaveReleaseNotesJob(release.releaseNotes ?: arrayOf(), release.releaseDate ?: "", this, device).execute()
        // Reads the stored device row rather than the passed object; a missing row counts as no
        // automatic update.
        if (bleDevicesDao.getDevice(device.bluetoothAddress)?.autoFWUpdate == true) {
            startUpgrade(device)
        } else {
            fwUpgradeDao.setUpdateState(device.bluetoothAddress, UpdateStatus.AVAILABLE)
        }
    }

    /** Sends the device's downloaded firmware file to it. */
    fun startUpgrade(device: BLEDevice) {
        // State moves to PREPARING before the upgrade job is built.
        fwUpgradeDao.setUpdateState(device.bluetoothAddress, UpdateStatus.PREPARING)
        // Points at the file written by the download step in refreshFirmwareUpdateInfo.
        val file = Uri.fromFile(File(buildFirmwarePath(this, device.model)))
        StartUpgradeJob(this, file, false, false, false, 0).execute()
    }

    /** Seeds the update row of a device being set up. */
    fun upgradeCoroutine(device: BLEDevice) = SaveDefaultUpdateJob(device, this).execute()

    companion object {
        // Splitting on slashes and dropping empty pieces leaves single slashes, e.g. a formatted
        // "/firmwares/X1.bin" under cache dir "/data/cache" gives "/data/cache/firmwares/X1.bin".
        fun buildFirmwarePath(repo: UpgradeRepository, model: String): String {
            val dir = repo.context.cacheDir.absolutePath
            val pathPieces = StringFormatter.format("/firmwares/{modelCode}.bin", mapOf(
                "modelCode" to model)).split("/").filterNot { it.isEmpty() }
            return "$dir/${pathPieces.joinToString("/")}"
        }

        // Runs the notes job on the IO dispatcher and returns its Job; installFirmware instead
        // runs the same job directly on the caller's thread.
        fun saveReleaseNotes(repo: UpgradeRepository, device: BLEDevice, releaseDate: String, notes: Array<ReleaseNotesInner>) : Job {
            return repo.coroutineScope.launch(repo.ioDispatcher) {
                SaveReleaseNotesJob(notes, releaseDate, repo, device).execute()
            }
        }
    }
}
