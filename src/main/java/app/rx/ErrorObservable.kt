package app.rx

import util.nullable.OptionalResult
import koin.android.AndroidInstanceResolver

class ErrorObservable() : sl.d_2<OptionalResult<Throwable>>() {
    val subject = om.b_2<OptionalResult<Throwable>>()

    /**
     * A null observer is ignored. Any other observer subscribes through subject.E(5), the same
     * path errorStream uses.
     */
    override fun p(observer: wr.b_2<in OptionalResult<Throwable>>?) {
        if (observer != null) {
            subject.E(5).a(observer)
        }
    }

    fun errorStream() : ObservableStream<AndroidInstanceResolver, OptionalResult<Throwable>> {
        return dm.r_2(subject.E(5)).toSharedLazy()
    }

    companion object {
        const val DEFAULT_SIZE = 0
    }
}
