package com.soldelor.oblalin.data;

import android.content.Context;
import android.database.Cursor;

import app.coroutines.j_2;
import app.coroutines.p_2;
import app.coroutines.t_2;
import app.coroutines.u_2;

import app.ble.db.BleDeviceDaoImpl;
import db.DeviceDao;
import app.ble.db.EqDataDaoImpl;
import app.ble.db.FirmwareUpdateDao;
import app.ble.db.FwUpdateDaoImpl;
import app.ble.db.PresetDao;
import app.ble.db.PresetDaoImpl;
import app.ble.db.ProfileDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Room database implementation holding four tables and lazily created DAOs.
 */
public final class OblalinAppDatabase_Impl extends OblalinAppDatabase {
    public static final int VERSION = 0;
    /**
     * Volatile so the unsynchronized null check in each getter sees a fully published DAO.
     */
    public volatile DeviceDao bleDeviceDao;
    public volatile ProfileDao customPresetDao;
    public volatile PresetDao eqDataDao;
    public volatile FirmwareUpdateDao fwUpdateDao;

    @Override
    public p_2 c() {
        // Registers the four table names with the invalidation tracker; the empty maps mean no
        // shadow tables and no views.
        return new p_2(this, new HashMap(0), new HashMap(0), "ble_devices", "fw_update", "custom_preset", "eq_data");
    }

    @Override
    public e4.b_2 d(j_2 configuration) {
        // Schema version 2 is passed to the open helper; bump it together with the identity hashes
        // when any table changes.
        u_2 openHelper = new u_2(configuration, new u_2.a_2(2) {
            @Override
            public void a(e4.a_2 db) {
                // Column lists and nullability here must match the expectations in the validation
                // method below, or opening fails.
                db.r("CREATE TABLE IF NOT EXISTS `ble_devices` (`bluetoothAddress` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `state` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `firmwareVersionNumber` TEXT NOT NULL, `model` TEXT NOT NULL, `needsUpgrade` INTEGER NOT NULL, `scene` INTEGER NOT NULL, `autoFWUpdate` INTEGER NOT NULL, `hasCheckedFWUpdate` INTEGER NOT NULL, `battery_level_left` INTEGER NOT NULL, `battery_level_right` INTEGER NOT NULL, PRIMARY KEY(`bluetoothAddress`))");
                db.r("CREATE TABLE IF NOT EXISTS `fw_update` (`deviceAddress` TEXT NOT NULL, `fwVersion` TEXT NOT NULL, `releaseNotes` TEXT, `fwPath` TEXT NOT NULL, `fwSize` INTEGER NOT NULL, `status` TEXT NOT NULL, `dateUpdated` INTEGER, `progress` INTEGER NOT NULL, `nextNotification` INTEGER, PRIMARY KEY(`deviceAddress`))");
                db.r("CREATE TABLE IF NOT EXISTS `custom_preset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `freq60` REAL NOT NULL, `freq150` REAL NOT NULL, `freq400` REAL NOT NULL, `freq1100` REAL NOT NULL, `freq3100` REAL NOT NULL, `freq8000` REAL NOT NULL, `freq16000` REAL NOT NULL)");
                db.r("CREATE TABLE IF NOT EXISTS `eq_data` (`deviceAddress` TEXT NOT NULL, `F_60` REAL NOT NULL, `F_150` REAL NOT NULL, `F_400` REAL NOT NULL, `F_1100` REAL NOT NULL, `F_3100` REAL NOT NULL, `F_8000` REAL NOT NULL, `F_16000` REAL NOT NULL, PRIMARY KEY(`deviceAddress`))");
                db.r("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity hash must equal the one passed to the helper, otherwise Room
                // treats the schema as changed.
                db.r("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3289801123e76855d8c4c91341b3c298')");
            }

            @Override
            public void b(e4.a_2 db) {
                // Dropping all tables is the destructive path, after which the create step
                // rebuilds an empty schema.
                db.r("DROP TABLE IF EXISTS `ble_devices`");
                db.r("DROP TABLE IF EXISTS `fw_update`");
                db.r("DROP TABLE IF EXISTS `custom_preset`");
                db.r("DROP TABLE IF EXISTS `eq_data`");
                OblalinAppDatabase_Impl database = OblalinAppDatabase_Impl.this;
                int version = OblalinAppDatabase_Impl.VERSION;
                List<t_2.b_2> list = database.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        // Callbacks are only null-checked; no callback method is invoked.
                        Objects.requireNonNull(OblalinAppDatabase_Impl.this.h.get(i));
                    }
                }
            }

            @Override
            public void c(e4.a_2 db) {
                OblalinAppDatabase_Impl database = OblalinAppDatabase_Impl.this;
                int version = OblalinAppDatabase_Impl.VERSION;
                List<t_2.b_2> list = database.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(OblalinAppDatabase_Impl.this.h.get(i));
                    }
                }
            }

