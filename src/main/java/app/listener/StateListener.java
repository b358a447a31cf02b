/*
 * Single-method callback that receives an update record and an untyped extra object.
 */
package app.listener;

import db.LazyItemsKt;

public interface StateListener {
    void onUpdate(LazyItemsKt message, Object extra);
}
