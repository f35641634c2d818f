/*
 * Picks one message from a database list and decides whether to use it or the network flow. The
 * element returned by cn.o_2.f1 is stored in the holder, and the flag records whether it was
 * non-null. When forceRefresh is set or a message was found, that element is wrapped in an
 * OptionalResult inside a new x_2; otherwise the stored network flow is returned.
 */
package app.repository;

import dm.x_2;
import java.util.List;
import optional.OptionalResult;

public final class MessageSelector implements wl.g_2 {
    public final on.r_2 dbReturnedResults;
    public final boolean forceRefresh;
    public final sl.j_2 message;
    public final on.v_2 networkLookup;

    public MessageSelector(on.v_2 holder, on.r_2 processingFlag, boolean z, sl.j_2 flow2) {
        this.networkLookup = holder;
        this.dbReturnedResults = processingFlag;
        this.forceRefresh = z;
        this.message = flow2;
    }

    @Override
    public final Object apply(Object obj) {
        on.v_2 holder = this.networkLookup;
        on.r_2 processingFlag = this.dbReturnedResults;
        boolean z = this.forceRefresh;
        sl.j_2 flow2 = this.message;
        List list = (List) obj;
        ao.f_2.f(holder, "$message");
        ao.f_2.f(processingFlag, "$dbReturnedResults");
        ao.f_2.e(list, "it");
        Object firstOrNull = cn.o_2.f1(list);
        holder.j = firstOrNull;
        processingFlag.j = firstOrNull != null;
        // When forced with no message, callers still get a value: an OptionalResult holding null.
        if (z || firstOrNull != null) {
            return new x_2<>(new OptionalResult<>(firstOrNull));
        }
        return flow2;
    }
}
