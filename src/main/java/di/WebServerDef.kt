package di

import com.ixnolor.android.core.application.util.webserver.nanohttpd.NanoHttpdWebServer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * All three server dependencies come from the scope; the order follows the constructor.
 */
object WebServerDef : (Scope, ParametersHolder) -> NanoHttpdWebServer { override fun invoke(scope: Scope, definition: ParametersHolder): NanoHttpdWebServer = NanoHttpdWebServer(scope.get(), scope.get(), scope.get()) }
