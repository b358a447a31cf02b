package app.ble.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import app.coroutines.m_2;
import app.coroutines.t_2;
import app.coroutines.v_2;
import app.coroutines.z_2;

import com.soldelor.oblalin.repository.fwupgrade.ReleaseNotes;
import com.soldelor.oblalin.repository.fwupgrade.UpdateStatus;

import app.db.converter.Converters;
import app.db.entity.FWUpgrade;

import d4.b_2;
import d4.c_2;
import e4.e_2;

import java.util.Date;
import java.util.Objects;
import java.util.concurrent.Callable;

import md.k_2;

/**
 * DAO for the fw_update table. Each write runs inside its own transaction, and each prepared
 * update statement is borrowed from its holder and handed back in the finally block, even when the
 * write fails.
 */
public final class FwUpdateDaoImpl implements FirmwareUpdateDao {
    public final t_2 __db;
    public final m_2<FWUpgrade> insertAdapter;
    public final z_2 __deleteStatement;
    public final z_2 __releaseNotesUpdateStatement;
    public final z_2 __statusUpdateStatement;
    public final z_2 __progressUpdateStatement;
    public final z_2 __markCompleteStatement;
    public final z_2 __pauseStatement;
    public final z_2 __nextNotificationUpdateStatement;

    public FwUpdateDaoImpl(t_2 __db) {
        this.__db = __db;
        this.insertAdapter = new m_2<FWUpgrade>(__db) {
            @Override
            public String c() {
                // OR REPLACE makes insertUpdate an upsert, and the conflict is presumably on
                // deviceAddress. A second insert for the same device replaces every column,
                // including progress and nextNotification, not just the ones the caller meant to
                // change.
                return "INSERT OR REPLACE INTO `fw_update` (`deviceAddress`,`fwVersion`,`releaseNotes`,`fwPath`,`fwSize`,`status`,`dateUpdated`,`progress`,`nextNotification`) VALUES (?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void e(e_2 statement, FWUpgrade value) {
                if (value.deviceAddress == null) {
                    statement.G(1);
                } else {
                    statement.t(1, value.deviceAddress);
                }
                if (value.fwVersion == null) {
                    statement.G(2);
                } else {
                    statement.t(2, value.fwVersion);
                }
                // Position 3 is bound without a null branch, so the converter's result goes
                // straight to the statement, whatever fromReleaseNotes returns for null notes.
                String _tmp = Converters.INSTANCE.fromReleaseNotes(value.releaseNotes);
                statement.t(3, _tmp);
                if (value.fwPath == null) {
                    statement.G(4);
                } else {
                    statement.t(4, value.fwPath);
                }
                statement.d0(5, value.fwSize);
                // The status must not be null. The check fails before any binding, so a null
                // status never reaches the table, and status is stored as the enum constant name.
                k_2.d(value.status, "state");
                String _tmp_1 = value.status.name();
                if (_tmp_1 == null) {
                    statement.G(6);
                } else {
                    statement.t(6, _tmp_1);
                }
                Long _tmp_2 = Converters.INSTANCE.fromDate(value.dateUpdated);
                if (_tmp_2 == null) {
                    statement.G(7);
                } else {
                    statement.d0(7, _tmp_2.longValue());
                }
                // progress and fwSize are primitives and are always bound as numbers. A row
                // therefore never holds NULL in those columns through this insert.
                statement.d0(8, (long) value.progress);
                Long _tmp_3 = Converters.INSTANCE.fromDate(value.nextNotification);
                if (_tmp_3 == null) {
                    statement.G(9);
                } else {
                    statement.d0(9, _tmp_3.longValue());
                }
            }
        };
        this.__deleteStatement = new z_2(__db) {
            @Override
            public String c() {
                return "DELETE FROM fw_update WHERE deviceAddress = ?";
            }
        };
        // These four statements are built and then dropped without being stored. No method here
        // can run them, so fwVersion, dateUpdated, fwPath and fwSize change only through a full
        // insertUpdate.
        new z_2(__db) {
            @Override
            public String c() {
                return "UPDATE fw_update SET fwVersion = ? WHERE deviceAddress = ?";
            }
        };
        new z_2(__db) {
            @Override
            public String c() {
                return "UPDATE fw_update SET dateUpdated = ? WHERE deviceAddress = ?";
            }
        };
        new z_2(__db) {
            @Override
            public String c() {
                return "UPDATE fw_update SET fwPath = ? WHERE deviceAddress = ?";
            }
        };
        new z_2(__db) {
            @Override
            public String c() {
                return "UPDATE fw_update SET fwSize = ? WHERE deviceAddress = ?";
            }
        };
        this.__releaseNotesUpdateStatement = new z_2(__db) {
            @Override
            public String c() {
                return "UPDATE fw_update SET releaseNotes = ? WHERE deviceAddress = ?";
            }
        };
        this.__statusUpdateStatement = new z_2(__db) {
            @Override
            public String c() {
                return "UPDATE fw_update SET status = ? WHERE deviceAddress = ?";
            }
        };
        this.__progressUpdateStatement = new z_2(__db) {
            @Override
            public String c() {
                return "UPDATE fw_update SET progress = ? WHERE deviceAddress = ?";
            }
        };
        this.__markCompleteStatement = new z_2(__db) {
            @Override
            public String c() {
                // This ignores deviceAddress and rewrites every row whose status is not AVAILABLE
                // or COMPLETE. A row that is mid-download on any device ends up COMPLETE, and
                // AVAILABLE rows keep offering their update.
                return "UPDATE fw_update set status=\"COMPLETE\" WHERE status not in (\"AVAILABLE\", \"COMPLETE\")";
            }
        };
        this.__pauseStatement = new z_2(__db) {
            @Override
            public String c() {
                // Rows in RESTART_NEEDED or COMPLETE are left alone, so pausing cannot undo a
                // finished or pending-restart update. When the device has no row, nothing changes
                // and no error is raised.
                return "UPDATE fw_update set status=\"PAUSED\" WHERE status not in (\"RESTART_NEEDED\", \"COMPLETE\") AND deviceAddress = ?";
            }
        };
        this.__nextNotificationUpdateStatement = new z_2(__db) {
            @Override
            public String c() {
                return "UPDATE fw_update set nextNotification = ? WHERE deviceAddress = ?";
            }
        };
    }

