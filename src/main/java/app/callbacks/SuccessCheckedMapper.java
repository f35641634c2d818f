/*
 * Turns a server success response into a result for DiscussionRepository, and also works as a b_2
 * listener callback that forwards kind and flag.
 */
package app.callbacks;

import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson;

import ao.Intrinsics;
import app.mapping.ResponseMapper;
import app.repository.DiscussionRepository;
import app.callbacks.b_2;

public final class SuccessCheckedMapper implements m3.o_2.a_2, wl.g_2 {
    public final Object captured;
    public final int kind;
    public final boolean flag;

    public SuccessCheckedMapper(Object captured, int kind, boolean flag) {
        this.captured = captured;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public Object apply(Object obj) {
        SimpleSuccessResponseJson simpleSuccessResponseJson = (SimpleSuccessResponseJson) obj;
        Intrinsics.f((DiscussionRepository) this.captured, "this$0");
        // A failed response returns FALSE through sl.j_2.n without touching dbDiscussions.
        // Otherwise dbDiscussions is updated with kind and flag, and the result is mapped through
        // a ResponseMapper built from the response.
        if (!simpleSuccessResponseJson.success) {
            return sl.j_2.n(Boolean.FALSE);
        }
        return ((DiscussionRepository) this.captured).dbDiscussions.update(this.kind, this.flag).o(new ResponseMapper(simpleSuccessResponseJson, 16));
    }

    @Override
    public void d(Object obj) {
        b_2 listener = (b_2) obj;
        // kind and flag are passed on unchanged, together with the captured action.
        listener.l0((b_2.a_2) this.captured, this.kind, this.flag);
    }
}
