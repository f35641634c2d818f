/*
 * Clears isFirstAppearance, so ReadFirstAppearance blocks every later trigger.
 */
package app.obtario

internal class ClearFirstAppearance(
        val viewModel: ObtaRioViewModel,
) : (Unit) -> Unit {

    override fun invoke(it: Unit) {
        viewModel.state.isFirstAppearance = false
    }
}
