/*
 * Builds a NanoHttpdWebServer whose three constructor dependencies are all resolved from the scope
 * by their parameter types.
 */
package di

import com.ixnolor.android.core.application.util.webserver.nanohttpd.NanoHttpdWebServer
import definition.DefinitionParameters
import functions.TwoArgCallback
import koin.scope.Scope

object WebServerDef : TwoArgCallback { override fun invoke(scope: Scope, definition: DefinitionParameters): NanoHttpdWebServer = NanoHttpdWebServer(scope.get(), scope.get(), scope.get()) }
