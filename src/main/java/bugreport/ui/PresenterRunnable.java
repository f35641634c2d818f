/*
 * A Runnable that carries out a ReportController's pending report action for a view. It notifies
 * the view first, then chooses send, screenshot or submit from a case table indexed by the
 * controller's mapped status.
 */
package bugreport.ui;

import state.ReportStateMapper;

public class PresenterRunnable implements Runnable {
    public final ReportController state;
    public final BugReportView view;

    public PresenterRunnable(ReportController videoPresenter,
                             BugReportView view) {
        state = videoPresenter;
        this.view = view;
    }

    @Override
    public void run() {
        // When the status is 2 and retries is nonzero, it returns before the view is notified and
        // no action runs.
        if (state.status == 2 &&
                state.retries != 0) {
            return;
        }

        view.onBeforeAction();

        // Dispatch the pending action for the current status
        switch (ReportController.StatusSwitch.cases[ReportStateMapper.ordinal(state.status)]) {
            // The case numbers come from the StatusSwitch table, not from the status itself. A
            // status that maps to any other value reaches default and does nothing after
            // onBeforeAction.
            case 1:
                state.sendReport();
                break;
            case 2:
                state.takeScreenshot();
                break;
            case 3:
                state.submitReport();
                break;
            default:
                break;
        }
    }
}
