package app.di

import app.reachability.ReachabilityManager
import app.sync.DownloadSyncManager
import app.util2.EventLogger
import com.ixnolor.android.core.platform.util.EventBus
import content.SessionState2
import download.DownloadItem
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope
import remote.ContentApi
import unit.UnitView

/**
 * Koin definition for DownloadSyncManager with seven unqualified dependencies, including EventBus
 * and ReachabilityManager; the supplied parameters are never read.
 */
object DownloadSyncManagerFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        // Arguments are positional and must follow the constructor order: logger, DownloadItem,
        // EventBus, SessionState2, UnitView, ContentApi, ReachabilityManager.
        return DownloadSyncManager(p0.get<EventLogger>(EventLogger::class, null, null), p0.get<DownloadItem>(DownloadItem::class, null, null), p0.get<EventBus>(EventBus::class, null, null), p0.get<SessionState2>(SessionState2::class, null, null), p0.get<UnitView>(UnitView::class, null, null), p0.get<ContentApi>(ContentApi::class, null, null), p0.get<ReachabilityManager>(ReachabilityManager::class, null, null))
    }
}
