/*
 * After a batch of updates is accepted, marks the result successful and sets errorCode to the
 * pending count minus the batch size. It stores the server's list as items, then returns the
 * store's removeUpdates call for the submitted batch. Example: 25 pending with a batch of 10 gives
 * errorCode 15.
 */
package app.repository;

import java.util.List;
import remote.ListLoadState;

public final class UnitsUpdateResultFunction implements wl.g_2 {
    public final ListLoadState request;
    public final int upload;
    public final int version;
    public final CourseRepository watcher;
    public final List workers;

    public UnitsUpdateResultFunction(ListLoadState listLoadState, int i, int i2, CourseRepository courseRepository, List list) {
        this.request = listLoadState;
        this.upload = i;
        this.version = i2;
        this.watcher = courseRepository;
        this.workers = list;
    }

    @Override
    public final Object apply(Object obj) {
        ListLoadState listLoadState = this.request;
        int i = this.upload;
        int i2 = this.version;
        CourseRepository courseRepository = this.watcher;
        List list = this.workers;
        List list2 = (List) obj;
        ao.f_2.f(listLoadState, "$result");
        ao.f_2.f(courseRepository, "this$0");
        ao.f_2.f(list, "$limitedUpdates");
        listLoadState.success = true;
        listLoadState.errorCode = i - i2;
        ao.f_2.e(list2, "unitsUpdatedResponse");
        listLoadState.items = list2;
        // Only the submitted batch is removed, so the remaining updates stay in the store for a
        // later batch.
        return courseRepository.store.removeUpdates(list);
    }
}
