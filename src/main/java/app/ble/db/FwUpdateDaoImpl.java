/*
 * Persists and reads firmware-update records in the Room table fw_update, where every lookup,
 * update and delete picks the row by device address. The constructor prepares one insertion
 * adapter and a set of shared UPDATE/DELETE statements against the given database. Each write
 * method acquires its statement, binds its arguments, runs it inside its own transaction and then
 * releases the statement for reuse. Reads map the nine columns back into an FWUpgrade through
 * Converters, either once (getUpdate) or as LiveData that re-queries when the watched tables
 * change. Statuses are stored as UpdateStatus enum names, so the literal status strings in the
 * bulk SQL must match those constant names.
 */
package app.ble.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.soldelor.oblalin.repository.fwupgrade.ReleaseNotes;
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus;

import app.db.Converters;
import app.db.entity.FWUpgrade;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.Callable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Implements FirmwareUpdateDao. The write methods and getUpdate run their SQL on the calling
 * thread, while the two observe methods run their queries later, from the LiveData they return.
 */
public final class FwUpdateDaoImpl implements FirmwareUpdateDao {
    /**
     * Database shared by every statement here. It also supplies the transactions and the
     * invalidation tracker that the observe methods depend on.
     */
    public final RoomDatabase __db;
    /**
     * Writes a whole FWUpgrade row, and insertUpdate is the only method in this class that uses
     * it.
     */
    public final EntityInsertionAdapter<FWUpgrade> insertAdapter;
    /**
     * Each SharedSQLiteStatement below is compiled on acquire and then reused. Whoever acquires
     * one must release it, and each method here does so in its finally block.
     */
    public final SharedSQLiteStatement __deleteStatement;
    public final SharedSQLiteStatement __releaseNotesUpdateStatement;
    public final SharedSQLiteStatement __statusUpdateStatement;
    public final SharedSQLiteStatement __progressUpdateStatement;
    /**
     * Bulk statement with no bound arguments, so it touches the rows of every device rather than
     * one.
     */
    public final SharedSQLiteStatement __markCompleteStatement;
    public final SharedSQLiteStatement __pauseStatement;
    public final SharedSQLiteStatement __nextNotificationUpdateStatement;

