package app.di

import app.util2.ZipFileCopier
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin definition with no dependencies; parameters are ignored.
 */
object FileCopierFactory : (Scope, ParametersHolder) -> ZipFileCopier {
    override fun invoke(p0: Scope, p1: ParametersHolder): ZipFileCopier {
        return ZipFileCopier()
    }
}
