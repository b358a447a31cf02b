/*
 * Single-method callback that receives a message record together with an untyped payload object.
 */
package app.listener;

import db.MessageData;

public interface MessageCallback {
    void onMessage(MessageData message, Object payload);
}
