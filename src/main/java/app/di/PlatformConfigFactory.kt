/*
 * Koin definition that constructs nothing: it hands out the config object already held by
 * Platform.instance, ignoring scope and parameters.
 */
package app.di

import app.platform.Platform
import download.DownloadItem
import kotlin.jvm.internal.Lambda
import definition.DefinitionParameters
import org.koin.core.scope.Scope

object PlatformConfigFactory : Lambda<Any>(2), Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(p0: Scope, p1: DefinitionParameters): Any {
        return Platform.instance.config
    }
}
