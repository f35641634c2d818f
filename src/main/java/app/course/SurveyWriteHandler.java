/*
 * Deletes a stored item by id in one of two ways, with the target's type set by which path is
 * used. As a Function, it turns a server reply into an Observable: an unsuccessful reply yields
 * false and leaves storage alone, and a successful one returns the message store's deleteItem(id).
 * As an ObservableOnSubscribe, it runs a DeleteItemAction through a RealmTransactionRunner after a
 * main-thread check.
 */
package app.course;

import androidx.fragment.app.RealmHelpers;

import app.repository.MessageRepository;

import com.ixnolor.android.core.platform.data.entities.generated.server.SimpleSuccessResponseJson;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Function;

public final class SurveyWriteHandler implements ObservableOnSubscribe<Boolean>, Function<SimpleSuccessResponseJson, Observable<Boolean>> {
    public final Object target;
    public final int id;

    public SurveyWriteHandler(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public Observable<Boolean> apply(SimpleSuccessResponseJson response) {
        MessageRepository repository = (MessageRepository) target;
        return !response.getSuccess() ? Observable.just(Boolean.FALSE) : repository.getDbMessages().deleteItem(id);
    }

    @Override
    public void subscribe(ObservableEmitter<Boolean> emitter) {
        FolderItemRepository repository = (FolderItemRepository) target;
        DeleteItemAction action = new DeleteItemAction(repository, id, emitter);
        RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!");
        RealmHelpers.withRealm(new RealmTransactionRunner(action));
    }
}
