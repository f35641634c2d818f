/*
 * Wraps one factory registry in a list and loads it through this object's own bootstrap, returning
 * itself so calls can chain. When the logger is at INFO, the load is timed and the loader's
 * instance count and the elapsed milliseconds are logged.
 */
package app.koin

import app.logging.LogLevel
import app.registry.FactoryRegistry
import kotlin.time.DurationUnit
import kotlin.time.TimeSource

class ModuleLoader {
    val bootstrap = KoinBootstrap()
    var overrideExisting = true

    fun load(modules: FactoryRegistry): ModuleLoader {
        val moduleList = listOf(modules)
        if (bootstrap.logger.isAt(LogLevel.INFO)) {
            val loadAll = { bootstrap.loadModules(moduleList, overrideExisting) }
            // A monotonic mark is not affected by wall-clock changes, so the elapsed value cannot
            // go backwards.
            val mark = TimeSource.Monotonic.markNow()
            loadAll()
            val duration = mark.elapsedNow().toDouble(DurationUnit.MILLISECONDS)
            val count = bootstrap.moduleLoader.instances.size
            bootstrap.logger.info("loaded $count definitions - $duration")
        } else {
            bootstrap.loadModules(moduleList, overrideExisting)
        }
        return this
    }
}
