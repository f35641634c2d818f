/*
 * Starts one batch of a sync from the list of pending updates. An empty list ends the sync at
 * once: coursesSyncing is cleared and the result is emitted as successful. Otherwise up to the
 * batch size of updates is submitted through the api. ProgressStep and then
 * UnitsUpdateResultFunction process the response, and a CompletionHandler is attached. Any error
 * becomes the result via ResultErrorHandler with the full pending count.
 */
package app.repository;

import androidx.appcompat.widget.a0_2;
import androidx.fragment.app.v0_2;
import java.util.List;
import lambdas.CompletionHandler;
import lambdas.ProgressStep;
import remote.ListLoadState;

public final class UnitsSyncFunction implements wl.g_2 {
    public final CourseRepository principal;
    public final ListLoadState request;
    public final int response;

    public UnitsSyncFunction(CourseRepository courseRepository, ListLoadState listLoadState, int i) {
        this.principal = courseRepository;
        this.request = listLoadState;
        this.response = i;
    }

    @Override
    public final Object apply(Object obj) {
        sl.j_2 flow2;
        CourseRepository courseRepository = this.principal;
        ListLoadState listLoadState = this.request;
        int i = this.response;
        List list = (List) obj;
        ao.f_2.f(courseRepository, "this$0");
        ao.f_2.f(listLoadState, "$result");
        int size = list.size();
        if (size < 1) {
            courseRepository.coursesSyncing = false;
            listLoadState.success = true;
            a0_2.h(3, "<set-?>");
            flow2 = new dm.x_2<>(listLoadState);
        } else {
            // A batch size of zero or less means no limit. Example: 25 pending with size 10 sends
            // min(10, 25) = 10 updates, while size 0 sends all 25.
            if (i <= 0) {
                i = size;
            }
            int min = Math.min(i, size);
            List list2 = cn.o_2.A1(list, v0_2.o1(0, min));
            sl.j_2 submitted = courseRepository.api.submitUnitUpdates(list2).A(courseRepository.schedulers.syncScheduler()).r(courseRepository.schedulers.syncScheduler()).k(new ProgressStep(courseRepository, 8), false, Integer.MAX_VALUE).k(new UnitsUpdateResultFunction(listLoadState, size, min, courseRepository, list2), false, Integer.MAX_VALUE);
            CompletionHandler completionHandler = new CompletionHandler(courseRepository, listLoadState, 6);
            dm.y_2 combinedObservable = new dm.y_2<>(submitted, completionHandler);
            // The error handler gets size rather than min, so a failure reports every pending
            // update as unsent.
            flow2 = new dm.e0_2<>(combinedObservable, new ResultErrorHandler(courseRepository, listLoadState, size));
        }
        return flow2;
    }
}
