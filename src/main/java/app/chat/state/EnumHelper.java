/*
 * Static helpers for integer state codes that start at 1. They convert codes to names and back,
 * and fetch code arrays from ReportStateMapper. Unknown codes either throw or give the string
 * "null", depending on the method.
 */
package app.chat.state;

import com.instabug.library.network.RequestResponse;

import download.PhaseIndexMapping;
import enums.ReportStateMapper;

import java.util.Objects;

public final class EnumHelper {

    /**
     * Looks up code i at index i - 1 and reports pending when the mapped phase is 1 or 2. A code
     * of 0 throws NullPointerException, and a code past the table throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final boolean isPending(int i) {
        int[] phaseIndexes = PhaseIndexMapping.phaseIndexes;
        // values are 1-based, 0 is not a valid value
        if (i == 0) {
            throw null;
        }
        int phase = phaseIndexes[i - 1];
        return phase == 1 || phase == 2;
    }

    public static int[] getSyncStates() {
        return ReportStateMapper.values(4);
    }

    public static int[] getRetryCounts() {
        return ReportStateMapper.values(4);
    }

    /**
     * Returns a fresh array, so the caller can change it without touching the array
     * ReportStateMapper returned.
     */
    public static int[] getCopyOfStates() {
        int[] statuses = ReportStateMapper.values(2);
        int size = statuses.length;
        int[] copy = new int[size];
        System.arraycopy(statuses, 0, copy, 0, size);
        return copy;
    }

    public static int[] getDownloadStates() {
        return ReportStateMapper.values(11);
    }

    public static int[] getCopyOfModes() {
        int[] modes = ReportStateMapper.values(3);
        int[] copy = new int[modes.length];
        System.arraycopy(modes, 0, copy, 0, modes.length);
        return copy;
    }

    /**
     * Integer division truncates. For example, value 7, multiplier 3, divisor 2 and offset 1 gives
     * 21 / 2 = 10, then 11. The product can overflow before the division, and a divisor of 0
     * throws ArithmeticException.
     */
    public static int scaleAndOffset(int value, int multiplier, int divisor, int offset) {
        return ((value * multiplier) / divisor) + offset;
    }

    /**
     * Returns everything in the builder, including any text it held before the code was appended.
     */
    public static String appendResponseCode(RequestResponse response, StringBuilder builder) {
        builder.append(response.getResponseCode());
        return builder.toString();
    }

    /**
     * A null receiver passes, and any other value throws ClassCastException.
     */
    public static void requireNull(Object receiver) {
        if (!(receiver == null)) throw new ClassCastException();
    }

    /**
     * An unknown code throws NullPointerException, whereas syncStatusNameSafe returns the literal
     * "null" for the same code.
     */
    public static String syncStatusName(int status) {
        switch (status) {
            case 1: return "STAY_OFFLINE";
            case 2: return "READY_TO_BE_SENT";
            case 3: return "SENT";
            case 4: return "READY_TO_BE_SYNCED";
            case 5: return "SYNCED";
            case 6: return "NOT_AVAILABLE";
            default: throw null;
        }
    }

    public static String syncStatusNameSafe(int status) {
        switch (status) {
            case 1: return "STAY_OFFLINE";
            case 2: return "READY_TO_BE_SENT";
            case 3: return "SENT";
            case 4: return "READY_TO_BE_SYNCED";
            case 5: return "SYNCED";
            case 6: return "NOT_AVAILABLE";
            default: return "null";
        }
    }

    /**
     * Codes 1 through 11 are named, and any other code gives the string "null".
     */
    public static String getDownloadStateName(int state) {
        switch (state) {
            case 1: return "NONE";
            case 2: return "STARTED";
            case 3: return "STOPPED";
            case 4: return "RETRIEVING_METADATA";
            case 5: return "RETRIEVING_URL";
            case 6: return "DOWNLOADING";
            case 7: return "COMPLETED";
            case 8: return "COMPLETED_METADATA_ONLY";
            case 9: return "ERROR_RECOVERABLE";
            case 10: return "ERROR_UNRECOVERABLE";
            case 11: return "POST_PROCESSING";
            default: return "null";
        }
    }

    public static String getFlexibilityName(int flexibility) {
        switch (flexibility) {
            case 1: return "INFLEXIBLE";
            case 2: return "FLEXIBLE_UPPER_BOUND";
            case 3: return "FLEXIBLE_LOWER_BOUND";
            default: return "null";
        }
    }

    /**
     * Inverse of syncStatusName: "SENT" gives 3. A null name throws NullPointerException, and an
     * unrecognised name throws IllegalArgumentException.
     */
    public static int parseSyncStatus(String name) {
        Objects.requireNonNull(name, "Name is null");
        switch (name) {
            case "STAY_OFFLINE": return 1;
            case "READY_TO_BE_SENT": return 2;
            case "SENT": return 3;
            case "READY_TO_BE_SYNCED": return 4;
            case "SYNCED": return 5;
            case "NOT_AVAILABLE": return 6;
            default: throw new IllegalArgumentException("No enum constant com.instabug.chat.e.d.c.".concat(name));
        }
    }
}
