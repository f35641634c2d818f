/*
 * Handles a failed submission of pending updates according to kind. Kind 0 logs two warnings and
 * always hands the viewed updates back to the store's keepViewedUpdates. Any other kind keeps the
 * unit updates only for offline or network errors, logging the cause. It logs every other error as
 * general and rethrows it unchanged.
 */
package app.repository;

import api.ApiError;
import java.util.List;

public final class SubmitErrorHandler implements wl.g_2 {
    /**
     * 0 selects the viewed-update branch, and any other value selects the unit-update branch.
     */
    public final int kind;
    public final List pending;
    public final CourseRepository request;

    public SubmitErrorHandler(CourseRepository courseRepository, List list, int i) {
        this.kind = i;
        this.request = courseRepository;
        this.pending = list;
    }

    @Override
    public final Object apply(Object obj) {
        String message;
        switch (this.kind) {
            case 0:
                CourseRepository courseRepository = this.request;
                List list = this.pending;
                Throwable th = (Throwable) obj;
                ao.f_2.f(courseRepository, "this$0");
                ao.f_2.f(list, "$unitViewedUpdates");
                courseRepository.log.warn("**** Error: Could not submit viewed unit updates.", null);
                // The throwable is only logged in this branch and never rethrown, so the stream
                // continues with whatever keepViewedUpdates returns.
                courseRepository.log.warn("Network error: " + th.toString() + '.', null);
                return courseRepository.store.keepViewedUpdates(list);
            default:
                CourseRepository courseRepository2 = this.request;
                List list2 = this.pending;
                Throwable th2 = (Throwable) obj;
                ao.f_2.f(courseRepository2, "this$0");
                ao.f_2.f(list2, "$units");
                courseRepository2.log.error("**** Error: Could not submit unit updates.", null);
                // An OfflineError always logs the fixed fallback message. A NetworkError logs its
                // wrapped error's text, and falls back to the same message when that error is
                // null.
                boolean z = th2 instanceof ApiError.OfflineError;
                boolean z2 = false;
                Throwable th3 = null;
                if (th2 instanceof ApiError.NetworkError) {
                    z2 = true;
                    th3 = ((ApiError.NetworkError) th2).error;
                }
                if (z || z2) {
                    // Example: a NetworkError whose error is null logs "Network error:
                    // Reachability reports offline." and still keeps the updates.
                    if (th3 == null || (message = th3.toString()) == null) {
                        message = "Reachability reports offline";
                    }
                    courseRepository2.log.warn("Network error: " + message + '.', null);
                    return courseRepository2.store.keepUnitUpdates(list2);
                }
                // Errors that are neither offline nor network are not kept here; they reach the
                // caller as the same throwable after this warning.
                courseRepository2.log.warn(ao.f_2.F("General error: ", th2), null);
                ao.f_2.e(th2, "error");
                throw sneakyThrow(th2);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
