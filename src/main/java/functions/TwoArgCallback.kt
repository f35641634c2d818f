package functions

import definition.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * A definition: builds its instance from the scope and the parameters.
 */
typealias TwoArgCallback = (Scope, DefinitionParameters) -> Any
