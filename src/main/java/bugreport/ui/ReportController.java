/*
 * Keeps a bug report presenter's status code and retry count in public fields; StatusSwitch lists
 * the three codes a switch covers.
 */
package bugreport.ui;

/**
 * A bug report presenter with the status of its pending action: 1 sends the report, 2 takes a
 * screenshot, 3 submits; retries counts the attempts of the pending one.
 */
public abstract class ReportController implements BugReportPresenter {
    public int status;
    public int retries;

    public static class StatusSwitch {
        public static final int[] cases = {1, 2, 3};
    }
}
