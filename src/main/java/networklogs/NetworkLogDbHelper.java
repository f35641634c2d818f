package networklogs;

/**
 * The network-log table's helper: trims of that table lock on this class.
 */
public class NetworkLogDbHelper {
}
