/*
 * Checked exception that always carries the message "Server connection error".
 */
package app.network3;

public class ServerConnectionException extends Exception {
    public ServerConnectionException() {
        super("Server connection error");
    }
}
