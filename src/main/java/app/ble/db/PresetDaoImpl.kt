/*
 * Persists custom equaliser presets in custom_preset through Room. It inserts with SQLite choosing
 * the id when the id is 0, updates a full row by id, deletes and renames by id, looks presets up
 * by id, by name or by exact band values, and offers an observed list of all presets. Every write
 * runs in its own transaction and asserts that it is not inside a suspending transaction. One-shot
 * reads release their query as soon as the cursor closes, while the observed list keeps its query
 * until its Callable is collected. One converter turns rows into CustomPreset objects for both the
 * single-row and the list reads.
 */
package app.ble.db

import android.database.Cursor
import androidx.lifecycle.LiveData
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil
import androidx.sqlite.db.SupportSQLiteStatement
import app.db.entity.CustomPreset
import java.util.concurrent.Callable

/**
 * Room DAO for the `custom_preset` table. The id is assigned by SQLite when a preset is inserted
 * with id 0.
 */
class PresetDaoImpl(
  private val __db: RoomDatabase,
) : ProfileDao {
  private val __insertAdapterOfCustomPreset: EntityInsertionAdapter<CustomPreset>

  private val __updateAdapterOfCustomPreset: EntityDeletionOrUpdateAdapter<CustomPreset>

  private val __preparedStmtOfDelete: SharedSQLiteStatement

  private val __preparedStmtOfRenameProfile: SharedSQLiteStatement

  init {
    // nullif(?, 0) turns an id of 0 into NULL, so a preset inserted with id 0 gets its id from
    // SQLite, while a nonzero id is stored as given. OR ABORT makes an id that already exists
    // throw instead of replacing the row.
    this.__insertAdapterOfCustomPreset = object : EntityInsertionAdapter<CustomPreset>(__db) {
      override fun createQuery(): String =
          "INSERT OR ABORT INTO `custom_preset` (`id`,`name`,`freq60`,`freq150`,`freq400`,`freq1100`,`freq3100`,`freq8000`,`freq16000`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      override fun bind(statement: SupportSQLiteStatement, entity: CustomPreset) {
        statement.bindLong(1, entity.presetId.toLong())
        statement.bindString(2, entity.name)
        statement.bindDouble(3, entity.freq60)
        statement.bindDouble(4, entity.freq150)
        statement.bindDouble(5, entity.freq400)
        statement.bindDouble(6, entity.freq1100)
        statement.bindDouble(7, entity.freq3100)
        statement.bindDouble(8, entity.freq8000)
        statement.bindDouble(9, entity.freq16000)
      }
    }
    // The id is bound twice, at index 1 to set it and at index 10 to find the row, so an update
    // never changes a preset's id. A preset whose id is not stored updates no row.
    this.__updateAdapterOfCustomPreset = object : EntityDeletionOrUpdateAdapter<CustomPreset>(__db) {
      override fun createQuery(): String =
          "UPDATE OR ABORT `custom_preset` SET `id` = ?,`name` = ?,`freq60` = ?,`freq150` = ?,`freq400` = ?,`freq1100` = ?,`freq3100` = ?,`freq8000` = ?,`freq16000` = ? WHERE `id` = ?"

      override fun bind(statement: SupportSQLiteStatement, entity: CustomPreset) {
        statement.bindLong(1, entity.presetId.toLong())
        statement.bindString(2, entity.name)
        statement.bindDouble(3, entity.freq60)
        statement.bindDouble(4, entity.freq150)
        statement.bindDouble(5, entity.freq400)
        statement.bindDouble(6, entity.freq1100)
        statement.bindDouble(7, entity.freq3100)
        statement.bindDouble(8, entity.freq8000)
        statement.bindDouble(9, entity.freq16000)
        statement.bindLong(10, entity.presetId.toLong())
      }
    }
    this.__preparedStmtOfDelete = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "DELETE FROM custom_preset WHERE id = ?"
    }
    this.__preparedStmtOfRenameProfile = object : SharedSQLiteStatement(__db) {
      public override fun createQuery(): String = "UPDATE custom_preset SET name = ? WHERE id = ?"
    }
  }

  public override fun insertProfile(newProfile: CustomPreset) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertAdapterOfCustomPreset.insert(newProfile)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * handle only updates and never inserts, so savePreset changes only presets that are already
   * stored.
   */
  public override fun savePreset(existingProfile: CustomPreset) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __updateAdapterOfCustomPreset.handle(existingProfile)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  public override fun delete(presetId: String?) {
    __db.assertNotSuspendingTransaction()
    // The statement is acquired before the transaction and released in finally, so it is free for
    // the next delete even when the update throws.
    val _stmt = __preparedStmtOfDelete.acquire()
    var _argIndex = 1
    // A null id binds NULL, which matches no row, so nothing is deleted.
    if (presetId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, presetId)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDelete.release(_stmt)
    }
  }

  public override fun renameProfile(presetId: String?, newName: String) {
    __db.assertNotSuspendingTransaction()
    val _stmt = __preparedStmtOfRenameProfile.acquire()
    var _argIndex = 1
    // The new name fills the SET placeholder at index 1 and the id fills the WHERE placeholder at
    // index 2.
    _stmt.bindString(_argIndex, newName)
    _argIndex = 2
    if (presetId == null) {
      _stmt.bindNull(_argIndex)
    } else {
      _stmt.bindString(_argIndex, presetId)
    }
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfRenameProfile.release(_stmt)
    }
  }

  public override fun getProfile(presetId: String?): CustomPreset? =
      queryOne("SELECT * FROM custom_preset WHERE id = ?", presetId)

  /**
   * When several presets share a name, the first row SQLite returns is used.
   */
  public override fun getProfileByName(profileName: String?): CustomPreset? =
      queryOne("SELECT * FROM custom_preset WHERE name = ?", profileName)

  /**
   * Binds the single argument, reads at most the first row, and releases both the cursor and the
   * statement in finally. It returns null when nothing matches, which includes a null argument,
   * because it binds as NULL.
   */
  private fun queryOne(_sql: String, arg: String?): CustomPreset? {
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    if (arg == null) {
      _statement.bindNull(1)
    } else {
      _statement.bindString(1, arg)
    }
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      return if (_cursor.moveToFirst()) __entityCursorConverter_appDbEntityCustomPreset(_cursor) else null
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  public override fun observeProfiles(): LiveData<List<CustomPreset>> {
    val _sql: String = "SELECT * FROM custom_preset"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Re-runs on every change to custom_preset. An empty table gives an empty list, not null.
    return __db.invalidationTracker.createLiveData(arrayOf("custom_preset"), false, object : Callable<List<CustomPreset>> {
      public override fun call(): List<CustomPreset> {
        val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
        try {
          // The cursor's row count sizes the list up front.
          val _result: MutableList<CustomPreset> = ArrayList<CustomPreset>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            _result.add(__entityCursorConverter_appDbEntityCustomPreset(_cursor))
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Released only when the Callable is collected, because every re-query reuses this
      // statement.
      protected fun finalize() {
        _statement.release()
      }
    })
  }

  /**
   * Finds a preset whose seven stored band values equal the given doubles exactly. For example,
   * all 0.0 matches a preset saved with all 0.0, but 0.1 does not match a stored 0.1000001. LIMIT
   * 1 returns a single id when several presets match.
   */
  public override fun findProfile(
    freq60: Double,
    freq150: Double,
    freq400: Double,
    freq1100: Double,
    freq3100: Double,
    freq8000: Double,
    freq16000: Double,
  ): Int? {
    val _sql: String = "SELECT id FROM custom_preset WHERE freq60 = ? AND freq150 = ? AND freq400 = ? AND freq1100 = ? AND freq3100 = ? AND freq8000 = ? AND freq16000 = ? LIMIT 1"
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 7)
    _statement.bindDouble(1, freq60)
    _statement.bindDouble(2, freq150)
    _statement.bindDouble(3, freq400)
    _statement.bindDouble(4, freq1100)
    _statement.bindDouble(5, freq3100)
    _statement.bindDouble(6, freq8000)
    _statement.bindDouble(7, freq16000)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = DBUtil.query(__db, _statement, false, null)
    try {
      val _result: Int?
      if (_cursor.moveToFirst() && !_cursor.isNull(0)) {
        _result = _cursor.getInt(0)
      } else {
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Column indices are looked up by name on each call, so the converter works whatever column
   * order SELECT * returns. In observeProfiles it runs once per row.
   */
  private fun __entityCursorConverter_appDbEntityCustomPreset(_cursor: Cursor): CustomPreset {
    val _cursorIndexOfPresetId: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "id")
    val _cursorIndexOfName: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "name")
    val _cursorIndexOfFreq60: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "freq60")
    val _cursorIndexOfFreq150: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "freq150")
    val _cursorIndexOfFreq400: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "freq400")
    val _cursorIndexOfFreq1100: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "freq1100")
    val _cursorIndexOfFreq3100: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "freq3100")
    val _cursorIndexOfFreq8000: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "freq8000")
    val _cursorIndexOfFreq16000: Int = CursorUtil.getColumnIndexOrThrow(_cursor, "freq16000")
    return CustomPreset(_cursor.getInt(_cursorIndexOfPresetId), _cursor.getString(_cursorIndexOfName),
        _cursor.getDouble(_cursorIndexOfFreq60), _cursor.getDouble(_cursorIndexOfFreq150),
        _cursor.getDouble(_cursorIndexOfFreq400), _cursor.getDouble(_cursorIndexOfFreq1100),
        _cursor.getDouble(_cursorIndexOfFreq3100), _cursor.getDouble(_cursorIndexOfFreq8000),
        _cursor.getDouble(_cursorIndexOfFreq16000))
  }
}
