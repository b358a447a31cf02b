/*
 * Binds null, integer, floating, text or blob values to a compiled statement's parameters by
 * index; the statement is Closeable.
 */
package data.db;

import java.io.Closeable;

public interface SupportStatement extends Closeable {
  void bindNull(int index);

  void bindLong(int index, long value);

  void bindDouble(int index, double value);

  void bindString(int index, String value);

  void bindBlob(int index, byte[] value);
}
