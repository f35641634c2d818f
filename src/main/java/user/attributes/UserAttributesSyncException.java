/*
 * Checked exception that carries only a message string.
 */
package user.attributes;

public class UserAttributesSyncException extends Exception {
    public UserAttributesSyncException(String msg) {
        super(msg);
    }
}
