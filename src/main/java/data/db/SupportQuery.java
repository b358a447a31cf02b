/*
 * Pairs a query's SQL text with a step that binds its arguments onto a SupportStatement.
 */
package data.db;

public interface SupportQuery {
  String getSql();

  void bindTo(SupportStatement statement);
}
