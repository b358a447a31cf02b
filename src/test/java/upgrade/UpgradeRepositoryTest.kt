/*
 * Runs UpgradeRepository's firmware check against a real database and an ApiServer over a
 * temporary folder, and records analytics events in a list. setUp inserts one device at installed
 * version 1.0.0 and calls upgradeCoroutine for it. Each test drops a release file for model code
 * AUC003, calls refreshFirmwareUpdateInfo and polls the device's FWUpgrade row until the expected
 * state appears. It then checks the version, size, notes, cached file, hasCheckedFWUpdate and
 * error events. The server files use AUC003 while the device's model is AUC003WHT, so the tests
 * pass only if the repository asks the server for AUC003.
 */
package upgrade

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import apiserver.ApiServer
import app.analytics.AnalyticsLogger
import app.db.entity.BLEDevice
import app.db.entity.FWUpgrade
import app.di.DatabaseModule
import app.di.DatabaseProvider
import com.qualcomm.qti.gaiaclient.core.GaiaClientService
import com.soldelor.oblalin.data.OblalinAppDatabase
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpServer
import device.info.AppConfig
import events.AnalyticsEvent
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tracking.AnalyticsProvider

/** The firmware check of UpgradeRepository against the firmware server stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class UpgradeRepositoryTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Version 1.0.0 is what each release file is measured against: 1.1.0 is newer, and 1.0.0 is
     * the same.
     */
    private val device = BLEDevice("02:5C:00:00:00:21", model = "AUC003WHT", firmwareVersionNumber = "1.0.0")
    /**
     * Filled by the logger's provider below. Tests read error parameters from it.
     */
    private val events = mutableListOf<AnalyticsEvent>()
    private lateinit var db: OblalinAppDatabase
    private lateinit var server: ApiServer
    private lateinit var repository: UpgradeRepository

    @Before
    fun setUp() {
        db = DatabaseProvider.provideDatabase(DatabaseModule(), context, Moshi.Builder().build())
        server = ApiServer(listOf(folder.root)).start()
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        // The provider keeps each event in memory instead of sending it anywhere.
        val analytics = AnalyticsLogger(object : AnalyticsProvider {
            override fun initialize() {}
            override fun send(event: AnalyticsEvent) {
                events.add(event)
            }
        })
        // A SupervisorJob keeps one failed child coroutine from cancelling the rest of the
        // repository's work.
        repository = UpgradeRepository(
            db.firmwareUpdateDao(), db.deviceDao(), context, GaiaClientService.getPublicationManager(),
            CoroutineScope(SupervisorJob() + Dispatchers.Default), analytics, Dispatchers.IO,
        )
        // Database calls go through io(), which blocks on Dispatchers.IO and so keeps them off the
        // main thread. The device row is inserted before upgradeCoroutine is called for it.
        io {
            db.deviceDao().insertDevice(device)
            repository.upgradeCoroutine(device)
        }
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
        db.close()
        // Reset after closing, so nothing that follows reaches the closed database through this
        // field.
        OblalinAppDatabase.INSTANCE = null
    }

    /**
     * Blocks the test thread until the block has run on an IO thread and returns its value.
     */
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * The !! fails the test at once if the device has no update row.
     */
    private fun update(): FWUpgrade = io { db.firmwareUpdateDao().getUpdate(device.bluetoothAddress)!! }

    /** Runs the main looper until [done] holds. */
    private fun await(what: String, done: () -> Boolean) {
        repeat(2000) {
            // The looper is idled before each check, so work posted to the main thread is seen
            // within the same round. The loop allows at most 2000 rounds of 5 ms.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(5)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun release(version: String, notes: String? = null): ByteArray {
        // A version line followed by 3000 pattern bytes makes each version's file distinct. For
        // "1.1.0" the line is 14 bytes, so the file is 3014 bytes.
        val bytes = "version=$version\n".toByteArray() + ByteArray(3000) { (it % 251).toByte() }
        File(folder.root, "AUC003-$version.bin").writeBytes(bytes)
        // The server turns AUC003-1.1.0.en.txt into language "en", with one note for each
        // non-blank line.
        notes?.let { File(folder.root, "AUC003-$version.en.txt").writeText(it) }
        return bytes
    }

    @Test
    fun aNewerReleaseIsDownloadedToTheCacheCheckedAndMadeAvailable() {
        val bytes = release("1.1.0", "Better battery life\nFixes")

        repository.refreshFirmwareUpdateInfo(device, false)
        // The test waits on the status because the download and checksum check run in the
        // background.
        await("the update") { update().status == UpdateStatus.AVAILABLE }

        val file = File(UpgradeRepository.buildFirmwarePath(repository, device.model))
        // The cached copy is named after the device's full model, unlike the server file.
        assertEquals(File(context.cacheDir, "firmwares/AUC003WHT.bin"), file)
        assertArrayEquals(bytes, file.readBytes())
        val update = update()
        assertEquals("1.1.0", update.fwVersion)
        // With the 14-byte header, this expects 3014.
        assertEquals(bytes.size.toLong(), update.fwSize)
        // "Better battery life\nFixes" splits into two notes under "en".
        assertEquals(listOf("Better battery life", "Fixes"), update.releaseNotes!!.notes["en"])
        assertTrue(io { db.deviceDao().getDevice(device.bluetoothAddress)!!.hasCheckedFWUpdate })
        // No event carries a firmwareUpdateError parameter when the file matches its checksum.
        assertTrue(events.none { it.params.containsKey("firmwareUpdateError") })
    }

    @Test
    fun theSameVersionMarksTheUpdateCompleteWithItsNotes() {
        // Starting from AVAILABLE makes the move to COMPLETE visible.
        io { db.firmwareUpdateDao().setUpdateState(device.bluetoothAddress, UpdateStatus.AVAILABLE) }
        release("1.0.0", "Current release")

        repository.refreshFirmwareUpdateInfo(device, false)
        // The test waits on the notes and then asserts the status, so both must have been written.
        await("the release notes") { update().releaseNotes != null }

        assertEquals(UpdateStatus.COMPLETE, update().status)
        assertEquals(listOf("Current release"), update().releaseNotes!!.notes["en"])
        // With equal versions, nothing is downloaded into the cache path.
        assertFalse(File(UpgradeRepository.buildFirmwarePath(repository, device.model)).exists())
    }

    @Test
    fun aDownloadThatDoesNotMatchTheReleasesChecksumIsNotInstalled() {
        io { db.firmwareUpdateDao().setUpdateState(device.bluetoothAddress, UpdateStatus.AVAILABLE) }
        release("1.1.0")
        // A relay in front of the stand-in spoils the file on its way: its last byte changes.
        val relay = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        relay.createContext("/api/") { exchange ->
            exchange.use {
                // Only the path is forwarded, with "/api" swapped for the server's base URL, so a
                // query string would be dropped.
                val answer = URL(server.baseUrl + it.requestURI.path.removePrefix("/api")).openConnection()
                val body = answer.getInputStream().use { input -> input.readBytes() }
                // The last pattern byte is 2999 % 251 = 238. It becomes 239, so the SHA-256 no
                // longer matches the checksum in the release JSON, which passes through unchanged.
                if ("/firmwares/" in it.requestURI.path) body[body.lastIndex]++
                it.responseHeaders.set("Content-Type", answer.contentType)
                it.sendResponseHeaders(200, body.size.toLong())
                it.responseBody.write(body)
            }
        }
        // The base URL is switched after the repository was built. The test relies on it being
        // read when the check runs.
        System.setProperty(AppConfig.BASE_URL_PROPERTY, "http://localhost:${relay.apply { start() }.address.port}/api")

        repository.refreshFirmwareUpdateInfo(device, false)
        // COMPLETE, reached from the preset AVAILABLE, marks that the spoiled file was handled.
        await("the refused file") { update().status == UpdateStatus.COMPLETE }
        relay.stop(0)

        // The stored version stays at the installed 1.0.0, and a fileChecksumError event records
        // the refusal.
        assertEquals("1.0.0", update().fwVersion)
        assertTrue(events.any { it.params["firmwareUpdateError"] == "fileChecksumError" })
    }

    @Test
    fun withTheServerDownNothingIsDownloadedAndTheDeviceIsCheckedAgainLater() {
        io { db.firmwareUpdateDao().setUpdateState(device.bluetoothAddress, UpdateStatus.AVAILABLE) }
        release("1.1.0")
        // Stopped after the release file exists, so only the connection fails.
        server.stop()

        repository.refreshFirmwareUpdateInfo(device, false)
        // Nothing observable changes here, so there is no condition to poll. The test gives the
        // work 200 rounds of about 5 ms each.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }

        assertEquals(UpdateStatus.AVAILABLE, update().status)
        assertEquals("1.0.0", update().fwVersion)
        assertNull(update().releaseNotes)
        assertFalse(File(UpgradeRepository.buildFirmwarePath(repository, device.model)).exists())
        // hasCheckedFWUpdate stays false, unlike the successful check, so the device is still due
        // for a check.
        assertFalse(io { db.deviceDao().getDevice(device.bluetoothAddress)!!.hasCheckedFWUpdate })
    }
}
