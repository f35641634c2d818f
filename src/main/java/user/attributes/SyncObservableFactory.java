/*
 * Turns a list of user attribute entries into a completion built from two sources. The first is a
 * completion that wraps PreInsertAction. The second is a single-item source of the list,
 * flat-mapped into UserAttributesBulkInserter. ConcatCompletion joins the two.
 */
package user.attributes;

import androidx.fragment.app.PreInsertAction;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.List;
import java.util.Objects;

import functions.Function;
import operators.ActionCompletion;
import operators.ConcatCompletion;
import rx.RxSource;
import sources.SingleItemObservable;

public class SyncObservableFactory implements Function {

    public final UserAttributesSyncComponent syncer;

    public SyncObservableFactory(UserAttributesSyncComponent syncer) {
        this.syncer = syncer;
    }

    @Override
    public Object apply(Object o) throws Exception {
        List entries = (List) o;
        // runs the pre-insert action first, then inserts the entries in bulk
        RxSource[] sources = new RxSource[2];
        // Throws NullPointerException when the component holds no syncer, before any source is
        // assembled.
        Objects.requireNonNull(syncer.syncer);
        PreInsertAction action = new PreInsertAction();
        // RxJavaPlugins.onAssembly passes each source through any registered assembly hook.
        sources[0] = RxJavaPlugins.onAssembly(new ActionCompletion(action));
        Objects.requireNonNull(syncer.syncer);
        Objects.requireNonNull(entries, "item is null");
        sources[1] = RxJavaPlugins.onAssembly(new SingleItemObservable(entries))
                .flatMapCompletion(new UserAttributesBulkInserter());
        return RxJavaPlugins.onAssembly(new ConcatCompletion(sources));
    }
}
