/*
 * Callback contract reporting received, sent and failed transfers for a message target.
 */
package app.listener;

import db.MessageTarget;

public interface TransferListener {
    void onReceived(MessageTarget target, Object payload);
    void onSent(MessageTarget target, Object payload);
    void onFailed(MessageTarget target);
}
