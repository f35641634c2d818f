/*
 * Maps each trigger to RefreshParams for the fixed unit info, with reload and triggeredByUser
 * always false.
 */
package app.ixtador

internal class UnitStateMapper(
        val state: HtmlUnitLoader.UnitInfo,
) : (Unit) -> HtmlUnitLoader.RefreshParams {

    override fun invoke(it: Unit) = HtmlUnitLoader.RefreshParams(
            unitInfo = this.state,
            reload = false,
            triggeredByUser = false,
    )
}
