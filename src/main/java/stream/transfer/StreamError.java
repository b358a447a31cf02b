/*
 * Failures that ReceivingThread reports: no input stream, or a read error while running.
 */
package stream.transfer;

public enum StreamError
{
    INITIALISATION_FAILED, 
    CONNECTION_LOST;
}
