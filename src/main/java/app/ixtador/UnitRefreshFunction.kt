package app.ixtador

import app.rx.Spool
import app.rx.startWithElement
import util.nullable.OptionalResult

internal class UnitRefreshFunction(
    private val owner: HtmlUnitLoader
) : Function1<HtmlUnitLoader.RefreshParams, Spool<*>> {
    override fun invoke(params: HtmlUnitLoader.RefreshParams): Spool<*> =
        when {
            // Loads only when no URL is recorded yet or a reload is requested; otherwise emits
            // nothing.
            owner.state.url == null || params.reload -> {
                // An empty OptionalResult is emitted first so subscribers see a cleared value
                // before the cached URL arrives.
                owner.cache(Spool.just(params.unitInfo))
                    .startWithElement(OptionalResult(null))
            }
            else -> Spool.empty()
        }
}