    /**
     * Builds the adapter and statements but runs no SQL; nothing is compiled until a method first
     * acquires a statement.
     */
    public FwUpdateDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.insertAdapter = new EntityInsertionAdapter<FWUpgrade>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes insertUpdate an upsert: a row that breaks one of the table's
                // uniqueness constraints is removed and this one written instead. The nine
                // placeholders are filled by index in bind below, 1 for deviceAddress through 9
                // for nextNotification, so this column list and bind must stay in step.
                return "INSERT OR REPLACE INTO `fw_update` (`deviceAddress`,`fwVersion`,`releaseNotes`,`fwPath`,`fwSize`,`status`,`dateUpdated`,`progress`,`nextNotification`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FWUpgrade value) {
                if (value.deviceAddress == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.deviceAddress);
                }
                if (value.fwVersion == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.fwVersion);
                }
                // Release notes are stored as the string that Converters produces, and getUpdate
                // turns that string back with toReleaseNotes.
                String _tmp = Converters.INSTANCE.fromReleaseNotes(value.releaseNotes);
                statement.bindString(3, _tmp);
                if (value.fwPath == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.fwPath);
                }
                statement.bindLong(5, value.fwSize);
                // Throws when status is null, so no row is written without a status. The stored
                // text is the enum name, for example COMPLETE, which is what the literal statuses
                // in the bulk statements compare against.
                Intrinsics.checkNotNullParameter(value.status, "state");
                String _tmp_1 = value.status.name();
                if (_tmp_1 == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, _tmp_1);
                }
                // Dates are stored as the Long that Converters.fromDate returns; when the
                // converter yields null, the column is bound as SQL NULL.
                Long _tmp_2 = Converters.INSTANCE.fromDate(value.dateUpdated);
                if (_tmp_2 == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, _tmp_2.longValue());
                }
                // progress is widened from int to long for binding, and the read side takes it
                // back with getInt.
                statement.bindLong(8, (long) value.progress);
                Long _tmp_3 = Converters.INSTANCE.fromDate(value.nextNotification);
                if (_tmp_3 == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, _tmp_3.longValue());
                }
            }
        };
        // Removes the row for one device. Deleting an address that has no row changes nothing and
        // raises no error.
        this.__deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM fw_update WHERE deviceAddress = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE fw_update SET fwVersion = ? WHERE deviceAddress = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE fw_update SET dateUpdated = ? WHERE deviceAddress = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE fw_update SET fwPath = ? WHERE deviceAddress = ?";
            }
        };
        new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE fw_update SET fwSize = ? WHERE deviceAddress = ?";
            }
        };
        // Used by saveReleaseNotes; the bound value is the converted release-notes string.
        this.__releaseNotesUpdateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE fw_update SET releaseNotes = ? WHERE deviceAddress = ?";
            }
        };
        // Used by setUpdateState, which binds the enum name as the new status.
        this.__statusUpdateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE fw_update SET status = ? WHERE deviceAddress = ?";
            }
        };
        // Used by setDownloadProgress to overwrite the stored progress value.
        this.__progressUpdateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE fw_update SET progress = ? WHERE deviceAddress = ?";
            }
        };
        // Finishes every in-progress update at once: each row whose status is neither AVAILABLE
        // nor COMPLETE becomes COMPLETE. With rows in PAUSED, AVAILABLE and COMPLETE, only the
        // PAUSED row changes. A row whose status is NULL is left alone, because NOT IN on NULL is
        // never true in SQL.
        this.__markCompleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE fw_update set status=\"COMPLETE\" WHERE status not in (\"AVAILABLE\", \"COMPLETE\")";
            }
        };
        // Pauses one device unless its row is already in RESTART_NEEDED or COMPLETE; a row that is
        // already PAUSED is rewritten with the same value. As with the bulk statement, a NULL
        // status never matches.
        this.__pauseStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE fw_update set status=\"PAUSED\" WHERE status not in (\"RESTART_NEEDED\", \"COMPLETE\") AND deviceAddress = ?";
            }
        };
        // Writes the nextNotification column, and setCheckedAt is the method that uses it.
        this.__nextNotificationUpdateStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "UPDATE fw_update set nextNotification = ? WHERE deviceAddress = ?";
            }
        };
    }

    @Override
    public void insertUpdate(FWUpgrade fwUpgrades) {
        // setTransactionSuccessful marks the transaction successful, and endTransaction ends it in
        // finally. If the statement throws, endTransaction runs without it, so the write is rolled
        // back.
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.insertAdapter.insert(fwUpgrades);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Runs a one-shot query and returns the first matching row as an FWUpgrade, or null when no
     * row matches.
     */
    @Override
    public FWUpgrade getUpdate(String deviceAddress) {
        String _tmpDeviceAddress;
        String _tmpFwVersion;
        ReleaseNotes _tmpReleaseNotes;
        String _tmpFwPath;
        UpdateStatus _tmpStatus;
        int _tmpProgress;
        Date _tmpDateUpdated;
        Date _tmpNextNotification;
        FWUpgrade fWUpgrade = null;
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fw_update WHERE deviceAddress = ?", 1);
        // A null address is bound as NULL. Since deviceAddress = NULL is never true in SQL, no row
        // comes back and the method returns null.
        if (deviceAddress == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, deviceAddress);
        }
        this.__db.assertNotSuspendingTransaction();
        // The false argument tells DBUtil not to copy the cursor, and no cancellation signal is
        // passed.
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column positions are found by name once per query, so SELECT * still maps correctly
            // if the table's columns are reordered. A column that is missing throws here instead
            // of letting the wrong field be read.
            int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
            int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
            int _cursorIndexOfReleaseNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseNotes");
            int _cursorIndexOfFwPath = CursorUtil.getColumnIndexOrThrow(_cursor, "fwPath");
            int _cursorIndexOfFwSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fwSize");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
            int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            int _cursorIndexOfNextNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "nextNotification");
            // Only the first row is mapped, and any further rows are ignored.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
                    _tmpDeviceAddress = null;
                } else {
                    _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
                }
                if (_cursor.isNull(_cursorIndexOfFwVersion)) {
                    _tmpFwVersion = null;
                } else {
                    _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
                }
                // Text columns read as null when they hold SQL NULL, and the converters then
                // decide what a null release-notes or status value becomes.
                String _tmp_2 = _cursor.isNull(_cursorIndexOfReleaseNotes) ? null : _cursor.getString(_cursorIndexOfReleaseNotes);
                _tmpReleaseNotes = Converters.INSTANCE.toReleaseNotes(_tmp_2);
                if (_cursor.isNull(_cursorIndexOfFwPath)) {
                    _tmpFwPath = null;
                } else {
                    _tmpFwPath = _cursor.getString(_cursorIndexOfFwPath);
                }
                long _tmpFwSize = _cursor.getLong(_cursorIndexOfFwSize);
                String _tmp_3 = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus);
                _tmpStatus = Converters.INSTANCE.toUpdateStatus(_tmp_3);
                Long _tmp_4 = _cursor.isNull(_cursorIndexOfDateUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDateUpdated));
                // toDate turns the stored Long back into a Date; a NULL column hands it null.
                _tmpDateUpdated = Converters.INSTANCE.toDate(_tmp_4);
                _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                Long _tmp_5 = _cursor.isNull(_cursorIndexOfNextNotification) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfNextNotification));
                _tmpNextNotification = Converters.INSTANCE.toDate(_tmp_5);
                fWUpgrade = new FWUpgrade(_tmpDeviceAddress, _tmpFwVersion, _tmpReleaseNotes, _tmpFwPath, _tmpFwSize, _tmpStatus, _tmpDateUpdated, _tmpProgress, _tmpNextNotification);
            }
            return fWUpgrade;
        } finally {
            // The cursor is closed and the pooled query released even when a converter throws, so
            // neither is kept after a failure.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Overwrites only the releaseNotes column of the device's row. If no row exists for that
     * address, nothing is written and no error is raised.
     */
    @Override
    public void saveReleaseNotes(String deviceAddress, ReleaseNotes releaseNotes) {
        this.__db.assertNotSuspendingTransaction();
        // Arguments are bound before the transaction begins, and this call holds the statement
        // until the finally block releases it.
        SupportSQLiteStatement _stmt = this.__releaseNotesUpdateStatement.acquire();
        String _tmp = Converters.INSTANCE.fromReleaseNotes(releaseNotes);
        _stmt.bindString(1, _tmp);
        if (deviceAddress == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, deviceAddress);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The release comes after endTransaction, so the statement goes back to its shared
            // slot even when executeUpdateDelete throws.
            this.__releaseNotesUpdateStatement.release(_stmt);
        }
    }

    /**
     * Deletes the device's row inside its own transaction; a null address binds NULL and matches
     * no row.
     */
    @Override
    public void deleteUpdate(String deviceAddress) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__deleteStatement.acquire();
        if (deviceAddress == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, deviceAddress);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__deleteStatement.release(_stmt);
        }
    }

    /**
     * Stores the progress value exactly as given, since no range is enforced here; values such as
     * 150 or -1 are written unchanged.
     */
    @Override
    public void setDownloadProgress(String deviceAddress, int progress) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__progressUpdateStatement.acquire();
        _stmt.bindLong(1, (long) progress);
        // Unlike the other setters, this binds deviceAddress without a null check. The null case
        // is left to the statement's bindString.
        _stmt.bindString(2, deviceAddress);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__progressUpdateStatement.release(_stmt);
        }
    }

    /**
     * Replaces the status of the device's row with the enum's name, for example PAUSED. Unlike
     * pauseUpdate and clearAllUpdates, it has no WHERE guard on the current status, so any
     * transition is written.
     */
    @Override
    public void setUpdateState(String deviceAddress, UpdateStatus updateStatus) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__statusUpdateStatement.acquire();
        // Fails if the Converters singleton is absent. The status itself is converted inline with
        // name() rather than through a Converters method.
        Objects.requireNonNull(Converters.INSTANCE);
        // A null updateStatus throws here, before the transaction begins, so nothing is written.
        Intrinsics.checkNotNullParameter(updateStatus, "state");
        String _converterState = updateStatus.name();
        if (_converterState == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, _converterState);
        }
        if (deviceAddress == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, deviceAddress);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__statusUpdateStatement.release(_stmt);
        }
    }

    /**
     * Returns LiveData that re-runs the device's query whenever Room reports a change to fw_update
     * while the LiveData is active. It emits the device's row, or null when there is none. The
     * address is bound once, so it stays fixed for the lifetime of the LiveData.
     */
    @Override
    public LiveData<FWUpgrade> observeUpdate(String deviceAddress) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM fw_update WHERE deviceAddress = ?", 1);
        _statement.bindString(1, deviceAddress);
        // The false argument means each run of the query is not wrapped in a transaction.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"fw_update"}, false, new Callable<FWUpgrade>() {
            @Override
            public FWUpgrade call() throws Exception {
                String _tmpDeviceAddress;
                String _tmpFwVersion;
                ReleaseNotes _tmpReleaseNotes;
                String _tmpFwPath;
                UpdateStatus _tmpStatus;
                int _tmpProgress;
                Date _tmpDateUpdated;
                Date _tmpNextNotification;
                FWUpgrade fWUpgrade = null;
                // Runs on Room's query executor each time the tracker invalidates the LiveData,
                // not on the thread that called observeUpdate.
                Cursor _cursor = DBUtil.query(FwUpdateDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
                    int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
                    int _cursorIndexOfReleaseNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseNotes");
                    int _cursorIndexOfFwPath = CursorUtil.getColumnIndexOrThrow(_cursor, "fwPath");
                    int _cursorIndexOfFwSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fwSize");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
                    int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    int _cursorIndexOfNextNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "nextNotification");
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
                            _tmpDeviceAddress = null;
                        } else {
                            _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
                        }
                        if (_cursor.isNull(_cursorIndexOfFwVersion)) {
                            _tmpFwVersion = null;
                        } else {
                            _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
                        }
                        String _tmp_2 = _cursor.isNull(_cursorIndexOfReleaseNotes) ? null : _cursor.getString(_cursorIndexOfReleaseNotes);
                        _tmpReleaseNotes = Converters.INSTANCE.toReleaseNotes(_tmp_2);
                        if (_cursor.isNull(_cursorIndexOfFwPath)) {
                            _tmpFwPath = null;
                        } else {
                            _tmpFwPath = _cursor.getString(_cursorIndexOfFwPath);
                        }
                        long _tmpFwSize = _cursor.getLong(_cursorIndexOfFwSize);
                        String _tmp_3 = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus);
                        _tmpStatus = Converters.INSTANCE.toUpdateStatus(_tmp_3);
                        Long _tmp_4 = _cursor.isNull(_cursorIndexOfDateUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDateUpdated));
                        _tmpDateUpdated = Converters.INSTANCE.toDate(_tmp_4);
                        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                        Long _tmp_5 = _cursor.isNull(_cursorIndexOfNextNotification) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfNextNotification));
                        _tmpNextNotification = Converters.INSTANCE.toDate(_tmp_5);
                        fWUpgrade = new FWUpgrade(_tmpDeviceAddress, _tmpFwVersion, _tmpReleaseNotes, _tmpFwPath, _tmpFwSize, _tmpStatus, _tmpDateUpdated, _tmpProgress, _tmpNextNotification);
                    }
                    // Returns null while the device has no row, so observers receive null in that
                    // case.
                    return fWUpgrade;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled query is held for the whole life of the LiveData and released only when
            // this callable is finalized, not after each run.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Emits one FWUpgrade: the first fw_update row whose deviceAddress equals the bluetoothAddress
     * of a ble_devices row in state CONNECTED, or null when there is none. If two connected
     * devices both have rows, the query does not fix which one comes first, because it has no
     * ORDER BY.
     */
    @Override
    public LiveData<FWUpgrade> observeAllUpdates() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * from fw_update, (SELECT bluetoothAddress from ble_devices where state=\"CONNECTED\") AS connectedDevice where deviceAddress=connectedDevice.bluetoothAddress", 0);
        // Both tables are watched, so the value refreshes when an update row changes and also when
        // a device's state changes in ble_devices.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"fw_update", "ble_devices"}, false, new Callable<FWUpgrade>() {
            @Override
            public FWUpgrade call() throws Exception {
                String _tmpDeviceAddress;
                String _tmpFwVersion;
                ReleaseNotes _tmpReleaseNotes;
                String _tmpFwPath;
                UpdateStatus _tmpStatus;
                int _tmpProgress;
                Date _tmpDateUpdated;
                Date _tmpNextNotification;
                FWUpgrade fWUpgrade = null;
                Cursor _cursor = DBUtil.query(FwUpdateDaoImpl.this.__db, _statement, false, null);
                try {
                    // SELECT * over the join also returns bluetoothAddress, but only the nine
                    // fw_update columns are looked up by name and mapped.
                    int _cursorIndexOfDeviceAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress");
                    int _cursorIndexOfFwVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "fwVersion");
                    int _cursorIndexOfReleaseNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "releaseNotes");
                    int _cursorIndexOfFwPath = CursorUtil.getColumnIndexOrThrow(_cursor, "fwPath");
                    int _cursorIndexOfFwSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fwSize");
                    int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "dateUpdated");
                    int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
                    int _cursorIndexOfNextNotification = CursorUtil.getColumnIndexOrThrow(_cursor, "nextNotification");
                    if (_cursor.moveToFirst()) {
                        if (_cursor.isNull(_cursorIndexOfDeviceAddress)) {
                            _tmpDeviceAddress = null;
                        } else {
                            _tmpDeviceAddress = _cursor.getString(_cursorIndexOfDeviceAddress);
                        }
                        if (_cursor.isNull(_cursorIndexOfFwVersion)) {
                            _tmpFwVersion = null;
                        } else {
                            _tmpFwVersion = _cursor.getString(_cursorIndexOfFwVersion);
                        }
                        String _tmp_2 = _cursor.isNull(_cursorIndexOfReleaseNotes) ? null : _cursor.getString(_cursorIndexOfReleaseNotes);
                        _tmpReleaseNotes = Converters.INSTANCE.toReleaseNotes(_tmp_2);
                        if (_cursor.isNull(_cursorIndexOfFwPath)) {
                            _tmpFwPath = null;
                        } else {
                            _tmpFwPath = _cursor.getString(_cursorIndexOfFwPath);
                        }
                        long _tmpFwSize = _cursor.getLong(_cursorIndexOfFwSize);
                        String _tmp_3 = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus);
                        _tmpStatus = Converters.INSTANCE.toUpdateStatus(_tmp_3);
                        Long _tmp_4 = _cursor.isNull(_cursorIndexOfDateUpdated) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfDateUpdated));
                        _tmpDateUpdated = Converters.INSTANCE.toDate(_tmp_4);
                        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                        Long _tmp_5 = _cursor.isNull(_cursorIndexOfNextNotification) ? null : Long.valueOf(_cursor.getLong(_cursorIndexOfNextNotification));
                        _tmpNextNotification = Converters.INSTANCE.toDate(_tmp_5);
                        fWUpgrade = new FWUpgrade(_tmpDeviceAddress, _tmpFwVersion, _tmpReleaseNotes, _tmpFwPath, _tmpFwSize, _tmpStatus, _tmpDateUpdated, _tmpProgress, _tmpNextNotification);
                    }
                    return fWUpgrade;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Applies the bulk COMPLETE statement across all devices. It has no arguments to bind, so the
     * statement is executed as soon as it is acquired.
     */
    @Override
    public void clearAllUpdates() {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__markCompleteStatement.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__markCompleteStatement.release(_stmt);
        }
    }

    /**
     * Sets the device's status to PAUSED, subject to the guard in the statement. For example, a
     * row in RESTART_NEEDED stays in RESTART_NEEDED and the call changes nothing, without
     * reporting it.
     */
    @Override
    public void pauseUpdate(String deviceAddress) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__pauseStatement.acquire();
        _stmt.bindString(1, deviceAddress);
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__pauseStatement.release(_stmt);
        }
    }

    /**
     * Stores the given date in the nextNotification column and leaves dateUpdated unchanged. When
     * the converter yields null, NULL is stored.
     */
    @Override
    public void setCheckedAt(String deviceAddress, Date dateUpdated) {
        this.__db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = this.__nextNotificationUpdateStatement.acquire();
        // Uses the same Long form as insertUpdate, so the read methods turn it back into a Date
        // with toDate.
        Long _tmp = Converters.INSTANCE.fromDate(dateUpdated);
        if (_tmp == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindLong(1, _tmp.longValue());
        }
        if (deviceAddress == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, deviceAddress);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__nextNotificationUpdateStatement.release(_stmt);
        }
    }
}
