package app.rx

import java.util.Objects
import app.mapping.ModelConverter

class CounterState : sl.j_2<Boolean>() {

    val counter: om.a_2<Int> = om.a_2.I(0)

    val changes: sl.j_2<Boolean> =
        counter
            .A(nm.a_2.b)
            .r(rl.b_2.a())
            .u(yl.a_2.i_2(Objects.requireNonNull(0, "item is null")))
            .o(ModelConverter.INSTANCE)
            .v()


    /**
     * Every subscriber attaches to the single changes chain, which is built once per instance
     * rather than once per subscription.
     */
    override fun z(observer: sl.n_2<in Boolean>) {
        changes.c(observer)
    }

}
