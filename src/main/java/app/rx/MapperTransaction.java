/*
 * Wraps one Kotlin function for two RxJava roles, chosen by where the instance is passed. As a
 * Function it calls the function as a mapper on each item and returns the Observable of the
 * ObservableStream it yields. As an ObservableOnSubscribe it treats the function as a Realm write
 * transaction, requires a non-main thread, runs the function through RealmHelpers.withRealm and a
 * RealmTransactionRunner, then emits one Unit and completes.
 */
package app.rx;

import androidx.fragment.app.RealmHelpers;

import kotlin.jvm.internal.Intrinsics;

import app.course.RealmTransactionRunner;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import io.reactivex.rxjava3.core.ObservableEmitter;

import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import io.reactivex.rxjava3.functions.Function;

public final class MapperTransaction implements Function, ObservableOnSubscribe<Unit> {

    public final Function1 function;

    public MapperTransaction(Function1 function1) {
        this.function = function1;
    }

    @Override // wl.Function
    public final Object apply(Object obj) {
        Function1 function1 = this.function;
        Intrinsics.checkNotNullParameter(function1, "$mapper");
        Intrinsics.checkNotNullParameter(obj, "it");
        // The mapper must return an ObservableStream; it is flattened as an Observable.
        return ((ObservableStream) function1.invoke(obj)).asObservable();
    }

    @Override // sl.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        Function1 function1 = this.function;
        Intrinsics.checkNotNullParameter(function1, "$transaction");
        // This check sits outside the try, so if it throws, the exception leaves subscribe rather
        // than passing through the catch below.
        RealmHelpers.checkNotMainThread("");
        // Runs the transaction, then emits Unit and completes; any failure goes to the emitter as an error.
        try {
            RealmHelpers.checkNotMainThread("Tried to perform Realm write on the Main Thread!");
            RealmHelpers.withRealm(new RealmTransactionRunner(function1));
            Unit unit = Unit.INSTANCE;
            ObservableEmitter createEmitter = observableEmitter;
            // Reached only after withRealm returns normally, so a failed transaction produces
            // onError and never a Unit.
            createEmitter.onNext(unit);
            createEmitter.onComplete();
        } catch (Throwable th) {
            observableEmitter.onError(th);
        }
    }
}
