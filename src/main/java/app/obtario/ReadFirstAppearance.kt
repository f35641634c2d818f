/*
 * Filter predicate that passes a trigger only while isFirstAppearance is true.
 */
package app.obtario

internal class ReadFirstAppearance(
        val viewModel: ObtaRioViewModel,
) : (Unit) -> Boolean {

    override fun invoke(it: Unit) = viewModel
            .state
            .isFirstAppearance
}
