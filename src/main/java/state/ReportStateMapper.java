/*
 * For example, value 1 gives 0, and value 0 gives -1, which lies outside any table.
 */
package state;

/**
 * Maps a one-based state or type number to its zero-based position in a switch table.
 */
public class ReportStateMapper {
    public static int ordinal(int value) {
        return value - 1;
    }
}