    @Override
    public void insertUpdate(FWUpgrade fwUpgrades) {
        // The order is a guard, then a lock or prepare, then beginTransaction. k marks the
        // transaction successful, and h ends it in finally. If the statement throws, h runs
        // without k, so the write is rolled back.
        this.__db.b();
        this.__db.a();
        this.__db.g();
        try {
            this.insertAdapter.f(fwUpgrades);
            this.__db.k();
        } finally {
            this.__db.h();
        }
    }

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
        // deviceAddress appears to identify the row, so at most the first matching row is read.
        // When no row matches, the method returns null instead of throwing.
        v_2 _statement = v_2.a("SELECT * FROM fw_update WHERE deviceAddress = ?", 1);
        if (deviceAddress == null) {
            _statement.G(1);
        } else {
            _statement.t(1, deviceAddress);
        }
        this.__db.b();
        Cursor _cursor = c_2.a(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfDeviceAddress = b_2.a(_cursor, "deviceAddress");
            int _cursorIndexOfFwVersion = b_2.a(_cursor, "fwVersion");
            int _cursorIndexOfReleaseNotes = b_2.a(_cursor, "releaseNotes");
            int _cursorIndexOfFwPath = b_2.a(_cursor, "fwPath");
            int _cursorIndexOfFwSize = b_2.a(_cursor, "fwSize");
            int _cursorIndexOfStatus = b_2.a(_cursor, "status");
            int _cursorIndexOfDateUpdated = b_2.a(_cursor, "dateUpdated");
            int _cursorIndexOfProgress = b_2.a(_cursor, "progress");
            int _cursorIndexOfNextNotification = b_2.a(_cursor, "nextNotification");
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
                // getLong and getInt read a NULL column as 0, so a NULL fwSize or progress comes
                // back as zero rather than null.
                long _tmpFwSize = _cursor.getLong(_cursorIndexOfFwSize);
                String _tmp_3 = _cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus);
                // The stored text is mapped back through toUpdateStatus. If the column holds a
                // name that is not one of the enum's constants, how it fails depends on that
                // converter.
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
            // The query object is released only after the cursor is closed, which keeps it
            // available while rows are being read.
            _statement.y();
        }
    }

    @Override
    public void saveReleaseNotes(String deviceAddress, ReleaseNotes releaseNotes) {
        this.__db.b();
        e_2 _stmt = this.__releaseNotesUpdateStatement.a();
        String _tmp = Converters.INSTANCE.fromReleaseNotes(releaseNotes);
        _stmt.t(1, _tmp);
        if (deviceAddress == null) {
            _stmt.G(2);
        } else {
            _stmt.t(2, deviceAddress);
        }
        this.__db.a();
        this.__db.g();
        try {
            _stmt.z();
            this.__db.k();
        } finally {
            this.__db.h();
            this.__releaseNotesUpdateStatement.d(_stmt);
        }
    }

    @Override
    public void deleteUpdate(String deviceAddress) {
        this.__db.b();
        e_2 _stmt = this.__deleteStatement.a();
        if (deviceAddress == null) {
            _stmt.G(1);
        } else {
            _stmt.t(1, deviceAddress);
        }
        this.__db.a();
        this.__db.g();
        try {
            _stmt.z();
            this.__db.k();
        } finally {
            this.__db.h();
            this.__deleteStatement.d(_stmt);
        }
    }

    @Override
    public void setDownloadProgress(String deviceAddress, int progress) {
        this.__db.b();
        e_2 _stmt = this.__progressUpdateStatement.a();
        _stmt.d0(1, (long) progress);
        // Unlike the other setters, this binds deviceAddress without a null check. The null case
        // is left to the statement's t binding.
        _stmt.t(2, deviceAddress);
        this.__db.a();
        this.__db.g();
        try {
            _stmt.z();
            this.__db.k();
        } finally {
            this.__db.h();
            this.__progressUpdateStatement.d(_stmt);
        }
    }

    @Override
    public void setUpdateState(String deviceAddress, UpdateStatus updateStatus) {
        this.__db.b();
        e_2 _stmt = this.__statusUpdateStatement.a();
        // This only checks that the converter singleton exists. The status is then serialised
        // inline with name(), matching the form insertUpdate writes.
        Objects.requireNonNull(Converters.INSTANCE);
        k_2.d(updateStatus, "state");
        String _converterState = updateStatus.name();
        // name() on an enum never returns null, so this branch only keeps the null-binding pattern
        // used elsewhere.
        if (_converterState == null) {
            _stmt.G(1);
        } else {
            _stmt.t(1, _converterState);
        }
        if (deviceAddress == null) {
            _stmt.G(2);
        } else {
            _stmt.t(2, deviceAddress);
        }
        this.__db.a();
        this.__db.g();
        try {
            _stmt.z();
            this.__db.k();
        } finally {
            this.__db.h();
            this.__statusUpdateStatement.d(_stmt);
        }
    }

    @Override
    public LiveData<FWUpgrade> observeUpdate(String deviceAddress) {
        final v_2 _statement = v_2.a("SELECT * FROM fw_update WHERE deviceAddress = ?", 1);
        // deviceAddress is bound once, when the LiveData is created. Changing which device is
        // observed needs a new call.
        _statement.t(1, deviceAddress);
        // Any write to fw_update re-runs the query, even for another device's row. The observer
        // can receive equal values again.
        return this.__db.e.b(new String[]{"fw_update"}, false, new Callable<FWUpgrade>() {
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
                Cursor _cursor = c_2.a(FwUpdateDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfDeviceAddress = b_2.a(_cursor, "deviceAddress");
                    int _cursorIndexOfFwVersion = b_2.a(_cursor, "fwVersion");
                    int _cursorIndexOfReleaseNotes = b_2.a(_cursor, "releaseNotes");
                    int _cursorIndexOfFwPath = b_2.a(_cursor, "fwPath");
                    int _cursorIndexOfFwSize = b_2.a(_cursor, "fwSize");
                    int _cursorIndexOfStatus = b_2.a(_cursor, "status");
                    int _cursorIndexOfDateUpdated = b_2.a(_cursor, "dateUpdated");
                    int _cursorIndexOfProgress = b_2.a(_cursor, "progress");
                    int _cursorIndexOfNextNotification = b_2.a(_cursor, "nextNotification");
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

            // The shared query is released only when the callable is garbage collected. Until
            // then, every re-query reuses the same bound statement.
            @Override
            public void finalize() {
                _statement.y();
            }
        });
    }

    @Override
    public LiveData<FWUpgrade> observeAllUpdates() {
        // The result joins each update row with devices whose state is CONNECTED. Only the first
        // matching row is emitted, so with several connected devices the choice depends on row
        // order.
        final v_2 _statement = v_2.a("SELECT * from fw_update, (SELECT bluetoothAddress from ble_devices where state=\"CONNECTED\") AS connectedDevice where deviceAddress=connectedDevice.bluetoothAddress", 0);
        // ble_devices is observed too, so a device connecting or disconnecting re-runs the query
        // even if fw_update is unchanged.
        return this.__db.e.b(new String[]{"fw_update", "ble_devices"}, false, new Callable<FWUpgrade>() {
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
                Cursor _cursor = c_2.a(FwUpdateDaoImpl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfDeviceAddress = b_2.a(_cursor, "deviceAddress");
                    int _cursorIndexOfFwVersion = b_2.a(_cursor, "fwVersion");
                    int _cursorIndexOfReleaseNotes = b_2.a(_cursor, "releaseNotes");
                    int _cursorIndexOfFwPath = b_2.a(_cursor, "fwPath");
                    int _cursorIndexOfFwSize = b_2.a(_cursor, "fwSize");
                    int _cursorIndexOfStatus = b_2.a(_cursor, "status");
                    int _cursorIndexOfDateUpdated = b_2.a(_cursor, "dateUpdated");
                    int _cursorIndexOfProgress = b_2.a(_cursor, "progress");
                    int _cursorIndexOfNextNotification = b_2.a(_cursor, "nextNotification");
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
                _statement.y();
            }
        });
    }

    @Override
    public void clearAllUpdates() {
        this.__db.b();
        e_2 _stmt = this.__markCompleteStatement.a();
        this.__db.a();
        this.__db.g();
        try {
            _stmt.z();
            this.__db.k();
        } finally {
            this.__db.h();
            this.__markCompleteStatement.d(_stmt);
        }
    }

    @Override
    public void pauseUpdate(String deviceAddress) {
        this.__db.b();
        e_2 _stmt = this.__pauseStatement.a();
        // The address is bound without a null branch, like in setDownloadProgress.
        _stmt.t(1, deviceAddress);
        this.__db.a();
        this.__db.g();
        try {
            _stmt.z();
            this.__db.k();
        } finally {
            this.__db.h();
            this.__pauseStatement.d(_stmt);
        }
    }

    @Override
    public void setCheckedAt(String deviceAddress, Date dateUpdated) {
        this.__db.b();
        e_2 _stmt = this.__nextNotificationUpdateStatement.a();
        // fromDate maps the Date to a Long and may return null. A null result is stored as SQL
        // NULL rather than 0.
        Long _tmp = Converters.INSTANCE.fromDate(dateUpdated);
        if (_tmp == null) {
            _stmt.G(1);
        } else {
            _stmt.d0(1, _tmp.longValue());
        }
        if (deviceAddress == null) {
            _stmt.G(2);
        } else {
            _stmt.t(2, deviceAddress);
        }
        this.__db.a();
        this.__db.g();
        try {
            _stmt.z();
            this.__db.k();
        } finally {
            this.__db.h();
            this.__nextNotificationUpdateStatement.d(_stmt);
        }
    }
}
