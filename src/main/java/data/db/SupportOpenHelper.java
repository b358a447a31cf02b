/*
 * Opens a named database, switches write-ahead logging and hands out a writable SupportDatabase.
 * DatabaseCallback carries a version number and abstract hooks for configure, create, upgrade,
 * downgrade and open, each receiving the SupportDatabase. It also offers a file deletion helper.
 */
package data.db;

import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;

public interface SupportOpenHelper extends Closeable {

  @Override
  void close();

  String getDatabaseName();

  void setWriteAheadLoggingEnabled(boolean enabled);

  SupportDatabase getWritableDatabase();

  interface OpenConfiguration {
  }

  abstract class DatabaseCallback {

    public final int version;

    public DatabaseCallback(int version) {
      this.version = version;
    }

    public abstract void onUpgrade(SupportDatabase db, int oldVersion, int newVersion);

    public abstract void onCreate(SupportDatabase db);

    public abstract void onOpen(SupportDatabase db);

    public abstract void onConfigure(SupportDatabase db);

    public abstract void onDowngrade(SupportDatabase db, int oldVersion, int newVersion);

    public final void deleteDatabaseFile(String fileName) {
      // In-memory and unnamed databases have no file to delete.
      if (fileName.equalsIgnoreCase(":memory:") || fileName.trim().length() == 0) {
        return;
      }
      // SQLiteDatabase.deleteDatabase also removes the journal files kept beside the database, and
      // any failure is swallowed so the caller carries on.
      try {
        SQLiteDatabase.deleteDatabase(new File(fileName));
      } catch (Exception e) {
        // Ignored.
      }
    }
  }
}
