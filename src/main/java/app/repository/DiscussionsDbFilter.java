/*
 * Chooses between discussions read from the database and a network flow. The flag's j field is set
 * true only when the list is non-empty. The list is wrapped in a new x_2 when forceRefresh is set
 * or results exist; otherwise the network flow given at construction is returned.
 */
package app.repository;

import dm.x_2;
import java.util.List;

public final class DiscussionsDbFilter implements wl.g_2 {
    public final on.r_2 dbReturnedResults;
    public final boolean forceRefresh;
    public final sl.j_2 networkLookup;

    public DiscussionsDbFilter(on.r_2 processingFlag, boolean z, sl.j_2 flow2) {
        this.dbReturnedResults = processingFlag;
        this.forceRefresh = z;
        this.networkLookup = flow2;
    }

    @Override
    public final Object apply(Object v) {
        on.r_2 processingFlag = this.dbReturnedResults;
        boolean z = this.forceRefresh;
        sl.j_2 flow2 = this.networkLookup;
        List discussionsFromDb = (List) v;
        ao.f_2.f(processingFlag, "$dbReturnedResults");
        ao.f_2.e(discussionsFromDb, "discussionsFromDb");
        boolean z2 = !discussionsFromDb.isEmpty();
        processingFlag.j = z2;
        return (z || z2) ? new x_2<>(discussionsFromDb) : flow2;
    }
}
