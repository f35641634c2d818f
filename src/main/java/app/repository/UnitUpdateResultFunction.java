/*
 * Records a successful submission of unit updates and then removes the sent ones from the store.
 * It marks the result successful and stores the server's map as results. errorCode is set to total
 * minus limit: for example, total 25 and limit 10 leaves 15. The value returned by
 * removeUnitUpdates for the given updates becomes the result.
 */
package app.repository;

import java.util.List;
import java.util.Map;
import remote.LoadState;

public final class UnitUpdateResultFunction implements wl.g_2 {
    public final LoadState result;
    public final int total;
    public final int limit;
    public final CourseRepository response;
    public final List unitUpdates;

    @Override
    public final Object apply(Object v) {
        LoadState loadResult = this.result;
        int i = this.total;
        int i2 = this.limit;
        CourseRepository courseRepository = this.response;
        List unitUpdates = this.unitUpdates;
        Map unitsUpdatedResponse = (Map) v;
        ao.f_2.f(loadResult, "$result");
        ao.f_2.f(courseRepository, "this$0");
        ao.f_2.f(unitUpdates, "$limitedUnitUpdates");
        // success is set before the removal call, so it stays true even if removing the updates
        // later fails.
        loadResult.success = true;
        loadResult.errorCode = i - i2;
        ao.f_2.e(unitsUpdatedResponse, "unitsUpdatedResponse");
        loadResult.results = unitsUpdatedResponse;
        return courseRepository.store.removeUnitUpdates(unitUpdates);
    }

    public UnitUpdateResultFunction(LoadState loadResult, int i, int i2, CourseRepository courseRepository, List unitUpdates) {
        this.result = loadResult;
        this.total = i;
        this.limit = i2;
        this.response = courseRepository;
        this.unitUpdates = unitUpdates;
    }
}
