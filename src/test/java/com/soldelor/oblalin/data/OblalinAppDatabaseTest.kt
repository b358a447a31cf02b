/*
 * Exercises the app's database through its four DAOs and across reopening its file, as
 * DatabaseProvider opens it. Before each test, open() swaps the architecture task executor so that
 * LiveData's disk work is joined and its main-thread posts run inline, then builds the database.
 * close() undoes both and clears the singleton so the next test starts fresh. DAO calls go through
 * io(), which blocks on Dispatchers.IO. LiveData is observed forever, so its value already
 * reflects a write when the call that wrote returns.
 */
package com.soldelor.oblalin.data

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.LiveData
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.ble.DeviceType
import app.db.entity.BLEDevice
import app.db.entity.CustomPreset
import app.db.entity.EQData
import app.db.entity.FWUpgrade
import app.di.DatabaseModule
import app.di.DatabaseProvider
import app.locate.ConnectionState
import com.soldelor.oblalin.repository.fwupgrade.ReleaseNotes
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.Date
import kotlin.concurrent.thread
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/**
 * The database as DatabaseProvider opens it, on SQLite. DAO calls run off the main thread as in the
 * app; LiveData work runs to completion before the writing call returns.
 */
@RunWith(AndroidJUnit4::class)
@Config(application = android.app.Application::class)
class OblalinAppDatabaseTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: OblalinAppDatabase

    @Before
    fun open() {
        // With this delegate, disk work runs on a new thread and is joined, main-thread posts run
        // at once, and every thread counts as main, so a LiveData's new value is set before the
        // DAO call that caused it returns.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = thread { runnable.run() }.join()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        db = provide()
    }

    @After
    fun close() {
        db.close()
        // INSTANCE is cleared so that a later provide() does not get back the database that was
        // just closed.
        OblalinAppDatabase.INSTANCE = null
        // Passing null restores the default executor for later tests in the same process.
        ArchTaskExecutor.getInstance().setDelegate(null)
    }

    /**
     * The Moshi uses reflection for Kotlin classes and is handed to the database provider together
     * with the module and the context.
     */
    private fun provide() =
        DatabaseProvider.provideDatabase(DatabaseModule(), context, Moshi.Builder().add(KotlinJsonAdapterFactory()).build())

    /**
     * The DAO runs on an IO thread, as in the app, while the test thread waits for its result.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * A LiveData computes its value only while it has an observer, so an empty observer kept
     * forever keeps its value current.
     */
    private fun <T> LiveData<T>.observed(): LiveData<T> = also { it.observeForever { } }

    /**
     * Inserting "AA" a second time keeps the first row, with date 1000 and type DISCOVERED, and
     * each later update changes one of its fields. Deleting "AA" nulls the single-device LiveData
     * and drops "AA" from the list.
     */
    @Test
    fun devicesAreStoredObservedAndUpdatedByAddress() {
        val dao = db.deviceDao()
        val all = dao.observeAllDevices().observed()
        val one = dao.observeDevice("AA").observed()
        io {
            dao.insertDevice(BLEDevice("AA", Date(1000), "Old", DeviceType.DISCOVERED, ConnectionState.CONNECTING))
            dao.insertDevice(BLEDevice("BB", Date(2000), "Other"))
            // A known address keeps its row.
            dao.insertDevice(BLEDevice("AA", Date(3000), "Ignored"))
            dao.updateName("AA", "Buds")
            dao.setFirmwareVersion("AA", "1.2.3")
            dao.setScene("AA", 4)
            dao.updateBatteryStatus("AA", 80, 55)
            dao.updateStatus("AA", ConnectionState.CONNECTED)
        }
        // BB comes before AA here, though AA was inserted first.
        assertEquals(listOf("BB", "AA"), all.value!!.map { it.bluetoothAddress })
        // The expected row joins the first insert's date, type and address with every update that
        // followed.
        val stored = BLEDevice("AA", Date(1000), "Buds", DeviceType.DISCOVERED, ConnectionState.CONNECTED,
            firmwareVersionNumber = "1.2.3", scene = 4, batteryLevelLeft = 80, batteryLevelRight = 55)
        assertEquals(stored, one.value)
        assertEquals(stored, io { dao.getDevice("AA") })
        assertEquals(listOf("BB", "AA"), io { dao.getAllDevices() }.map { it.bluetoothAddress })

        io { dao.deleteDevice("AA") }
        assertNull(one.value)
        assertEquals(listOf("BB"), all.value!!.map { it.bluetoothAddress })
    }

    /**
     * setAllSearching moves both connected rows to SEARCHING. setDisconnected then turns BB to
     * DISCONNECTED but leaves AA, which was set to CHARGING, as it is. resetHasCheckedFWUpdate
     * clears the flag on every row.
     */
    @Test
    fun scanAndDisconnectStatesAndTheUpdateCheckFlag() {
        val dao = db.deviceDao()
        io {
            dao.insertDevice(BLEDevice("AA", state = ConnectionState.CONNECTED))
            dao.insertDevice(BLEDevice("BB", state = ConnectionState.CONNECTED))
            dao.setAllSearching()
        }
        assertEquals(ConnectionState.SEARCHING, io { dao.getDevice("BB") }!!.state)
        io {
            dao.updateStatus("AA", ConnectionState.CHARGING)
            dao.setDisconnected("AA")
            dao.setDisconnected("BB")
        }
        assertEquals(ConnectionState.CHARGING, io { dao.getDevice("AA") }!!.state)
        assertEquals(ConnectionState.DISCONNECTED, io { dao.getDevice("BB") }!!.state)

        io {
            dao.setHasCheckedFWUpdate("AA", true)
            dao.setHasCheckedFWUpdate("BB", true)
        }
        assertEquals(true, io { dao.getDevice("AA") }!!.hasCheckedFWUpdate)
        io { dao.resetHasCheckedFWUpdate() }
        assertEquals(listOf(false, false), io { dao.getAllDevices() }.map { it.hasCheckedFWUpdate })
    }

    /**
     * BB's update row has no device row and gets default fields, so its release notes read null.
     * pauseUpdate turns AA's DOWNLOADING into PAUSED but leaves BB's COMPLETE.
     */
    @Test
    fun firmwareRowsKeepNotesProgressAndStatus() {
        val dao = db.firmwareUpdateDao()
        val notes = ReleaseNotes("2024-05-01", mapOf("en" to listOf("Fixes")))
        val connected = dao.observeAllUpdates().observed()
        io {
            db.deviceDao().insertDevice(BLEDevice("AA", state = ConnectionState.CONNECTED))
            dao.insertUpdate(FWUpgrade("AA", "2.0", notes, "/fw/a.bin", 1234L, UpdateStatus.AVAILABLE, Date(5000)))
            dao.insertUpdate(FWUpgrade("BB", "2.0", status = UpdateStatus.COMPLETE))
            dao.setDownloadProgress("AA", 40)
            dao.setUpdateState("AA", UpdateStatus.DOWNLOADING)
            dao.setCheckedAt("AA", Date(9000))
        }
        // Progress 40 and the checked date 9000 follow the status and the date 5000 in the
        // constructor, and the status shows the later DOWNLOADING.
        assertEquals(FWUpgrade("AA", "2.0", notes, "/fw/a.bin", 1234L, UpdateStatus.DOWNLOADING, Date(5000), 40, Date(9000)),
            io { dao.getUpdate("AA") })
        assertNull(io { dao.getUpdate("BB") }!!.releaseNotes)
        // Only the connected device's update is observed.
        assertEquals("AA", connected.value!!.deviceAddress)

        io {
            dao.pauseUpdate("AA")
            dao.pauseUpdate("BB")
        }
        assertEquals(UpdateStatus.PAUSED, io { dao.getUpdate("AA") }!!.status)
        assertEquals(UpdateStatus.COMPLETE, io { dao.getUpdate("BB") }!!.status)
        io { dao.clearAllUpdates() }
        // After clearAllUpdates, AA's row still exists and reads COMPLETE. Only deleteUpdate
        // removes it, which then nulls the observed value.
        assertEquals(UpdateStatus.COMPLETE, connected.value!!.status)

        io {
            dao.saveReleaseNotes("BB", notes)
            dao.deleteUpdate("AA")
        }
        assertEquals(notes, io { dao.getUpdate("BB") }!!.releaseNotes)
        assertNull(io { dao.getUpdate("AA") })
        assertNull(connected.value)
    }

    /**
     * findProfile takes the bands in the order 60, 150, 400, 1100, 3100, 8000 and 16000 Hz, and
     * matches only exact values. Bright's 2.0 and 4.0 in the last two places find its id, but 4.5
     * in place of 4.0 finds nothing.
     */
    @Test
    fun customPresetsAreInsertedRenamedFoundByBandsAndDeleted() {
        val dao = db.profileDao()
        val presets = dao.observeProfiles().observed()
        io {
            dao.insertProfile(CustomPreset(name = "Warm", freq60 = 3.0, freq150 = 1.5))
            dao.insertProfile(CustomPreset(name = "Bright", freq8000 = 2.0, freq16000 = 4.0))
        }
        val warm = presets.value!!.single { it.name == "Warm" }
        val bright = io { dao.getProfileByName("Bright") }!!
        // Two distinct ids show that each insert is given its own id.
        assertEquals(2, presets.value!!.map { it.presetId }.toSet().size)
        assertEquals(bright.presetId, io { dao.findProfile(0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 4.0) })
        assertNull(io { dao.findProfile(0.0, 0.0, 0.0, 0.0, 0.0, 2.0, 4.5) })

        // Ids arrive as Strings from navigation arguments.
        io { dao.renameProfile(warm.presetId.toString(), "Cosy") }
        assertEquals(warm.copy(name = "Cosy"), io { dao.getProfile(warm.presetId.toString()) })
        assertNull(io { dao.getProfileByName("Warm") })

        // Saving with Warm's existing id overwrites that row, so the same id now matches 3.0, 1.5,
        // -2.0 in the first three bands.
        io { dao.savePreset(warm.copy(name = "Cosy", freq400 = -2.0)) }
        assertEquals(warm.presetId, io { dao.findProfile(3.0, 1.5, -2.0, 0.0, 0.0, 0.0, 0.0) })

        io { dao.delete(warm.presetId.toString()) }
        assertNull(io { dao.getProfile(warm.presetId.toString()) })
        assertEquals(listOf(bright), presets.value)
    }

    /**
     * EQ data is kept per device address. The third insert for "AA" replaces the first, so freq400
     * falls back to its default, and deleting AA leaves BB untouched.
     */
    @Test
    fun eqDataIsReplacedPerDeviceAndDeleted() {
        val dao = db.presetDao()
        val eq = dao.getEqData("AA").observed()
        assertNull(eq.value)
        io {
            dao.insertEqData(EQData("AA", freq150 = 1.0, freq400 = 2.0))
            dao.insertEqData(EQData("BB", freq8000 = 5.0))
            dao.insertEqData(EQData("AA", freq150 = -1.0, freq3100 = 3.0))
        }
        assertEquals(EQData("AA", freq150 = -1.0, freq3100 = 3.0), eq.value)

        io { dao.deletePreset("AA") }
        assertNull(eq.value)
        // BB needs its own observed LiveData because the earlier one watches only AA.
        assertEquals(EQData("BB", freq8000 = 5.0), dao.getEqData("BB").observed().value)
    }

    /**
     * The first part closes and reopens the database and expects the row to be kept. The second
     * part puts an older file at the same path and expects provide() to start from an empty device
     * table.
     */
    @Test
    fun theDatabaseFileIsKeptOnReopenAndAnOlderOneIsRebuilt() {
        io { db.deviceDao().insertDevice(BLEDevice("AA")) }
        db.close()
        OblalinAppDatabase.INSTANCE = null
        db = provide()
        assertEquals("AA", io { db.deviceDao().getDevice("AA") }!!.bluetoothAddress)
        db.close()
        OblalinAppDatabase.INSTANCE = null

        // A version 1 file with another device table: no migration exists, so it is rebuilt.
        val file = context.getDatabasePath("oblalin_cache")
        // The current file is removed first so that openOrCreateDatabase writes the old schema
        // into a new file.
        context.deleteDatabase("oblalin_cache")
        SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("CREATE TABLE ble_devices (idMac TEXT PRIMARY KEY)")
            it.execSQL("INSERT INTO ble_devices VALUES ('AA')")
            // The stored user version of 1 is what marks the file as older than the schema the
            // provider expects.
            it.version = 1
        }
        db = provide()
        io { db.deviceDao().insertDevice(BLEDevice("BB")) }
        // Only BB is listed: the old AA row went with the old table.
        assertEquals(listOf("BB"), io { db.deviceDao().getAllDevices() }.map { it.bluetoothAddress })
    }
}
