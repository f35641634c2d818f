package di

import definition.DefinitionParameters
import org.koin.core.definition.Definition
import org.koin.core.scope.Scope

/**
 * Hands a definition object, which takes the scope and the parameters as DefinitionParameters and
 * builds its instance as Any, to Koin as the definition of T.
 */
inline fun <reified T> def(noinline definition: (Scope, DefinitionParameters) -> Any): Definition<T> =
    { parameters -> definition(this, DefinitionParameters(parameters.values)) as T }
