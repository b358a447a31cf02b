/*
 * Stores and reads the equaliser band values of each device in the eq_data table through Room.
 * Writes go through a precompiled insert adapter or a shared delete statement. Each write runs
 * inside its own transaction and must not run inside a suspending transaction. The read returns
 * LiveData that Room re-queries whenever eq_data changes, so a write by insertEqData or
 * deletePreset reaches observers without any further call.
 */
package app.ble.db

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.EQData
import java.util.concurrent.Callable

/**
 * Room DAO for the `eq_data` table, one row per device address.
 */
class EqDataDaoImpl(
  private val __db: RoomDatabase,
) : PresetDao {
  private val __insertAdapterOfEQData: EntityInsertionAdapter<EQData>

  private val __preparedStmtOfDeletePreset: SharedSQLiteStatement

  init {
    // OR REPLACE means that inserting a row whose key is already stored overwrites that row
    // instead of failing.
    this.__insertAdapterOfEQData = object : EntityInsertionAdapter<EQData>(__db) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `eq_data` (`deviceAddress`,`F_60`,`F_150`,`F_400`,`F_1100`,`F_3100`,`F_8000`,`F_16000`) VALUES (?,?,?,?,?,?,?,?)"

      // Placeholder 1 takes the address and placeholders 2 to 8 take the seven band levels from 60
      // Hz up to 16000 Hz, in the same order as the column list in createQuery.
      override fun bind(statement: SupportSQLiteStatement, entity: EQData) {
        statement.bindString(1, entity.bluetoothAddress)
        statement.bindDouble(2, entity.freq60)
        statement.bindDouble(3, entity.freq150)
        statement.bindDouble(4, entity.freq400)
        statement.bindDouble(5, entity.freq1100)
        statement.bindDouble(6, entity.freq3100)
        statement.bindDouble(7, entity.freq8000)
        statement.bindDouble(8, entity.freq16000)
      }
    }
    this.__preparedStmtOfDeletePreset = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM eq_data WHERE deviceAddress = ?"
    }
  }

  public override fun insertEqData(newPreset: EQData) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfEQData.insert(newPreset)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun deletePreset(bluetoothAddress: String?) {
    __db.assertNotSuspendingTransaction()
    // The shared statement is reused across calls. It is released in the finally block so the next
    // acquire can take it again instead of compiling a fresh statement.
    val _stmt = __preparedStmtOfDeletePreset.acquire()
    var _argIndex = 1
    // A null address binds SQL NULL, and deviceAddress = NULL is never true, so in that case the
    // delete removes no row.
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
      __preparedStmtOfDeletePreset.release(_stmt)
    }
  }

  public override fun getEqData(bluetoothAddress: String?): LiveData<EQData?> {
    val _sql: String = "SELECT * FROM eq_data WHERE deviceAddress = ?"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    if (bluetoothAddress == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindString(_argIndex, bluetoothAddress)
    }
    // The false flag runs the query outside a transaction. The Callable runs again each time
    // eq_data is invalidated.
    return __db.invalidationTracker.createLiveData(arrayOf("eq_data"), false, object : Callable<EQData?> {
      public override fun call(): EQData? {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          val _cursorIndexOfBluetoothAddress: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "deviceAddress")
          val _cursorIndexOfFreq60: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "F_60")
          val _cursorIndexOfFreq150: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "F_150")
          val _cursorIndexOfFreq400: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "F_400")
          val _cursorIndexOfFreq1100: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "F_1100")
          val _cursorIndexOfFreq3100: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "F_3100")
          val _cursorIndexOfFreq8000: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "F_8000")
          val _cursorIndexOfFreq16000: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "F_16000")
          val _result: EQData?
          if (_cursor.moveToFirst()) {
            _result = EQData(_cursor.getString(_cursorIndexOfBluetoothAddress),
                _cursor.getDouble(_cursorIndexOfFreq60), _cursor.getDouble(_cursorIndexOfFreq150),
                _cursor.getDouble(_cursorIndexOfFreq400), _cursor.getDouble(_cursorIndexOfFreq1100),
                _cursor.getDouble(_cursorIndexOfFreq3100), _cursor.getDouble(_cursorIndexOfFreq8000),
                _cursor.getDouble(_cursorIndexOfFreq16000))
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // The query statement is released only when the Callable is collected, because every re-run
      // of call reuses the same bound statement.
      protected fun finalize() {
        _statement.release()
      }
    })
  }
}
