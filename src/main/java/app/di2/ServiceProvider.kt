/*
 * Supplies a DurationFormatter on each call, resolving it from the component's own Koin scope when
 * it has one and from the root scope otherwise.
 */
package app.di2

import mediaui.DurationFormatter
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ServiceProvider(private val scope: KoinComponent, qualifier: Qualifier?, parameters: ParametersDefinition?) : Function0<DurationFormatter> {
    /**
     * The root scope is reached through the scope registry, which Koin marks as internal API,
     * hence the opt-in.
     */
    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    override fun invoke(): DurationFormatter = ((scope as? KoinScopeComponent)?.scope ?: scope.getKoin().scopeRegistry.rootScope).get(DurationFormatter::class, null, null)
}