            @Override
            public void d(e4.a_2 db) {
                OblalinAppDatabase_Impl database = OblalinAppDatabase_Impl.this;
                int version = OblalinAppDatabase_Impl.VERSION;
                // Keeps the opened database so later queries and the tracker use this connection.
                database.a = db;
                // Sets up the table modification log only once per tracker.
                p_2 tracker = OblalinAppDatabase_Impl.this.e;
                // Locked on the tracker so concurrent opens create the temp log table only once.
                synchronized (tracker) {
                    if (!tracker.f) {
                        // Keeps the temp modification log in memory and allows triggers to fire
                        // from within triggers.
                        db.r("PRAGMA temp_store = MEMORY;");
                        db.r("PRAGMA recursive_triggers='ON';");
                        db.r("CREATE TEMP TABLE room_table_modification_log(table_id INTEGER PRIMARY KEY, invalidated INTEGER NOT NULL DEFAULT 0)");
                        tracker.i(db);
                        // The compiled statement clears invalidated flags after observers are
                        // notified, so each change is reported once.
                        tracker.g = db.A("UPDATE room_table_modification_log SET invalidated = 0 WHERE invalidated = 1 ");
                        tracker.f = true;
                    }
                }
                List<t_2.b_2> list = OblalinAppDatabase_Impl.this.h;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        Objects.requireNonNull(OblalinAppDatabase_Impl.this.h.get(i));
                    }
                }
            }

            @Override
            public void e(e4.a_2 db) {
            }

            @Override
            public void f(e4.a_2 db) {
                ArrayList<String> triggerNames = new ArrayList<>();
                // Collects names first and drops afterwards so the cursor is not iterated while
                // the schema is changed.
                Cursor cursor = db.t0("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggerNames.add(cursor.getString(0));
                    }
                } finally {
                    cursor.close();
                }
                for (String triggerName : triggerNames) {
                    // Only full-text sync triggers are dropped before migration; other triggers
                    // survive.
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        db.r("DROP TRIGGER IF EXISTS " + triggerName);
                    }
                }
            }

            @Override
            public u_2.b_2 g(e4.a_2 db) {
                HashMap<String, d4.d_2.a_2> bleDevicesColumns = new HashMap<>(14);
                // Fourth argument marks primary key position: 1 for the key column, 0 for every
                // other column.
                bleDevicesColumns.put("bluetoothAddress", new d4.d_2.a_2("bluetoothAddress", "TEXT", true, 1, null, 1));
                bleDevicesColumns.put("timestamp", new d4.d_2.a_2("timestamp", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("name", new d4.d_2.a_2("name", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("deviceType", new d4.d_2.a_2("deviceType", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("state", new d4.d_2.a_2("state", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("serialNumber", new d4.d_2.a_2("serialNumber", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("firmwareVersionNumber", new d4.d_2.a_2("firmwareVersionNumber", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("model", new d4.d_2.a_2("model", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("needsUpgrade", new d4.d_2.a_2("needsUpgrade", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("scene", new d4.d_2.a_2("scene", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("autoFWUpdate", new d4.d_2.a_2("autoFWUpdate", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("hasCheckedFWUpdate", new d4.d_2.a_2("hasCheckedFWUpdate", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("battery_level_left", new d4.d_2.a_2("battery_level_left", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("battery_level_right", new d4.d_2.a_2("battery_level_right", "INTEGER", true, 0, null, 1));
                HashSet<d4.d_2.b_2> bleDevicesForeignKeys = new HashSet<>(0);
                HashSet<d4.d_2.d_3> bleDevicesIndices = new HashSet<>(0);
                d4.d_2 bleDevicesExpected = new d4.d_2("ble_devices", bleDevicesColumns, bleDevicesForeignKeys, bleDevicesIndices);
                d4.d_2 bleDevicesFound = d4.d_2.a(db, "ble_devices");
                // Validation stops at the first mismatched table and reports expected versus found
                // schema.
                if (!bleDevicesExpected.equals(bleDevicesFound)) {
                    return new u_2.b_2(false, "ble_devices(com.soldelor.oblalin.data.entities.BLEDevice).\n Expected:\n" + bleDevicesExpected + "\n Found:\n" + bleDevicesFound);
                }
                HashMap<String, d4.d_2.a_2> fwUpdateColumns = new HashMap<>(9);
                fwUpdateColumns.put("deviceAddress", new d4.d_2.a_2("deviceAddress", "TEXT", true, 1, null, 1));
                fwUpdateColumns.put("fwVersion", new d4.d_2.a_2("fwVersion", "TEXT", true, 0, null, 1));
                // releaseNotes, dateUpdated and nextNotification are the only nullable columns,
                // matching their create statement.
                fwUpdateColumns.put("releaseNotes", new d4.d_2.a_2("releaseNotes", "TEXT", false, 0, null, 1));
                fwUpdateColumns.put("fwPath", new d4.d_2.a_2("fwPath", "TEXT", true, 0, null, 1));
                fwUpdateColumns.put("fwSize", new d4.d_2.a_2("fwSize", "INTEGER", true, 0, null, 1));
                fwUpdateColumns.put("status", new d4.d_2.a_2("status", "TEXT", true, 0, null, 1));
                fwUpdateColumns.put("dateUpdated", new d4.d_2.a_2("dateUpdated", "INTEGER", false, 0, null, 1));
                fwUpdateColumns.put("progress", new d4.d_2.a_2("progress", "INTEGER", true, 0, null, 1));
                fwUpdateColumns.put("nextNotification", new d4.d_2.a_2("nextNotification", "INTEGER", false, 0, null, 1));
                HashSet<d4.d_2.b_2> fwUpdateForeignKeys = new HashSet<>(0);
                HashSet<d4.d_2.d_3> fwUpdateIndices = new HashSet<>(0);
                d4.d_2 fwUpdateExpected = new d4.d_2("fw_update", fwUpdateColumns, fwUpdateForeignKeys, fwUpdateIndices);
                d4.d_2 fwUpdateFound = d4.d_2.a(db, "fw_update");
                if (!fwUpdateExpected.equals(fwUpdateFound)) {
                    return new u_2.b_2(false, "fw_update(com.soldelor.oblalin.data.entities.FWUpgrade).\n Expected:\n" + fwUpdateExpected + "\n Found:\n" + fwUpdateFound);
                }
                HashMap<String, d4.d_2.a_2> customPresetColumns = new HashMap<>(9);
                // The autoincrement id is still validated as a plain INTEGER primary key.
                customPresetColumns.put("id", new d4.d_2.a_2("id", "INTEGER", true, 1, null, 1));
                customPresetColumns.put("name", new d4.d_2.a_2("name", "TEXT", true, 0, null, 1));
                customPresetColumns.put("freq60", new d4.d_2.a_2("freq60", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq150", new d4.d_2.a_2("freq150", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq400", new d4.d_2.a_2("freq400", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq1100", new d4.d_2.a_2("freq1100", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq3100", new d4.d_2.a_2("freq3100", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq8000", new d4.d_2.a_2("freq8000", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq16000", new d4.d_2.a_2("freq16000", "REAL", true, 0, null, 1));
                HashSet<d4.d_2.b_2> customPresetForeignKeys = new HashSet<>(0);
                HashSet<d4.d_2.d_3> customPresetIndices = new HashSet<>(0);
                d4.d_2 customPresetExpected = new d4.d_2("custom_preset", customPresetColumns, customPresetForeignKeys, customPresetIndices);
                d4.d_2 customPresetFound = d4.d_2.a(db, "custom_preset");
                if (!customPresetExpected.equals(customPresetFound)) {
                    return new u_2.b_2(false, "custom_preset(com.soldelor.oblalin.data.entities.CustomPreset).\n Expected:\n" + customPresetExpected + "\n Found:\n" + customPresetFound);
                }
                HashMap<String, d4.d_2.a_2> eqDataColumns = new HashMap<>(8);
                eqDataColumns.put("deviceAddress", new d4.d_2.a_2("deviceAddress", "TEXT", true, 1, null, 1));
                eqDataColumns.put("F_60", new d4.d_2.a_2("F_60", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_150", new d4.d_2.a_2("F_150", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_400", new d4.d_2.a_2("F_400", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_1100", new d4.d_2.a_2("F_1100", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_3100", new d4.d_2.a_2("F_3100", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_8000", new d4.d_2.a_2("F_8000", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_16000", new d4.d_2.a_2("F_16000", "REAL", true, 0, null, 1));
                HashSet<d4.d_2.b_2> eqDataForeignKeys = new HashSet<>(0);
                HashSet<d4.d_2.d_3> eqDataIndices = new HashSet<>(0);
                d4.d_2 eqDataExpected = new d4.d_2("eq_data", eqDataColumns, eqDataForeignKeys, eqDataIndices);
                d4.d_2 eqDataFound = d4.d_2.a(db, "eq_data");
                // Only after all four tables match does the helper report success.
                if (eqDataExpected.equals(eqDataFound)) {
                    return new u_2.b_2(true, null);
                }
                return new u_2.b_2(false, "eq_data(com.soldelor.oblalin.data.entities.EQData).\n Expected:\n" + eqDataExpected + "\n Found:\n" + eqDataFound);
            }
        }, "3289801123e76855d8c4c91341b3c298", "72a952d4eb252267ba5909a26dab4cf4");
        Context context = configuration.b;
        String name = configuration.c;
        // A null context makes the database impossible to open, so it fails fast with an explicit
        // message.
        if (context != null) {
            // The configured factory is cast but the helper is built directly.
            f4.c_2 factory = (f4.c_2) configuration.a;
            return new f4.b_2(context, name, openHelper, false);
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public Map<Class<?>, List<Class<?>>> e() {
        // Each DAO declares no type converters, hence the empty lists.
        HashMap map = new HashMap();
        map.put(DeviceDao.class, Collections.emptyList());
        map.put(FirmwareUpdateDao.class, Collections.emptyList());
        map.put(ProfileDao.class, Collections.emptyList());
        map.put(PresetDao.class, Collections.emptyList());
        return map;
    }

    @Override
    public DeviceDao getBleDevicesDao() {
        DeviceDao bleDevicesDao;
        // Double-checked locking: fast path returns without locking once the DAO exists.
        if (this.bleDeviceDao != null) {
            return this.bleDeviceDao;
        }
        synchronized (this) {
            if (this.bleDeviceDao == null) {
                this.bleDeviceDao = new BleDeviceDaoImpl(this);
            }
            bleDevicesDao = this.bleDeviceDao;
        }
        return bleDevicesDao;
    }

    @Override
    public ProfileDao getTouchControlsDao() {
        ProfileDao touchControlsDao;
        if (this.customPresetDao != null) {
            return this.customPresetDao;
        }
        synchronized (this) {
            if (this.customPresetDao == null) {
                this.customPresetDao = new PresetDaoImpl(this);
            }
            touchControlsDao = this.customPresetDao;
        }
        return touchControlsDao;
    }

    @Override
    public PresetDao getUpgradeDao() {
        PresetDao upgradeDao;
        if (this.eqDataDao != null) {
            return this.eqDataDao;
        }
        synchronized (this) {
            if (this.eqDataDao == null) {
                this.eqDataDao = new EqDataDaoImpl(this);
            }
            upgradeDao = this.eqDataDao;
        }
        return upgradeDao;
    }

    @Override
    public FirmwareUpdateDao getFwUpdateDao() {
        FirmwareUpdateDao fwUpdateDao;
        if (this.fwUpdateDao != null) {
            return this.fwUpdateDao;
        }
        synchronized (this) {
            if (this.fwUpdateDao == null) {
                this.fwUpdateDao = new FwUpdateDaoImpl(this);
            }
            fwUpdateDao = this.fwUpdateDao;
        }
        return fwUpdateDao;
    }
}
