/*
 * Adds execution to SupportStatement: update or delete returns an int, and insert returns a long.
 */
package data.db;

public interface SupportStatementWithResult extends SupportStatement {
  int executeUpdateDelete();

  long executeInsert();
}
