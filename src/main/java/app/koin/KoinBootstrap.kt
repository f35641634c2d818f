/*
 * Loads a list of factory registries in two passes. First, each registry's factories and types go
 * through the definition loader. Then every registry's definitions are appended to the shared
 * definition registry. The logger defaults to a no-op one and can be replaced.
 */
package app.koin

import app.koin.loader.DefinitionLoader
import app.koin.registry.DefinitionRegistry
import app.logging.AbstractLogger
import app.logging.NoOpLogger
import app.registry.FactoryRegistry

class KoinBootstrap {
    val moduleLoader = DefinitionLoader(this)
    val definitionRegistry = DefinitionRegistry(this)
    var logger: AbstractLogger = NoOpLogger()

    fun loadModules(modules: List<FactoryRegistry>, overrideExisting: Boolean) {
        modules.forEach { registry ->
            moduleLoader.loadFactories(registry, overrideExisting)
            moduleLoader.loadTypes(registry.types)
        }

        modules.forEach { module ->
            definitionRegistry.definitions.addAll(module.definitions)
        }
    }
}
