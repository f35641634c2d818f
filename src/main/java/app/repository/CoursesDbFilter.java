package app.repository;

import dm.x_2;
import java.util.List;

/**
 * Returns courses from the database when there are any or when a refresh is forced; otherwise it
 * falls back to the network.
 */
public final class CoursesDbFilter implements wl.g_2 {
    public final on.r_2 dbReturnedResults;
    public final boolean forceRefresh;
    public final sl.j_2 networkLookup;

    public CoursesDbFilter(on.r_2 processingFlag, boolean z, sl.j_2 flow2) {
        this.dbReturnedResults = processingFlag;
        this.forceRefresh = z;
        this.networkLookup = flow2;
    }

    @Override
    public final Object apply(Object v) {
        on.r_2 processingFlag = this.dbReturnedResults;
        boolean z = this.forceRefresh;
        sl.j_2 flow2 = this.networkLookup;
        List coursesFromDb = (List) v;
        ao.f_2.f(processingFlag, "$dbReturnedResults");
        ao.f_2.e(coursesFromDb, "coursesFromDb");
        boolean z2 = !coursesFromDb.isEmpty();
        // The flag records whether the database had data, for use by later steps.
        processingFlag.j = z2;
        return (z || z2) ? new x_2<>(coursesFromDb) : flow2;
    }
}
