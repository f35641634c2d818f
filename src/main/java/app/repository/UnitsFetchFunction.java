/*
 * Saves a fetched list of units through the store and pairs the save with a handler that holds the
 * same list, with kind choosing the path. Kind 0 saves cn.q_2.j instead when the list is null and
 * attaches a RecipientRemoveClick. Any other kind saves through saveResponse and attaches a
 * ViewEventHandler. Both paths return a new y_2 built from the store's flow and that handler.
 */
package app.repository;

import dm.y_2;
import java.util.List;
import lambdas.RecipientRemoveClick;
import app.mapping.ViewEventHandler;
import storage.CourseStore;

public final class UnitsFetchFunction implements wl.g_2 {
    public final int kind;
    public final CourseRepository owner;

    public UnitsFetchFunction(CourseRepository courseRepository, int i) {
        this.kind = i;
        this.owner = courseRepository;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                CourseRepository courseRepository = this.owner;
                List list = (List) obj;
                ao.f_2.f(courseRepository, "this$0");
                sl.j_2 saved = courseRepository.store.saveFetched(list == null ? cn.q_2.j : list);
                // The handler still receives the original list, which may be null even though the
                // store got a substitute.
                RecipientRemoveClick recipientRemoveClick = new RecipientRemoveClick(list, 14);
                return new y_2<>(saved, recipientRemoveClick);
            default:
                CourseRepository courseRepository2 = this.owner;
                List list2 = (List) obj;
                ao.f_2.f(courseRepository2, "this$0");
                CourseStore courseStore = courseRepository2.store;
                ao.f_2.e(list2, "response");
                sl.j_2 savedResponse = courseStore.saveResponse(list2);
                ViewEventHandler viewEventHandler = new ViewEventHandler(list2, 14);
                return new y_2<>(savedResponse, viewEventHandler);
        }
    }
}
