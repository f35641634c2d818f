/*
 * Feeds one ObservableEmitter from three sources. Each swipe-to-refresh gesture passes Unit.a to
 * the emitter's b method; as a Consumer it wraps each OptionalResult's value in a UnitContent and
 * passes that to b; as an Action it completes the emitter. Every method casts the emitter, so it
 * must be an ObservableCreate.CreateEmitter.
 */
package app.rx;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.sync.VimeoVideoFetcher;

import bn.Unit;

import dm.ObservableCreate;

import java.util.List;

import results.OptionalResult;

import sl.ObservableEmitter;

import unit.UnitContent;

import wl.Action;

import wl.Consumer;

public final class RefreshObserver implements SwipeRefreshLayout.OnRefreshListener, Action, Consumer {

    public final ObservableEmitter emitter;

    public RefreshObserver(ObservableEmitter observableEmitter) {
        this.emitter = observableEmitter;
    }

    @Override // wl.Consumer
    public final void accept(Object obj) {
        ObservableEmitter observableEmitter = this.emitter;
        OptionalResult optionalResult = (OptionalResult) obj;
        List<String> list = VimeoVideoFetcher.allowedExtensions;
        // The value is cast to String, so it must hold a String or null; the next two arguments
        // are null and the last is 6.
        UnitContent unitContent = new UnitContent((String) optionalResult.value, null, null, 6);
        ((ObservableCreate.CreateEmitter) observableEmitter).b(unitContent);
    }

    @Override // wl.Action
    public final void run() {
        ((ObservableCreate.CreateEmitter) this.emitter).onComplete();
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        ObservableEmitter observableEmitter = this.emitter;
        Unit unit = Unit.a;
        ((ObservableCreate.CreateEmitter) observableEmitter).b(unit);
    }
}
