/*
 * Declares the database operations the data layer works through: raw and compiled SQL, cursors,
 * and state queries such as path, open and write-ahead logging. Transactions are expressed as
 * calls to beginTransaction, setTransactionSuccessful and endTransaction. Parameterised queries
 * arrive as SupportQuery objects that bind their arguments onto a SupportStatement.
 */
package data.db;

import android.database.Cursor;
import android.os.CancellationSignal;
import android.util.Pair;

import java.io.Closeable;
import java.util.List;

public interface SupportDatabase extends Closeable {

  void endTransaction();

  void execSQL(String query);

  String getPath();

  boolean inTransaction();

  boolean isOpen();

  boolean isWriteAheadLoggingEnabled();

  List<Pair<String, String>> attachedDbs();

  void beginTransaction();

  void beginTransactionNonExclusive();

  Cursor query(SupportQuery query);

  Cursor query(SupportQuery query, CancellationSignal signal);

  Cursor query(String query);

  void setTransactionSuccessful();

  SupportStatementWithResult compileStatement(String sql);

  Cursor rawQuery(String sql, Object[] selectionArgs);
}
