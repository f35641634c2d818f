/*
 * Adapts the app's definition functions and single registrations to Koin's core types. def wraps a
 * function that takes the scope and DefinitionParameters into a Koin Definition. saveSingle builds
 * a single-instance factory and records it in a module under a mapping key.
 */
package di

import definition.DefinitionParameters
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope

/**
 * Hands a definition object, which takes the scope and the parameters as DefinitionParameters and
 * builds its instance as Any, to Koin as the definition of T.
 */
inline fun <reified T> def(noinline definition: (Scope, DefinitionParameters) -> Any): Definition<T> =
    { parameters -> definition(this, DefinitionParameters(parameters.values)) as T }

/**
 * Keys [definition]'s single instance in [module] under [mapping] as Koin's inline `single` does
 * through the module's published saveMapping; [defaultMask] marks that call's arguments left at
 * their defaults (4: [allowOverride] left at false).
 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun <T> saveSingle(
    definition: BeanDefinition<T>,
    module: Module,
    mapping: String,
    allowOverride: Boolean,
    defaultMask: Int,
): SingleInstanceFactory<T> {
    // The factory wraps the given bean definition and is also the value returned, so the caller
    // holds the same instance the module keeps.
    val factory = SingleInstanceFactory(definition)
    // Override is allowed only when allowOverride is true and bit 4 of the mask is clear: true
    // with mask 0 allows it, and any value with mask 4 does not.
    module.saveMapping(mapping, factory, allowOverride && defaultMask and 4 == 0)
    return factory
}

/** The root scope's qualifier, under which Koin's own `single` keys its definitions. */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
val rootScopeQualifier: Qualifier = ScopeRegistry.rootScopeQualifier
