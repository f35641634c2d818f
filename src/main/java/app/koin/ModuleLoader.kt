package app.koin

import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.logger.Level
import org.koin.core.module.Module
import kotlin.time.DurationUnit
import kotlin.time.TimeSource

@OptIn(KoinInternalApi::class)
class ModuleLoader {
    val bootstrap = Koin()
    var overrideExisting = true

    fun load(modules: Module): ModuleLoader {
        val moduleList = listOf(modules)
        if (bootstrap.logger.isAt(Level.INFO)) {
            val loadAll = { bootstrap.loadModules(moduleList, overrideExisting) }
            val mark = TimeSource.Monotonic.markNow()
            loadAll()
            val duration = mark.elapsedNow().toDouble(DurationUnit.MILLISECONDS)
            val count = bootstrap.instanceRegistry.size()
            bootstrap.logger.info("loaded $count definitions - $duration")
        } else {
            bootstrap.loadModules(moduleList, overrideExisting)
        }
        return this
    }
}
