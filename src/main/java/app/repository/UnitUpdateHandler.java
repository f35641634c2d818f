/*
 * Serves two callbacks for one repository. apply takes the map of updated units, passes it to the
 * store's applyUnitUpdates, and chains that result with an RxCallbackDispatcher holding the same
 * map. b receives a single CourseUnitJson and hands it to the repository's decryptUnit. Both read
 * the store or repository from the one requester field.
 */
package app.repository;

import com.ixnolor.android.core.platform.data.entities.generated.unit.CourseUnitJson;
import java.util.Map;
import app.mapping.RxCallbackDispatcher;
import storage.CourseStore;

public final class UnitUpdateHandler implements wl.g_2, wl.e_2 {
    public final CourseRepository requester;

    public UnitUpdateHandler(CourseRepository courseRepository) {
        this.requester = courseRepository;
    }

    @Override
    public Object apply(Object v) {
        CourseRepository courseRepository = this.requester;
        Map map = (Map) v;
        ao.f_2.f(courseRepository, "this$0");
        CourseStore courseStore = courseRepository.store;
        ao.f_2.e(map, "unitsUpdatedResponse");
        return courseStore.applyUnitUpdates(map).o(new RxCallbackDispatcher(map, 15));
    }

    @Override
    public void b(Object unitFromServer) {
        CourseRepository courseRepository = this.requester;
        CourseUnitJson courseUnitJson = (CourseUnitJson) unitFromServer;
        ao.f_2.f(courseRepository, "this$0");
        ao.f_2.e(courseUnitJson, "unitFromServer");
        courseRepository.decryptUnit(courseUnitJson);
    }
}
