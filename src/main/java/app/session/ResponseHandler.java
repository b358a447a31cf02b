/*
 * Result handler that treats registered, unregistered or resolved results as consumed and forwards
 * their id to a string result sink. It never handles errors.
 */
package app.session;

import registration.QtilResult;
import registration.ResultStatus;
import tasks.ResultSink;

public class ResponseHandler implements ResultHandler {
    public final ResultSink<String> listener;

    public ResponseHandler(ResultSink<String> listenerIn) {
        this.listener = listenerIn;
    }

    @Override
    public boolean accept(QtilResult result) {
        // Any one condition is enough, e.g. a REGISTERED result that is not resolved is still
        // consumed and its id delivered.
        boolean consumed =
                result.getStatus() == ResultStatus.Status.UNREGISTERED
                        || result.getStatus() == ResultStatus.Status.REGISTERED
                        || result.isResolved();
        if (consumed) {
            this.listener.setResult(result.getId());
        }
        return consumed;
    }

    @Override
    public boolean handleError(Exception exception) {
        return false;
    }
}
