/*
 * Keeps one record per Bluetooth device in the ble_devices SQLite table through Room, implementing
 * DeviceDao against the RoomDatabase given at construction. The init block builds one insert
 * adapter and a set of reusable single-statement SQL objects. Each write method acquires its
 * statement, binds arguments by position, runs it inside its own transaction and releases the
 * statement in a finally block. Reads map each cursor row, column by column, into a BLEDevice,
 * using Converters for the timestamp, device type and connection state. Two read paths return
 * LiveData that re-run their query whenever rows in ble_devices change, so writes made here reach
 * those observers without any extra call.
 */
package app.ble.db

import android.database.Cursor
import android.os.CancellationSignal
import androidx.lifecycle.LiveData
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.ble.DeviceType
import app.db.Converters
import app.db.entity.BLEDevice
import app.locate.ConnectionState
import java.util.Date
import java.util.concurrent.Callable

/**
 * All statements and queries in this class are bound to the single database passed in. Every write
 * runs against that database's own transaction, and every observer uses that database's
 * invalidation tracker.
 */
class BleDeviceDaoImpl(
  private val __db: RoomDatabase,
) : DeviceDao {
  /**
   * Writes a full row per BLEDevice using INSERT OR IGNORE. If the new row would break a
   * uniqueness, primary-key or NOT NULL constraint, SQLite skips it and raises no error. An
   * existing device row is therefore left as it was rather than replaced.
   */
  private val __insertAdapterOfBLEDevice: EntityInsertionAdapter<BLEDevice>

  /**
   * Each shared statement is compiled from one SQL text and reused across calls. A caller must
   * acquire it, bind, execute and then release it. Without the release, later calls get a freshly
   * compiled statement instead of the cached one.
   */
  private val __preparedStmtOfDeleteDevice: SharedSQLiteStatement

  private val __preparedStmtOfUpdateStatus: SharedSQLiteStatement

  private val __preparedStmtOfUpdateSerialNumber: SharedSQLiteStatement

  private val __preparedStmtOfSetFirmwareVersion: SharedSQLiteStatement

  private val __preparedStmtOfUpdateName: SharedSQLiteStatement

  private val __preparedStmtOfSetScene: SharedSQLiteStatement

  private val __preparedStmtOfSetAutoFWUpdate: SharedSQLiteStatement

  /**
   * Has no placeholders, so it clears the flag on every row at once, unlike the per-address
   * statement after it.
   */
  private val __preparedStmtOfResetHasCheckedFWUpdate: SharedSQLiteStatement

  private val __preparedStmtOfUpdateHasCheckedFWUpdate: SharedSQLiteStatement

  /**
   * Sets both battery columns in one statement, so a reader sees either both old levels or both
   * new levels.
   */
  private val __preparedStmtOfUpdateBatteryStatus: SharedSQLiteStatement

  /**
   * Has no WHERE clause, so it changes every row in the table, whatever its current state.
   */
  private val __preparedStmtOfSetAllSearching: SharedSQLiteStatement

  /**
   * Carries its own state guard in SQL, so rows already marked CHARGING keep that state when a
   * disconnect is recorded.
   */
  private val __preparedStmtOfSetDisconnectedState: SharedSQLiteStatement

  init {
    // The column order in the INSERT text fixes the bind positions below. Position 1 is
    // bluetoothAddress and position 14 is battery_level_right, so adding or reordering a column
    // means changing the SQL text and the bind calls together.
    this.__insertAdapterOfBLEDevice = object : EntityInsertionAdapter<BLEDevice>(__db) {
      override fun createQuery(): String =
          "INSERT OR IGNORE INTO `ble_devices` (`bluetoothAddress`,`timestamp`,`name`,`deviceType`,`state`,`serialNumber`,`firmwareVersionNumber`,`model`,`needsUpgrade`,`scene`,`autoFWUpdate`,`hasCheckedFWUpdate`,`battery_level_left`,`battery_level_right`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Nullable text fields bind SQL NULL when absent. Positions 9 to 14 hold Boolean and Int
      // fields, which are always bound as integers and never as NULL.
      override fun bind(statement: SupportSQLiteStatement, entity: BLEDevice) {
        val bluetoothAddress = entity.bluetoothAddress
        if (bluetoothAddress == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, bluetoothAddress)
        }
        // The Date is turned into an integer by Converters.dateToTimestamp. A null result is
        // stored as SQL NULL, and reads then fail on that row at the non-null assertion.
        val tmpTimestamp = Converters.dateToTimestamp(entity.timestamp)
        if (tmpTimestamp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, tmpTimestamp)
        }
        val name = entity.name
        if (name == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, name)
        }
        // The device type is stored as the enum constant's name text. Reads turn it back through
        // Converters.stringToDeviceType, so the two must agree for a row to round-trip.
        val tmpDeviceType = entity.deviceType?.name
        if (tmpDeviceType == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, tmpDeviceType)
        }
        // The state text comes from Converters.connectionStateToString. The raw SQL in
        // setAllSearching and setDisconnected compares against the literals SEARCHING,
        // DISCONNECTED and CHARGING, so the converter's output must use those exact texts.
        val tmpState = Converters.connectionStateToString(entity.state)
        if (tmpState == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, tmpState)
        }
        val serialNumber = entity.serialNumber
        if (serialNumber == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, serialNumber)
        }
        val firmwareVersionNumber = entity.firmwareVersionNumber
        if (firmwareVersionNumber == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, firmwareVersionNumber)
        }
        val model = entity.model
        if (model == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, model)
        }
        // Booleans are stored as 1 or 0. Reads treat any non-zero value as true.
        val _tmp = if (entity.needsUpgrade) 1L else 0L
        statement.bindLong(9, _tmp)
        // Widening the Int scene to Long cannot overflow, so every scene value is stored exactly
        // as given.
        statement.bindLong(10, entity.scene.toLong())
        val _tmp_1 = if (entity.autoFWUpdate) 1L else 0L
        statement.bindLong(11, _tmp_1)
        val _tmp_2 = if (entity.hasCheckedFWUpdate) 1L else 0L
        statement.bindLong(12, _tmp_2)
        // Battery levels are stored with no range check; for example, -1 or 150 is written as
        // given.
        statement.bindLong(13, entity.batteryLevelLeft.toLong())
        statement.bindLong(14, entity.batteryLevelRight.toLong())
      }
    }
    // Built but never kept; nothing in this DAO uses it.
    object : EntityDeletionOrUpdateAdapter<BLEDevice>(__db) {
      override fun createQuery(): String =
          "UPDATE OR ABORT `ble_devices` SET `bluetoothAddress` = ?,`timestamp` = ?,`name` = ?,`deviceType` = ?,`state` = ?,`serialNumber` = ?,`firmwareVersionNumber` = ?,`model` = ?,`needsUpgrade` = ?,`scene` = ?,`autoFWUpdate` = ?,`hasCheckedFWUpdate` = ?,`battery_level_left` = ?,`battery_level_right` = ? WHERE `bluetoothAddress` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: BLEDevice) {
        val bluetoothAddress = entity.bluetoothAddress
        if (bluetoothAddress == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, bluetoothAddress)
        }
        val tmpTimestamp = Converters.dateToTimestamp(entity.timestamp)
        if (tmpTimestamp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, tmpTimestamp)
        }
        val name = entity.name
        if (name == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, name)
        }
        val tmpDeviceType = entity.deviceType?.name
        if (tmpDeviceType == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, tmpDeviceType)
        }
        val tmpState = Converters.connectionStateToString(entity.state)
        if (tmpState == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, tmpState)
        }
        val serialNumber = entity.serialNumber
        if (serialNumber == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, serialNumber)
        }
        val firmwareVersionNumber = entity.firmwareVersionNumber
        if (firmwareVersionNumber == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, firmwareVersionNumber)
        }
        val model = entity.model
        if (model == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, model)
        }
        val _tmp = if (entity.needsUpgrade) 1L else 0L
        statement.bindLong(9, _tmp)
        statement.bindLong(10, entity.scene.toLong())
        val _tmp_1 = if (entity.autoFWUpdate) 1L else 0L
        statement.bindLong(11, _tmp_1)
        val _tmp_2 = if (entity.hasCheckedFWUpdate) 1L else 0L
        statement.bindLong(12, _tmp_2)
        statement.bindLong(13, entity.batteryLevelLeft.toLong())
        statement.bindLong(14, entity.batteryLevelRight.toLong())
        val _tmpBluetoothAddress = entity.bluetoothAddress
        if (_tmpBluetoothAddress == null) {
          statement.bindNull(15)
        } else {
          statement.bindString(15, _tmpBluetoothAddress)
        }
      }
    }
    // Deletes every row with the bound address. A NULL address never matches, because in SQL `=
    // NULL` is never true.
    this.__preparedStmtOfDeleteDevice = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM ble_devices WHERE bluetoothAddress = ?"
    }
    // State is the only column changed here. Timestamp and the other fields keep their values.
    this.__preparedStmtOfUpdateStatus = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET state = ? WHERE bluetoothAddress = ?"
    }
    this.__preparedStmtOfUpdateSerialNumber = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET serialNumber = ? WHERE bluetoothAddress = ?"
    }
    this.__preparedStmtOfSetFirmwareVersion = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET firmwareVersionNumber = ? WHERE bluetoothAddress = ?"
    }
    // Built but never kept; nothing in this DAO uses it.
    object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET model = ? WHERE bluetoothAddress = ?"
    }
    this.__preparedStmtOfUpdateName = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET name = ? WHERE bluetoothAddress = ?"
    }
    // Built but never kept; nothing in this DAO uses it.
    object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET needsUpgrade = ? WHERE bluetoothAddress = ?"
    }
    this.__preparedStmtOfSetScene = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET scene = ? WHERE bluetoothAddress = ?"
    }
    this.__preparedStmtOfSetAutoFWUpdate = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET autoFWUpdate = ? WHERE bluetoothAddress = ?"
    }
    // Clears the flag on every row in one statement, so it is cleared on all rows or, if it fails,
    // on none.
    this.__preparedStmtOfResetHasCheckedFWUpdate = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET hasCheckedFWUpdate = 0"
    }
    this.__preparedStmtOfUpdateHasCheckedFWUpdate = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET hasCheckedFWUpdate = ? WHERE bluetoothAddress = ?"
    }
    this.__preparedStmtOfUpdateBatteryStatus = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET battery_level_left = ?, battery_level_right = ? WHERE bluetoothAddress = ?"
    }
    // In SQLite, a double-quoted token that names no column is read as a string literal, so this
    // sets state to the text SEARCHING on every row.
    this.__preparedStmtOfSetAllSearching = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices set state = \"SEARCHING\""
    }
    // A row whose state is NULL is also left alone, because `NULL != "CHARGING"` is not true in
    // SQL.
    this.__preparedStmtOfSetDisconnectedState = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE ble_devices SET state = \"DISCONNECTED\" WHERE bluetoothAddress = ? AND state != \"CHARGING\""
    }
  }

  /**
   * The single insert is wrapped in a transaction. setTransactionSuccessful is reached only if
   * insert returns normally, so on an exception endTransaction in the finally block rolls back.
   * assertNotSuspendingTransaction makes this blocking call throw if it is made inside a
   * suspending Room transaction.
   */
  public override fun insertDevice(ble: BLEDevice) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfBLEDevice.insert(ble)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Binding happens before beginTransaction. The release in the finally block returns the shared
   * statement even when execution throws. Matching zero rows is not an error and leaves the table
   * unchanged.
   */
  public override fun deleteDevice(bluetoothAddress: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfDeleteDevice.acquire()
    var _argIndex = 1
    if (bluetoothAddress == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, bluetoothAddress)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteDevice.release(_stmt)
    }
  }

  /**
   * Suspending read that hands the Callable to CoroutinesRoom.execute, with inTransaction false,
   * and returns its list. Rows come newest timestamp first, and an empty table gives an empty
   * list.
   */
  public override suspend fun getAllDevices(): List<BLEDevice> {
    val _sql: String = "SELECT * FROM ble_devices ORDER BY timestamp DESC"
    // The query takes zero bind arguments. It runs once and is released in the finally block
    // below.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    val _cancellationSignal: CancellationSignal = CancellationSignal()
    // The CancellationSignal is created fresh for each call and passed to CoroutinesRoom.execute
    // along with the database.
    return androidx.room.CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<BLEDevice>> {
      public override fun call(): List<BLEDevice> {
        // The query runs with maybeCopy false, so the cursor is read directly.
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // Columns are looked up by name, not by position, so the column order of SELECT * does
          // not matter. A column missing from the table makes this throw IllegalArgumentException
          // before any row is read.
          val _cursorIndexOfBluetoothAddress: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothAddress")
          val _cursorIndexOfTimestamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")
          val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfDeviceType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType")
          val _cursorIndexOfState: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "state")
          val _cursorIndexOfSerialNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber")
          val _cursorIndexOfFirmwareVersionNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionNumber")
          val _cursorIndexOfModel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "model")
          val _cursorIndexOfNeedsUpgrade: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "needsUpgrade")
          val _cursorIndexOfScene: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "scene")
          val _cursorIndexOfAutoFWUpdate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "autoFWUpdate")
          val _cursorIndexOfHasCheckedFWUpdate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCheckedFWUpdate")
          val _cursorIndexOfBatteryLevelLeft: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level_left")
          val _cursorIndexOfBatteryLevelRight: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level_right")
          // Sizes the list from the row count so it does not grow while being filled; for example,
          // 3 rows give a capacity of 3.
          val _result: MutableList<BLEDevice> = ArrayList<BLEDevice>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: BLEDevice
            val _tmpBluetoothAddress: String?
            if (_cursor.isNull(_cursorIndexOfBluetoothAddress)) {
              _tmpBluetoothAddress = null
            } else {
              _tmpBluetoothAddress = _cursor.getString(_cursorIndexOfBluetoothAddress)
            }
            val _tmp: Long?
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp = null
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTimestamp)
            }
            // The stored integer goes back to a Date through Converters.timestampToDate. A NULL
            // column passes null in.
            val _tmpTimestamp: Date? = Converters.timestampToDate(_tmp)
            val _tmpName: String?
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName)
            }
            val _tmpDeviceType: DeviceType?
            val _tmp_1: String?
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDeviceType)
            }
            _tmpDeviceType = Converters.stringToDeviceType(_tmp_1)
            val _tmpState: ConnectionState?
            val _tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfState)
            }
            _tmpState = Converters.stringToConnectionState(_tmp_2)
            val _tmpSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
            }
            val _tmpFirmwareVersionNumber: String?
            if (_cursor.isNull(_cursorIndexOfFirmwareVersionNumber)) {
              _tmpFirmwareVersionNumber = null
            } else {
              _tmpFirmwareVersionNumber = _cursor.getString(_cursorIndexOfFirmwareVersionNumber)
            }
            val _tmpModel: String?
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel)
            }
            val _tmpNeedsUpgrade: Boolean
            val _tmp_3: Int
            // The integer columns are read without a null check, unlike the text columns above.
            _tmp_3 = _cursor.getInt(_cursorIndexOfNeedsUpgrade)
            // Any non-zero stored value maps to true; for example, 2 reads as true and 0 as false.
            _tmpNeedsUpgrade = _tmp_3 != 0
            val _tmpScene: Int
            _tmpScene = _cursor.getInt(_cursorIndexOfScene)
            val _tmpAutoFWUpdate: Boolean
            val _tmp_4: Int
            _tmp_4 = _cursor.getInt(_cursorIndexOfAutoFWUpdate)
            _tmpAutoFWUpdate = _tmp_4 != 0
            val _tmpHasCheckedFWUpdate: Boolean
            val _tmp_5: Int
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasCheckedFWUpdate)
            _tmpHasCheckedFWUpdate = _tmp_5 != 0
            val _tmpBatteryLevelLeft: Int
            _tmpBatteryLevelLeft = _cursor.getInt(_cursorIndexOfBatteryLevelLeft)
            val _tmpBatteryLevelRight: Int
            _tmpBatteryLevelRight = _cursor.getInt(_cursorIndexOfBatteryLevelRight)
            // Each `!!` throws NullPointerException if that column was NULL or its converter
            // returned null. The exception leaves call, so one such row fails the whole list
            // rather than being skipped.
            _item = BLEDevice(_tmpBluetoothAddress!!,_tmpTimestamp!!,_tmpName!!,_tmpDeviceType!!,_tmpState!!,_tmpSerialNumber!!,_tmpFirmwareVersionNumber!!,_tmpModel!!,_tmpNeedsUpgrade,_tmpScene,_tmpAutoFWUpdate,_tmpHasCheckedFWUpdate,_tmpBatteryLevelLeft,_tmpBatteryLevelRight)
            _result.add(_item)
          }
          return _result
        } finally {
          // Runs on success and on a throw alike, so the cursor is always closed and the query
          // released after this single read.
          _cursor.close()
          _statement.release()
        }
      }
    })
  }

  /**
   * Blocking lookup on the calling thread. A null address binds SQL NULL, which `=` never matches,
   * so the result is then null.
   */
  public override fun getDevice(bluetoothAddress: String?): BLEDevice? {
    val _sql: String = "SELECT * FROM ble_devices WHERE bluetoothAddress = ?"
    // Acquires a query with room for one argument, matching the single placeholder in the SQL.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (bluetoothAddress == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, bluetoothAddress)
    }
    // The assertion runs after binding but before any database access. A call inside a suspending
    // transaction throws here without touching the table.
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      val _cursorIndexOfBluetoothAddress: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothAddress")
      val _cursorIndexOfTimestamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")
      val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDeviceType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType")
      val _cursorIndexOfState: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "state")
      val _cursorIndexOfSerialNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber")
      val _cursorIndexOfFirmwareVersionNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionNumber")
      val _cursorIndexOfModel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "model")
      val _cursorIndexOfNeedsUpgrade: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "needsUpgrade")
      val _cursorIndexOfScene: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "scene")
      val _cursorIndexOfAutoFWUpdate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "autoFWUpdate")
      val _cursorIndexOfHasCheckedFWUpdate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCheckedFWUpdate")
      val _cursorIndexOfBatteryLevelLeft: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level_left")
      val _cursorIndexOfBatteryLevelRight: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level_right")
      val _result: BLEDevice?
      if (_cursor.moveToFirst()) {
        val _tmpBluetoothAddress: String?
        if (_cursor.isNull(_cursorIndexOfBluetoothAddress)) {
          _tmpBluetoothAddress = null
        } else {
          _tmpBluetoothAddress = _cursor.getString(_cursorIndexOfBluetoothAddress)
        }
        val _tmp: Long?
        if (_cursor.isNull(_cursorIndexOfTimestamp)) {
          _tmp = null
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfTimestamp)
        }
        val _tmpTimestamp: Date? = Converters.timestampToDate(_tmp)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpDeviceType: DeviceType?
        val _tmp_1: String?
        if (_cursor.isNull(_cursorIndexOfDeviceType)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfDeviceType)
        }
        _tmpDeviceType = Converters.stringToDeviceType(_tmp_1)
        val _tmpState: ConnectionState?
        val _tmp_2: String?
        if (_cursor.isNull(_cursorIndexOfState)) {
          _tmp_2 = null
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfState)
        }
        _tmpState = Converters.stringToConnectionState(_tmp_2)
        val _tmpSerialNumber: String?
        if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
          _tmpSerialNumber = null
        } else {
          _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
        }
        val _tmpFirmwareVersionNumber: String?
        if (_cursor.isNull(_cursorIndexOfFirmwareVersionNumber)) {
          _tmpFirmwareVersionNumber = null
        } else {
          _tmpFirmwareVersionNumber = _cursor.getString(_cursorIndexOfFirmwareVersionNumber)
        }
        val _tmpModel: String?
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel)
        }
        val _tmpNeedsUpgrade: Boolean
        val _tmp_3: Int
        _tmp_3 = _cursor.getInt(_cursorIndexOfNeedsUpgrade)
        _tmpNeedsUpgrade = _tmp_3 != 0
        val _tmpScene: Int
        _tmpScene = _cursor.getInt(_cursorIndexOfScene)
        val _tmpAutoFWUpdate: Boolean
        val _tmp_4: Int
        _tmp_4 = _cursor.getInt(_cursorIndexOfAutoFWUpdate)
        _tmpAutoFWUpdate = _tmp_4 != 0
        val _tmpHasCheckedFWUpdate: Boolean
        val _tmp_5: Int
        _tmp_5 = _cursor.getInt(_cursorIndexOfHasCheckedFWUpdate)
        _tmpHasCheckedFWUpdate = _tmp_5 != 0
        val _tmpBatteryLevelLeft: Int
        _tmpBatteryLevelLeft = _cursor.getInt(_cursorIndexOfBatteryLevelLeft)
        val _tmpBatteryLevelRight: Int
        _tmpBatteryLevelRight = _cursor.getInt(_cursorIndexOfBatteryLevelRight)
        // As in the list read, a NULL in any text or timestamp column makes a `!!` throw instead
        // of returning a device.
        _result = BLEDevice(_tmpBluetoothAddress!!,_tmpTimestamp!!,_tmpName!!,_tmpDeviceType!!,_tmpState!!,_tmpSerialNumber!!,_tmpFirmwareVersionNumber!!,_tmpModel!!,_tmpNeedsUpgrade,_tmpScene,_tmpAutoFWUpdate,_tmpHasCheckedFWUpdate,_tmpBatteryLevelLeft,_tmpBatteryLevelRight)
      } else {
        // No matching row gives null rather than an exception.
        _result = null
      }
      return _result
    } finally {
      // Closes the cursor and releases the query whether mapping succeeded or threw, since this
      // query is not reused.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * The LiveData runs the query when it becomes active and again after each change to ble_devices.
   * Because it watches the whole table, a write to any device re-runs it, not only a write to the
   * bound address.
   */
  public override fun observeDevice(bluetoothAddress: String?): LiveData<BLEDevice?> {
    val _sql: String = "SELECT * FROM ble_devices WHERE bluetoothAddress = ?"
    // The address is bound once here, so the returned LiveData follows that one address for its
    // whole lifetime.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (bluetoothAddress == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, bluetoothAddress)
    }
    // The table list names what to watch for invalidation, and false means each re-run is not
    // wrapped in a transaction.
    return __db.invalidationTracker.createLiveData(arrayOf("ble_devices"), false, object : Callable<BLEDevice?> {
      public override fun call(): BLEDevice? {
        // Every re-run reuses the same bound statement and opens a new cursor.
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfBluetoothAddress: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothAddress")
          val _cursorIndexOfTimestamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")
          val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfDeviceType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType")
          val _cursorIndexOfState: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "state")
          val _cursorIndexOfSerialNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber")
          val _cursorIndexOfFirmwareVersionNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionNumber")
          val _cursorIndexOfModel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "model")
          val _cursorIndexOfNeedsUpgrade: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "needsUpgrade")
          val _cursorIndexOfScene: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "scene")
          val _cursorIndexOfAutoFWUpdate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "autoFWUpdate")
          val _cursorIndexOfHasCheckedFWUpdate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCheckedFWUpdate")
          val _cursorIndexOfBatteryLevelLeft: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level_left")
          val _cursorIndexOfBatteryLevelRight: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level_right")
          val _result: BLEDevice?
          if (_cursor.moveToFirst()) {
            val _tmpBluetoothAddress: String?
            if (_cursor.isNull(_cursorIndexOfBluetoothAddress)) {
              _tmpBluetoothAddress = null
            } else {
              _tmpBluetoothAddress = _cursor.getString(_cursorIndexOfBluetoothAddress)
            }
            val _tmp: Long?
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp = null
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTimestamp)
            }
            val _tmpTimestamp: Date? = Converters.timestampToDate(_tmp)
            val _tmpName: String?
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName)
            }
            val _tmpDeviceType: DeviceType?
            val _tmp_1: String?
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDeviceType)
            }
            _tmpDeviceType = Converters.stringToDeviceType(_tmp_1)
            val _tmpState: ConnectionState?
            val _tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfState)
            }
            _tmpState = Converters.stringToConnectionState(_tmp_2)
            val _tmpSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
            }
            val _tmpFirmwareVersionNumber: String?
            if (_cursor.isNull(_cursorIndexOfFirmwareVersionNumber)) {
              _tmpFirmwareVersionNumber = null
            } else {
              _tmpFirmwareVersionNumber = _cursor.getString(_cursorIndexOfFirmwareVersionNumber)
            }
            val _tmpModel: String?
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel)
            }
            val _tmpNeedsUpgrade: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfNeedsUpgrade)
            _tmpNeedsUpgrade = _tmp_3 != 0
            val _tmpScene: Int
            _tmpScene = _cursor.getInt(_cursorIndexOfScene)
            val _tmpAutoFWUpdate: Boolean
            val _tmp_4: Int
            _tmp_4 = _cursor.getInt(_cursorIndexOfAutoFWUpdate)
            _tmpAutoFWUpdate = _tmp_4 != 0
            val _tmpHasCheckedFWUpdate: Boolean
            val _tmp_5: Int
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasCheckedFWUpdate)
            _tmpHasCheckedFWUpdate = _tmp_5 != 0
            val _tmpBatteryLevelLeft: Int
            _tmpBatteryLevelLeft = _cursor.getInt(_cursorIndexOfBatteryLevelLeft)
            val _tmpBatteryLevelRight: Int
            _tmpBatteryLevelRight = _cursor.getInt(_cursorIndexOfBatteryLevelRight)
            _result = BLEDevice(_tmpBluetoothAddress!!,_tmpTimestamp!!,_tmpName!!,_tmpDeviceType!!,_tmpState!!,_tmpSerialNumber!!,_tmpFirmwareVersionNumber!!,_tmpModel!!,_tmpNeedsUpgrade,_tmpScene,_tmpAutoFWUpdate,_tmpHasCheckedFWUpdate,_tmpBatteryLevelLeft,_tmpBatteryLevelRight)
          } else {
            _result = null
          }
          return _result
        } finally {
          // Only the cursor is closed here. The statement must stay alive because call runs again
          // on the next invalidation.
          _cursor.close()
        }
      }

      // The query is released only when this Callable is garbage-collected, which happens once the
      // LiveData is no longer referenced.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Watches the whole table and emits the full list, newest timestamp first, after every change.
   * An empty table emits an empty list.
   */
  public override fun observeAllDevices(): LiveData<List<BLEDevice>> {
    val _sql: String = "SELECT * FROM ble_devices ORDER BY timestamp DESC"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    return __db.invalidationTracker.createLiveData(arrayOf("ble_devices"), false, object : Callable<List<BLEDevice>> {
      // Rebuilds the entire list on every invalidation, even when only one device's row changed.
      public override fun call(): List<BLEDevice> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfBluetoothAddress: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "bluetoothAddress")
          val _cursorIndexOfTimestamp: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")
          val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
          val _cursorIndexOfDeviceType: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceType")
          val _cursorIndexOfState: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "state")
          val _cursorIndexOfSerialNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "serialNumber")
          val _cursorIndexOfFirmwareVersionNumber: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "firmwareVersionNumber")
          val _cursorIndexOfModel: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "model")
          val _cursorIndexOfNeedsUpgrade: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "needsUpgrade")
          val _cursorIndexOfScene: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "scene")
          val _cursorIndexOfAutoFWUpdate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "autoFWUpdate")
          val _cursorIndexOfHasCheckedFWUpdate: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "hasCheckedFWUpdate")
          val _cursorIndexOfBatteryLevelLeft: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level_left")
          val _cursorIndexOfBatteryLevelRight: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "battery_level_right")
          // The capacity comes from the current row count, so each run starts with a list sized
          // for the table at that moment.
          val _result: MutableList<BLEDevice> = ArrayList<BLEDevice>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: BLEDevice
            val _tmpBluetoothAddress: String?
            if (_cursor.isNull(_cursorIndexOfBluetoothAddress)) {
              _tmpBluetoothAddress = null
            } else {
              _tmpBluetoothAddress = _cursor.getString(_cursorIndexOfBluetoothAddress)
            }
            val _tmp: Long?
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmp = null
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfTimestamp)
            }
            val _tmpTimestamp: Date? = Converters.timestampToDate(_tmp)
            val _tmpName: String?
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName)
            }
            val _tmpDeviceType: DeviceType?
            val _tmp_1: String?
            if (_cursor.isNull(_cursorIndexOfDeviceType)) {
              _tmp_1 = null
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfDeviceType)
            }
            _tmpDeviceType = Converters.stringToDeviceType(_tmp_1)
            val _tmpState: ConnectionState?
            val _tmp_2: String?
            if (_cursor.isNull(_cursorIndexOfState)) {
              _tmp_2 = null
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfState)
            }
            _tmpState = Converters.stringToConnectionState(_tmp_2)
            val _tmpSerialNumber: String?
            if (_cursor.isNull(_cursorIndexOfSerialNumber)) {
              _tmpSerialNumber = null
            } else {
              _tmpSerialNumber = _cursor.getString(_cursorIndexOfSerialNumber)
            }
            val _tmpFirmwareVersionNumber: String?
            if (_cursor.isNull(_cursorIndexOfFirmwareVersionNumber)) {
              _tmpFirmwareVersionNumber = null
            } else {
              _tmpFirmwareVersionNumber = _cursor.getString(_cursorIndexOfFirmwareVersionNumber)
            }
            val _tmpModel: String?
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel)
            }
            val _tmpNeedsUpgrade: Boolean
            val _tmp_3: Int
            _tmp_3 = _cursor.getInt(_cursorIndexOfNeedsUpgrade)
            _tmpNeedsUpgrade = _tmp_3 != 0
            val _tmpScene: Int
            _tmpScene = _cursor.getInt(_cursorIndexOfScene)
            val _tmpAutoFWUpdate: Boolean
            val _tmp_4: Int
            _tmp_4 = _cursor.getInt(_cursorIndexOfAutoFWUpdate)
            _tmpAutoFWUpdate = _tmp_4 != 0
            val _tmpHasCheckedFWUpdate: Boolean
            val _tmp_5: Int
            _tmp_5 = _cursor.getInt(_cursorIndexOfHasCheckedFWUpdate)
            _tmpHasCheckedFWUpdate = _tmp_5 != 0
            val _tmpBatteryLevelLeft: Int
            _tmpBatteryLevelLeft = _cursor.getInt(_cursorIndexOfBatteryLevelLeft)
            val _tmpBatteryLevelRight: Int
            _tmpBatteryLevelRight = _cursor.getInt(_cursorIndexOfBatteryLevelRight)
            // A row with a NULL text or timestamp column throws here. The exception leaves call
            // before the LiveData gets a new value.
            _item = BLEDevice(_tmpBluetoothAddress!!,_tmpTimestamp!!,_tmpName!!,_tmpDeviceType!!,_tmpState!!,_tmpSerialNumber!!,_tmpFirmwareVersionNumber!!,_tmpModel!!,_tmpNeedsUpgrade,_tmpScene,_tmpAutoFWUpdate,_tmpHasCheckedFWUpdate,_tmpBatteryLevelLeft,_tmpBatteryLevelRight)
            _result.add(_item)
          }
          return _result
        } finally {
          // Closes the cursor but keeps the statement for the next run, as in observeDevice.
          _cursor.close()
        }
      }

      // Releases the shared query once this Callable is garbage-collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Position 1 is the converted state and position 2 is the address, following the order of the
   * SQL placeholders. A null address or an unknown address updates nothing.
   */
  public override fun updateStatus(bluetoothAddress: String?, state: ConnectionState?) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfUpdateStatus.acquire()
    var _argIndex = 1
    // A null state, or a converter result of null, stores SQL NULL. setDisconnected will then
    // never change that row, because its guard compares the state against CHARGING.
    val _tmp = Converters.connectionStateToString(state)
    if (_tmp == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, _tmp)
    }
    _argIndex = 2
    if (bluetoothAddress == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, bluetoothAddress)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateStatus.release(_stmt)
    }
  }

  /**
   * The address parameter is non-null, so it is bound directly. A null version stores SQL NULL,
   * and later reads of that row then throw at the non-null assertion.
   */
  public override fun setFirmwareVersion(bluetoothAddress: String, version: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfSetFirmwareVersion.acquire()
    var _argIndex = 1
    if (version == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, version)
    }
    _argIndex = 2
    // The address is always bound at position 2, after the version value at position 1.
    _stmt.bindString(_argIndex, bluetoothAddress)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfSetFirmwareVersion.release(_stmt)
    }
  }

  /**
   * Same shape as setFirmwareVersion, but it uses the serial-number statement. A null serialNumber
   * stores SQL NULL, which later reads of that row reject.
   */
  public override fun setSerialNumber(bluetoothAddress: String, serialNumber: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfUpdateSerialNumber.acquire()
    var _argIndex = 1
    if (serialNumber == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, serialNumber)
    }
    _argIndex = 2
    _stmt.bindString(_argIndex, bluetoothAddress)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateSerialNumber.release(_stmt)
    }
  }

  /**
   * Both arguments may be null. A null address matches no row, while a null name is stored as SQL
   * NULL and makes later reads of that row throw.
   */
  public override fun updateName(bluetoothAddress: String?, name: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfUpdateName.acquire()
    var _argIndex = 1
    if (name == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, name)
    }
    _argIndex = 2
    if (bluetoothAddress == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, bluetoothAddress)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateName.release(_stmt)
    }
  }

  /**
   * The scene is bound as a plain integer with no range check. The address at position 2 selects
   * the row.
   */
  public override fun setScene(bluetoothAddress: String?, scene: Int) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfSetScene.acquire()
    var _argIndex = 1
    _stmt.bindLong(_argIndex, scene.toLong())
    _argIndex = 2
    if (bluetoothAddress == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, bluetoothAddress)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfSetScene.release(_stmt)
    }
  }

  /**
   * true is stored as 1 and false as 0, matching the reads, which treat any non-zero value as
   * true.
   */
  public override fun setAutoFWUpdate(bluetoothAddress: String?, autoFWUpdate: Boolean) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfSetAutoFWUpdate.acquire()
    var _argIndex = 1
    val _tmp = if (autoFWUpdate) 1L else 0L
    _stmt.bindLong(_argIndex, _tmp)
    _argIndex = 2
    if (bluetoothAddress == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, bluetoothAddress)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfSetAutoFWUpdate.release(_stmt)
    }
  }

  /**
   * Has no arguments to bind, so acquire is followed directly by execution inside the transaction.
   */
  public override fun resetHasCheckedFWUpdate() {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfResetHasCheckedFWUpdate.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfResetHasCheckedFWUpdate.release(_stmt)
    }
  }

  /**
   * Writes the flag for one address only. resetHasCheckedFWUpdate is the call that clears it for
   * every device.
   */
  public override fun setHasCheckedFWUpdate(bluetoothAddress: String?, hasCheckedFWUpdate: Boolean) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfUpdateHasCheckedFWUpdate.acquire()
    var _argIndex = 1
    val _tmp = if (hasCheckedFWUpdate) 1L else 0L
    _stmt.bindLong(_argIndex, _tmp)
    _argIndex = 2
    if (bluetoothAddress == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, bluetoothAddress)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateHasCheckedFWUpdate.release(_stmt)
    }
  }

  /**
   * Binds left, right and address at positions 1 to 3. Both levels change in one statement, so
   * observers never see one side updated without the other.
   */
  public override fun updateBatteryStatus(
    bluetoothAddress: String,
    batteryLevelLeft: Int,
    batteryLevelRight: Int,
  ) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfUpdateBatteryStatus.acquire()
    var _argIndex = 1
    _stmt.bindLong(_argIndex, batteryLevelLeft.toLong())
    _argIndex = 2
    _stmt.bindLong(_argIndex, batteryLevelRight.toLong())
    _argIndex = 3
    _stmt.bindString(_argIndex, bluetoothAddress)
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateBatteryStatus.release(_stmt)
    }
  }

  /**
   * Marks every stored device as SEARCHING in one transaction, including rows currently CHARGING,
   * unlike setDisconnected.
   */
  public override fun setAllSearching() {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfSetAllSearching.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfSetAllSearching.release(_stmt)
    }
  }

  /**
   * Sets DISCONNECTED for the one address unless its state is CHARGING or NULL. A null address
   * matches nothing, and the call then leaves every row unchanged.
   */
  public override fun setDisconnected(address: String?) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfSetDisconnectedState.acquire()
    var _argIndex = 1
    if (address == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, address)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfSetDisconnectedState.release(_stmt)
    }
  }
}

