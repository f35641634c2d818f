/*
 * Bridges Amplituda and filter callbacks into a reactive emitter, which must be a
 * CreateObservable.ObservableEmitter. A Throwable passed to test ends the stream through onError.
 * An Amplituda processing failure is instead passed on as an ordinary onNext value, the
 * MediaSource.Companion.RESULT_OK list, so subscribers see no error for it.
 */
package app.media;

import app.sync.VimeoVideoFetcher;
import functions.Filter;
import linc.com.amplituda.callback.AmplitudaErrorListener;
import linc.com.amplituda.exceptions.AmplitudaException;
import mediaui.MediaSource;
import observables.CreateObservable;
import reactive.Emitter;

import java.util.List;
import java.util.Objects;

public final class AmplitudaErrorAdapter implements AmplitudaErrorListener, Filter {
    public final Emitter emitter;

    public AmplitudaErrorAdapter(Emitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void test(Object value) {
        // The emitter is cast on every call, so an Emitter of any other type throws
        // ClassCastException when a callback fires, not at construction.
        CreateObservable.ObservableEmitter observableEmitter = (CreateObservable.ObservableEmitter)this.emitter;
        Throwable throwable = (Throwable)value;
        List<String> allowedExtensions = VimeoVideoFetcher.allowedExtensions;
        observableEmitter.onError(throwable);
    }

    @Override
    public void onError(AmplitudaException exception) {
        Emitter emitter = this.emitter;
        Objects.requireNonNull(MediaSource.Companion);
        List<Integer> resultCode = MediaSource.Companion.RESULT_OK;
        ((CreateObservable.ObservableEmitter)emitter).onNext(resultCode);
    }
}
