/*
 * Contract for consuming results and errors, each returning whether it was handled.
 */
package app.session;

import registration.QtilResult;

public interface ResultHandler {
    boolean accept(QtilResult result);
    boolean handleError(Exception exception);
}
