/*
 * Stores the messages read from the database in the holder and sets the flag true when the list
 * has at least one entry. It returns sl.j_2.n of the stored list when forceRefresh is set or
 * messages exist, and otherwise the network flow.
 */
package app.repository;

import java.util.List;

public final class MessagesDbFilter implements wl.g_2 {
    public final on.r_2 dbReturnedResults;
    public final boolean forceRefresh;
    public final sl.j_2 messagesFromNetwork;
    public final on.v_2 networkLookup;

    public MessagesDbFilter(on.v_2 holder, on.r_2 processingFlag, boolean z, sl.j_2 flow2) {
        this.networkLookup = holder;
        this.dbReturnedResults = processingFlag;
        this.forceRefresh = z;
        this.messagesFromNetwork = flow2;
    }

    @Override
    public final Object apply(Object v) {
        on.v_2 holder = this.networkLookup;
        on.r_2 processingFlag = this.dbReturnedResults;
        boolean z = this.forceRefresh;
        sl.j_2 flow2 = this.messagesFromNetwork;
        List collection = (List) v;

        ao.f_2.f(holder, "$messages");
        ao.f_2.f(processingFlag, "$dbReturnedResults");
        ao.f_2.e(collection, "messagesFromDb");
        holder.j = collection;
        boolean z2 = collection.size() > 0;
        processingFlag.j = z2;

        // holder.j is read back here, and it is the same list assigned just above, so both
        // branches see the database list.
        return (z || z2) ? sl.j_2.n(holder.j) : flow2;
    }
}
