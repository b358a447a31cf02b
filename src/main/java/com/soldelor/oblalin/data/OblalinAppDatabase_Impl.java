/*
 * Room database implementation for four tables: Bluetooth device records, firmware-update records,
 * custom equaliser presets and per-device equaliser data. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, migrates and validates those tables and forwards lifecycle events
 * to the registered callbacks. createInvalidationTracker names the same tables so that observers
 * learn of writes. Each DAO accessor builds its implementation once, lazily, through
 * double-checked locking over a volatile field. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package com.soldelor.oblalin.data;

import android.content.Context;
import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.ble.db.BleDeviceDaoImpl;
import app.ble.db.DeviceDao;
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

public final class OblalinAppDatabase_Impl extends OblalinAppDatabase {
    public static final int VERSION = 0;
    /**
     * Each DAO field is volatile so that the unsynchronised first read in its accessor sees a
     * fully built object published inside the synchronized block. A null value means the DAO has
     * not been created yet.
     */
    public volatile DeviceDao bleDeviceDao;
    public volatile ProfileDao customPresetDao;
    public volatile PresetDao eqDataDao;
    public volatile FirmwareUpdateDao fwUpdateDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // Observes the four entity tables, with empty shadow-table and view maps. A table left out
        // here would not notify observers of writes to it.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "ble_devices", "fw_update", "custom_preset", "eq_data");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's argument 2 is the schema version it describes, and RoomOpenHelper calls
        // its methods as the database is created, opened or migrated. The two strings passed after
        // the delegate are the identity hash, which createAllTables writes to room_master_table,
        // and a legacy hash. RoomOpenHelper compares the stored value against them when it opens
        // an existing database.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Each CREATE uses IF NOT EXISTS, so running it again on a database that already
                // has the table changes nothing. The column lists must stay identical to the
                // expectations in onValidateSchema, or opening fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ble_devices` (`bluetoothAddress` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `name` TEXT NOT NULL, `deviceType` TEXT NOT NULL, `state` TEXT NOT NULL, `serialNumber` TEXT NOT NULL, `firmwareVersionNumber` TEXT NOT NULL, `model` TEXT NOT NULL, `needsUpgrade` INTEGER NOT NULL, `scene` INTEGER NOT NULL, `autoFWUpdate` INTEGER NOT NULL, `hasCheckedFWUpdate` INTEGER NOT NULL, `battery_level_left` INTEGER NOT NULL, `battery_level_right` INTEGER NOT NULL, PRIMARY KEY(`bluetoothAddress`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `fw_update` (`deviceAddress` TEXT NOT NULL, `fwVersion` TEXT NOT NULL, `releaseNotes` TEXT, `fwPath` TEXT NOT NULL, `fwSize` INTEGER NOT NULL, `status` TEXT NOT NULL, `dateUpdated` INTEGER, `progress` INTEGER NOT NULL, `nextNotification` INTEGER, PRIMARY KEY(`deviceAddress`))");
                // id is the only AUTOINCREMENT key, so presets get database-assigned ids, while
                // the other three tables are keyed by a device address text column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `custom_preset` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `freq60` REAL NOT NULL, `freq150` REAL NOT NULL, `freq400` REAL NOT NULL, `freq1100` REAL NOT NULL, `freq3100` REAL NOT NULL, `freq8000` REAL NOT NULL, `freq16000` REAL NOT NULL)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `eq_data` (`deviceAddress` TEXT NOT NULL, `F_60` REAL NOT NULL, `F_150` REAL NOT NULL, `F_400` REAL NOT NULL, `F_1100` REAL NOT NULL, `F_3100` REAL NOT NULL, `F_8000` REAL NOT NULL, `F_16000` REAL NOT NULL, PRIMARY KEY(`deviceAddress`))");
                // room_master_table stores the schema identity hash under the fixed row id 42.
                // INSERT OR REPLACE keeps a single row, and the stored value must equal the first
                // hash passed to RoomOpenHelper.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3289801123e76855d8c4c91341b3c298')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops the same four tables that createAllTables makes, then tells each
                // registered callback that a destructive migration happened. A null callback list
                // skips the notification.
                db.execSQL("DROP TABLE IF EXISTS `ble_devices`");
                db.execSQL("DROP TABLE IF EXISTS `fw_update`");
                db.execSQL("DROP TABLE IF EXISTS `custom_preset`");
                db.execSQL("DROP TABLE IF EXISTS `eq_data`");
                OblalinAppDatabase_Impl database = OblalinAppDatabase_Impl.this;
                int version = OblalinAppDatabase_Impl.VERSION;
                List<? extends RoomDatabase.Callback> list = database.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        OblalinAppDatabase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after createAllTables on a new database and notifies each callback in list
                // order.
                OblalinAppDatabase_Impl database = OblalinAppDatabase_Impl.this;
                int version = OblalinAppDatabase_Impl.VERSION;
                List<? extends RoomDatabase.Callback> list = database.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        OblalinAppDatabase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                OblalinAppDatabase_Impl database = OblalinAppDatabase_Impl.this;
                int version = OblalinAppDatabase_Impl.VERSION;
                // The opened connection is stored on the database object before the tracker is set
                // up and the callbacks are notified.
                database.mDatabase = db;
                // Sets up the table modification log and its triggers, once per tracker.
                internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> list = OblalinAppDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    int size = list.size();
                    for (int i = 0; i < size; i++) {
                        OblalinAppDatabase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            // Before a migration, drops only the triggers whose names start with
            // room_fts_content_sync_, and leaves all others in place. The names are gathered into
            // a list and the cursor is closed before any DROP runs, so the schema is not altered
            // while sqlite_master is still being read.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                ArrayList<String> triggerNames = new ArrayList<>();
                Cursor cursor = db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'");
                try {
                    while (cursor.moveToNext()) {
                        triggerNames.add(cursor.getString(0));
                    }
                } finally {
                    // The cursor is closed in finally so that a failing read still releases it.
                    cursor.close();
                }
                for (String triggerName : triggerNames) {
                    if (triggerName.startsWith("room_fts_content_sync_")) {
                        db.execSQL("DROP TRIGGER IF EXISTS " + triggerName);
                    }
                }
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected shape of each table and compares it with what TableInfo.read
                // finds on disk. The tables are checked in the order ble_devices, fw_update,
                // custom_preset, eq_data. The first mismatch is returned with both shapes in its
                // message, and later tables are not checked.
                HashMap<String, TableInfo.Column> bleDevicesColumns = new HashMap<>(14);
                // Column arguments are name, SQL type, not-null flag, primary-key position,
                // default value and a created-from code. Here bluetoothAddress is NOT NULL and
                // primary-key column 1, while the 0 for timestamp marks it as outside the key.
                bleDevicesColumns.put("bluetoothAddress", new TableInfo.Column("bluetoothAddress", "TEXT", true, 1, null, 1));
                bleDevicesColumns.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("deviceType", new TableInfo.Column("deviceType", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("state", new TableInfo.Column("state", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("serialNumber", new TableInfo.Column("serialNumber", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("firmwareVersionNumber", new TableInfo.Column("firmwareVersionNumber", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("model", new TableInfo.Column("model", "TEXT", true, 0, null, 1));
                bleDevicesColumns.put("needsUpgrade", new TableInfo.Column("needsUpgrade", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("scene", new TableInfo.Column("scene", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("autoFWUpdate", new TableInfo.Column("autoFWUpdate", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("hasCheckedFWUpdate", new TableInfo.Column("hasCheckedFWUpdate", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("battery_level_left", new TableInfo.Column("battery_level_left", "INTEGER", true, 0, null, 1));
                bleDevicesColumns.put("battery_level_right", new TableInfo.Column("battery_level_right", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> bleDevicesForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> bleDevicesIndices = new HashSet<>(0);
                TableInfo bleDevicesExpected = new TableInfo("ble_devices", bleDevicesColumns, bleDevicesForeignKeys, bleDevicesIndices);
                TableInfo bleDevicesFound = TableInfo.read(db, "ble_devices");
                if (!bleDevicesExpected.equals(bleDevicesFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "ble_devices(com.soldelor.oblalin.data.entities.BLEDevice).\n Expected:\n" + bleDevicesExpected + "\n Found:\n" + bleDevicesFound);
                }
                HashMap<String, TableInfo.Column> fwUpdateColumns = new HashMap<>(9);
                fwUpdateColumns.put("deviceAddress", new TableInfo.Column("deviceAddress", "TEXT", true, 1, null, 1));
                fwUpdateColumns.put("fwVersion", new TableInfo.Column("fwVersion", "TEXT", true, 0, null, 1));
                // releaseNotes, dateUpdated and nextNotification are the only nullable columns in
                // the schema. They match the columns without NOT NULL in the fw_update CREATE
                // statement.
                fwUpdateColumns.put("releaseNotes", new TableInfo.Column("releaseNotes", "TEXT", false, 0, null, 1));
                fwUpdateColumns.put("fwPath", new TableInfo.Column("fwPath", "TEXT", true, 0, null, 1));
                fwUpdateColumns.put("fwSize", new TableInfo.Column("fwSize", "INTEGER", true, 0, null, 1));
                fwUpdateColumns.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
                fwUpdateColumns.put("dateUpdated", new TableInfo.Column("dateUpdated", "INTEGER", false, 0, null, 1));
                fwUpdateColumns.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, 1));
                fwUpdateColumns.put("nextNotification", new TableInfo.Column("nextNotification", "INTEGER", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> fwUpdateForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> fwUpdateIndices = new HashSet<>(0);
                TableInfo fwUpdateExpected = new TableInfo("fw_update", fwUpdateColumns, fwUpdateForeignKeys, fwUpdateIndices);
                TableInfo fwUpdateFound = TableInfo.read(db, "fw_update");
                if (!fwUpdateExpected.equals(fwUpdateFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "fw_update(com.soldelor.oblalin.data.entities.FWUpgrade).\n Expected:\n" + fwUpdateExpected + "\n Found:\n" + fwUpdateFound);
                }
                HashMap<String, TableInfo.Column> customPresetColumns = new HashMap<>(9);
                customPresetColumns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                customPresetColumns.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                customPresetColumns.put("freq60", new TableInfo.Column("freq60", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq150", new TableInfo.Column("freq150", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq400", new TableInfo.Column("freq400", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq1100", new TableInfo.Column("freq1100", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq3100", new TableInfo.Column("freq3100", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq8000", new TableInfo.Column("freq8000", "REAL", true, 0, null, 1));
                customPresetColumns.put("freq16000", new TableInfo.Column("freq16000", "REAL", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> customPresetForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> customPresetIndices = new HashSet<>(0);
                TableInfo customPresetExpected = new TableInfo("custom_preset", customPresetColumns, customPresetForeignKeys, customPresetIndices);
                TableInfo customPresetFound = TableInfo.read(db, "custom_preset");
                if (!customPresetExpected.equals(customPresetFound)) {
                    return new RoomOpenHelper.ValidationResult(false, "custom_preset(com.soldelor.oblalin.data.entities.CustomPreset).\n Expected:\n" + customPresetExpected + "\n Found:\n" + customPresetFound);
                }
                HashMap<String, TableInfo.Column> eqDataColumns = new HashMap<>(8);
                eqDataColumns.put("deviceAddress", new TableInfo.Column("deviceAddress", "TEXT", true, 1, null, 1));
                eqDataColumns.put("F_60", new TableInfo.Column("F_60", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_150", new TableInfo.Column("F_150", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_400", new TableInfo.Column("F_400", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_1100", new TableInfo.Column("F_1100", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_3100", new TableInfo.Column("F_3100", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_8000", new TableInfo.Column("F_8000", "REAL", true, 0, null, 1));
                eqDataColumns.put("F_16000", new TableInfo.Column("F_16000", "REAL", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> eqDataForeignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> eqDataIndices = new HashSet<>(0);
                TableInfo eqDataExpected = new TableInfo("eq_data", eqDataColumns, eqDataForeignKeys, eqDataIndices);
                TableInfo eqDataFound = TableInfo.read(db, "eq_data");
                // Reaching eq_data means the first three tables matched, so a match here is the
                // only path to a successful result.
                if (eqDataExpected.equals(eqDataFound)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "eq_data(com.soldelor.oblalin.data.entities.EQData).\n Expected:\n" + eqDataExpected + "\n Found:\n" + eqDataFound);
            }
        }, "3289801123e76855d8c4c91341b3c298", "72a952d4eb252267ba5909a26dab4cf4");
        Context context = configuration.context;
        String name = configuration.name;
        // A null context fails with IllegalArgumentException. Otherwise the configured factory
        // builds the helper under the configured name, with this RoomOpenHelper as its callback.
        if (context != null) {
            SupportSQLiteOpenHelper.Factory factory = configuration.sqliteOpenHelperFactory;
            return factory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(openHelper).build());
        }
        throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }

    @Override
    public void clearAllTables() {
        // Rejects calls on the main thread, because the deletes and the VACUUM below block on disk
        // work.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All four DELETEs share one transaction, so either every table is emptied or, if one
            // fails, endTransaction rolls back the rest.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ble_devices`");
            _db.execSQL("DELETE FROM `fw_update`");
            _db.execSQL("DELETE FROM `custom_preset`");
            _db.execSQL("DELETE FROM `eq_data`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, even after a failed delete. The full WAL checkpoint writes the
            // logged pages into the main file. VACUUM runs only when no transaction is still open,
            // because SQLite refuses VACUUM inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Each DAO maps to an empty list, meaning none of them declares a required type converter.
        HashMap map = new HashMap();
        map.put(DeviceDao.class, Collections.emptyList());
        map.put(FirmwareUpdateDao.class, Collections.emptyList());
        map.put(ProfileDao.class, Collections.emptyList());
        map.put(PresetDao.class, Collections.emptyList());
        return map;
    }

    /**
     * Double-checked locking: the volatile read returns an existing DAO without locking. Otherwise
     * the check is repeated under the database's monitor, so two threads racing here still create
     * only one BleDeviceDaoImpl.
     */
    @Override
    public DeviceDao deviceDao() {
        DeviceDao bleDevicesDao;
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
    public ProfileDao profileDao() {
        // Same lazy pattern; the ProfileDao held in customPresetDao is a PresetDaoImpl.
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
    public PresetDao presetDao() {
        // Same lazy pattern; presetDao returns an EqDataDaoImpl stored in eqDataDao.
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
    public FirmwareUpdateDao firmwareUpdateDao() {
        // Same lazy pattern for the FwUpdateDaoImpl. All four accessors lock on this same object,
        // but they contend only while a DAO is first being built.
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
