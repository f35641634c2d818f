package app.course;

import androidx.fragment.app.RealmHelpers;

import app.repository.MessageRepository;

import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson;

import sl.k_2;
import sl.l_2;

import wl.g_2;

/**
 * apply deletes the item only when the server reports success, and otherwise emits false. f runs
 * the delete inside a Realm transaction.
 */
public final class SurveyWriteHandler implements l_2, g_2 {
    public final Object target;
    public final int id;

    public SurveyWriteHandler(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public Object apply(Object o) {
        MessageRepository repository = (MessageRepository) target;
        SimpleSuccessResponseJson response = (SimpleSuccessResponseJson) o;
        return !response.success ? sl.j_2.n(Boolean.FALSE) : repository.store.delete(id).o(x1.i1_2.x);
    }

    @Override
    public void f(k_2 emitter) {
        SurveyRespondRepository repository = (SurveyRespondRepository) target;
        DeleteItemAction action = new DeleteItemAction(repository, id, emitter);
        // Fails when called on the main thread, because Realm writes must run on another thread.
        RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!");
        RealmHelpers.withRealm(new RealmTransactionRunner(action));
    }
}
