package animation

import app.rx3.RxRelay

/**
 * A function object, so it fits wherever a () -> Unit is expected. Each call forwards Unit to the
 * relay.
 */
class MorphClickHandler(val callback: RxRelay<Unit>) : () -> Unit {
    override fun invoke() {
        callback.call(Unit)
    }
}
